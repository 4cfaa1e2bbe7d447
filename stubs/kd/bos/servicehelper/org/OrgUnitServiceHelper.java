// Stand-in for the host platform.
package kd.bos.servicehelper.org;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class OrgUnitServiceHelper {
	public static List<Long> getSuperiorOrgs(String view, long orgId) {
		List<Long> superiors = new ArrayList<>();
		long org = orgId;
		DynamicObject node;
		while ((node = BusinessDataServiceHelper.loadSingle("bos_org_structure", "parent",
				new QFilter[] { new QFilter("view", "=", view), new QFilter("org", "=", org) })) != null
				&& node.getLong("parent") != 0L) {
			org = node.getLong("parent");
			superiors.add(org);
		}
		return superiors;
	}
}
