/*
 * Runs OrgHelper's lookups against fixtures saved once for the whole class, so every test sees the
 * same orgs, apps, grants and bankroll view. In the grant rows, org 0 stands for every org.
 * Results narrow the granted orgs to enabled ones that are bankroll or accounting. One test
 * toggles the shared disabled org and must restore it afterwards.
 */
package kd.tmc.bei.common.helper;

import static kd.tmc.bei.common.helper.Rows.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.org.model.OrgViewTypeEnum;

/**
 * Orgs: 1 bankroll and accounting, 2 bankroll, 3 accounting, 4 disabled bankroll and accounting. User 9
 * is granted orgs 2, 3 and 4 in bei and every org in cas; user 8 every org in bei.
 */
public class OrgHelperTest {
	private static final String VIEW = OrgViewTypeEnum.IS_BANKROLL.getViewType();
	private static final MainEntityType ORG = new MainEntityType("bos_org", "id", "enable", "fisbankroll",
			"fisaccounting", "orgpattern");
	/**
	 * Kept so a test can toggle enable on the same object the store holds; save adds the row
	 * object itself to the store.
	 */
	private static DynamicObject disabledOrg;

	@BeforeClass
	public static void saveOrgsAppsGrantsAndViews() {
		disabledOrg = row(ORG, 4L, false, true, true, "P4");
		// Org 2's flags are the strings 1, 1 and 0, so the lookups must read them as true, true
		// and false.
		BusinessDataServiceHelper.save(row(ORG, 1L, true, true, true, "P1"), row(ORG, 2L, "1", "1", "0", "P2"),
				row(ORG, 3L, true, false, true, "P3"), disabledOrg);
		MainEntityType app = new MainEntityType("bos_app", "id", "number");
		BusinessDataServiceHelper.save(row(app, "A-BEI", "bei"), row(app, "A-CAS", "cas"));
		MainEntityType perm = new MainEntityType("perm_userperm", "user", "app", "entity", "permitem", "org");
		BusinessDataServiceHelper.save(row(perm, 9L, "A-BEI", "e", "p", 2L), row(perm, 9L, "A-BEI", "e", "p", 3L),
				row(perm, 9L, "A-BEI", "e", "p", 4L), row(perm, 9L, "A-CAS", "e", "p", 0L),
				row(perm, 8L, "A-BEI", "e", "p", 0L));
		MainEntityType structure = new MainEntityType("bos_org_structure", "view", "org", "parent");
		// Org 1 sits under parent 0, 2 under 1, and 4 under 2; org 3 has no row in this view.
		BusinessDataServiceHelper.save(row(structure, VIEW, 1L, 0L), row(structure, VIEW, 2L, 1L),
				row(structure, VIEW, 4L, 2L));
	}

	@Test
	public void findsNearestSuperiorBankOrgOrNull() {
		// Org 4's parent, 2, is a bankroll org. The returned row has only the loaded fields, so it
		// has no enable property.
		DynamicObject superior = OrgHelper.getSuperiorBankOrg(VIEW, 4L);
		assertEquals(2L, superior.getLong("id"));
		assertEquals("P2", superior.getString("orgpattern"));
		assertFalse(superior.containsProperty("enable"));
		assertNull(OrgHelper.getSuperiorBankOrg(VIEW, 1L));
	}

	@Test
	public void listsEnabledBankrollOrgIdsByPermission() {
		// User 9's orgs 2, 3 and 4 narrow to 2: org 3 is not bankroll and org 4 is disabled.
		assertEquals(Collections.singletonList(2L), OrgHelper.getAuthorizedBankOrgId(9L, "e", "p"));
		assertEquals(Arrays.asList(1L, 2L), OrgHelper.getAuthorizedBankOrgId(8L, "e", "p"));
	}

	@Test
	public void filtersPermittedBankOrgs() {
		QFilter filter = OrgHelper.getQFilterAuthorizedOrgId(9L, "bei", "e", "p", "org");
		assertEquals("org", filter.getProperty());
		assertEquals(Collections.singletonList(2L), filter.getValue());
	}

	@Test
	public void filterIsNullOnlyWithAllOrgPermissionAndNoDisabledOrg() {
		// While org 4 is disabled, the all-org user still gets an explicit filter on 1 and 2.
		assertEquals(Arrays.asList(1L, 2L), OrgHelper.getQFilterAuthorizedOrgId(8L, "bei", "e", "p", "org").getValue());
		// With every bankroll org enabled, the filter comes back null. The finally block disables
		// org 4 again because other tests use that row.
		disabledOrg.set("enable", true);
		try {
			assertNull(OrgHelper.getQFilterAuthorizedOrgId(8L, "bei", "e", "p", "org"));
		} finally {
			disabledOrg.set("enable", false);
		}
	}

	@Test
	public void listsIdsOfOrgCollection() {
		DynamicObjectCollection orgs = new DynamicObjectCollection(ORG, null);
		orgs.add(row(ORG, 3L));
		orgs.add(row(ORG, 1L));
		// The ids come back in collection order, not sorted.
		assertEquals(Arrays.asList(3L, 1L), OrgHelper.getIdList(orgs));
	}

	@Test
	public void checksPermissionOnOneOrg() {
		assertTrue(OrgHelper.hasPermission("bei", 9L, 2L, "e", "p"));
		assertFalse(OrgHelper.hasPermission("bei", 9L, 1L, "e", "p"));
	}

	@Test
	public void tellsAllOrgPermission() {
		// This is true only where the user holds the org 0 grant, which user 9 does in cas but not
		// in bei.
		assertFalse(OrgHelper.getCacheUserPermission(9L, "bei", "e", "p"));
		assertTrue(OrgHelper.getCacheUserPermission(9L, "cas", "e", "p"));
	}

	@Test
	public void loadsEnabledAccountingOrgsByBeiPermission() {
		// Accounting orgs come from bei grants. User 9 keeps only 3, since 2 is not accounting and
		// 4 is disabled; user 8 gets 1 and 3.
		assertEquals(Collections.singletonList(3L), OrgHelper.getIdList(OrgHelper.getAuthorizedAcctOrg(9L, "e", "p")));
		assertEquals(Arrays.asList(1L, 3L), OrgHelper.getIdList(OrgHelper.getAuthorizedAcctOrg(8L, "e", "p")));
	}

	@Test
	public void loadsEnabledBankOrgsByCasPermission() {
		// Bank orgs here come from cas grants. User 9's all-org cas grant gives 1 and 2, and user
		// 8 has no cas grant.
		assertEquals(Arrays.asList(1L, 2L), OrgHelper.getIdList(OrgHelper.getAuthorizedBankOrg(9L, "e", "p")));
		assertTrue(OrgHelper.getAuthorizedBankOrg(8L, "e", "p").isEmpty());
	}
}
