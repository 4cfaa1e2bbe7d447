// Stand-in for the host platform.
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Collections;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
	private final String property;
	private final String cp;
	private final Object value;

	public QFilter(String property, String cp, Object value) {
		this.property = property;
		this.cp = cp;
		this.value = value;
	}

	public String getProperty() {
		return property;
	}

	public Object getValue() {
		return value;
	}

	public boolean test(DynamicObject row) {
		Collection<?> values = "in".equals(cp) && value instanceof Collection ? (Collection<?>) value
				: Collections.singleton(value);
		String actual = normalize(row.get(property));
		return values.stream().anyMatch(v -> normalize(v).equals(actual));
	}

	private static String normalize(Object value) {
		if (value instanceof Boolean) {
			return (Boolean) value ? "1" : "0";
		}
		if (value instanceof Number) {
			return new BigDecimal(value.toString()).stripTrailingZeros().toPlainString();
		}
		return String.valueOf(value);
	}
}
