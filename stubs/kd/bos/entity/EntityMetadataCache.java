// Stand-in for the host platform.
package kd.bos.entity;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class EntityMetadataCache {
	public static MainEntityType getDataEntityType(String name) {
		for (DynamicObject row : BusinessDataServiceHelper.loadFromCache(name, new QFilter[0]).values()) {
			return (MainEntityType) row.getDynamicObjectType();
		}
		return null;
	}
}
