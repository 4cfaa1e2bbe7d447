// Stand-in for the host platform.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {
	public static DataSet queryDataSet(String algoKey, String entity, String selectFields, QFilter[] filters,
			String orderBy) {
		// This stub ignores selectFields and orderBy and returns cache rows unsorted, unlike the
		// platform query, which applies them.
		List<Row> rows = new ArrayList<>();
		for (DynamicObject row : BusinessDataServiceHelper.loadFromCache(entity, filters).values()) {
			rows.add(field -> row.getLong(field));
		}
		return new DataSet(rows);
	}

	public static boolean exists(String entity, QFilter[] filters) {
		return !BusinessDataServiceHelper.loadFromCache(entity, filters).isEmpty();
	}
}
