// Stand-in for the host platform.
package kd.tmc.fbp.common.helper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.servicehelper.DBServiceHelper;

public class TmcDataServiceHelper {
	public static DynamicObject clone(DynamicObject bill) {
		DynamicObject copy = copy(bill);
		copy.set("id", DBServiceHelper.genGlobalLongId());
		return copy;
	}

	private static DynamicObject copy(DynamicObject source) {
		DynamicObject copy = new DynamicObject(source.getDynamicObjectType());
		for (String property : source.getDynamicObjectType().getProperties()) {
			Object value = source.get(property);
			if (value instanceof DynamicObjectCollection) {
				DynamicObjectCollection rows = (DynamicObjectCollection) value;
				DynamicObjectCollection copies = new DynamicObjectCollection(rows.getDynamicObjectType(), copy);
				for (DynamicObject row : rows) {
					copies.add(copy(row));
				}
				value = copies;
			}
			copy.set(property, value);
		}
		return copy;
	}
}
