// Stand-in for the host platform.
package kd.bos.servicehelper.permission;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.HasPermOrgResult;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;

public class PermissionServiceHelper {
	private static Collection<DynamicObject> grants(long user, String appId, String entity, String permItem) {
		return BusinessDataServiceHelper.loadFromCache("perm_userperm",
				new QFilter[] { new QFilter("user", "=", user), new QFilter("app", "=", appId),
						new QFilter("entity", "=", entity), new QFilter("permitem", "=", permItem) })
				.values();
	}

	public static HasPermOrgResult getAllPermOrgs(long user, String appId, String entity, String permItem) {
		boolean allOrgPerm = false;
		List<Long> orgs = new ArrayList<>();
		for (DynamicObject grant : grants(user, appId, entity, permItem)) {
			allOrgPerm |= grant.getLong("org") == 0L;
			orgs.add(grant.getLong("org"));
		}
		return new HasPermOrgResult(allOrgPerm, orgs);
	}

	public static HasPermOrgResult getAllPermOrgs(long user, String viewType, String appId, String entity,
			String permItem) {
		HasPermOrgResult result = getAllPermOrgs(user, appId, entity, permItem);
		result.getHasPermOrgs().removeIf(org -> !QueryServiceHelper.exists("bos_org_structure",
				new QFilter[] { new QFilter("view", "=", viewType), new QFilter("org", "=", org) }));
		return result;
	}

	public static int checkPermission(long user, long org, String appId, String entity, String permItem) {
		for (DynamicObject grant : grants(user, appId, entity, permItem)) {
			if (grant.getLong("org") == 0L || grant.getLong("org") == org) {
				return 1;
			}
		}
		return 0;
	}
}
