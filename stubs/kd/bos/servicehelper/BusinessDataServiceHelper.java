// Stand-in for the host platform.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {
	/**
	 * Saved rows live in a static map here, shared by all tests in one JVM; the platform stores
	 * them in its database.
	 */
	private static final Map<String, List<DynamicObject>> ROWS = new HashMap<>();

	public static void save(DynamicObject... rows) {
		for (DynamicObject row : rows) {
			if (row.getPkValue() == null) {
				row.set("id", DBServiceHelper.genGlobalLongId());
			}
			ROWS.computeIfAbsent(row.getDynamicObjectType().getName(), name -> new ArrayList<>()).add(row);
		}
	}

	public static Map<Object, DynamicObject> loadFromCache(String entity, QFilter[] filters) {
		Map<Object, DynamicObject> matches = new LinkedHashMap<>();
		for (DynamicObject row : ROWS.getOrDefault(entity, new ArrayList<>())) {
			if (Arrays.stream(filters).allMatch(filter -> filter.test(row))) {
				matches.put(row.getPkValue(), row);
			}
		}
		return matches;
	}

	public static DynamicObject loadSingle(String entity, String selectFields, QFilter[] filters) {
		String[] fields = selectFields.split(",");
		for (int i = 0; i < fields.length; i++) {
			fields[i] = fields[i].trim();
		}
		for (DynamicObject row : loadFromCache(entity, filters).values()) {
			DynamicObject loaded = new DynamicObject(new DynamicObjectType(entity, fields));
			for (String field : fields) {
				loaded.set(field, row.get(field));
			}
			return loaded;
		}
		return null;
	}
}
