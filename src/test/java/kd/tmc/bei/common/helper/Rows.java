package kd.tmc.bei.common.helper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;

/** Builds a row of the stand-in platform: values in the order the type declares its properties. */
final class Rows {
	static DynamicObject row(MainEntityType type, Object... values) {
		DynamicObject row = new DynamicObject(type);
		for (int i = 0; i < values.length; i++) {
			row.set(type.getProperties().get(i), values[i]);
		}
		return row;
	}
}
