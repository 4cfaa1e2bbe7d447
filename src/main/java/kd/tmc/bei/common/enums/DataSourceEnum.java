/*
 * getValue returns the constant name, the same FROMBANK string a receipt stores.
 */
package kd.tmc.bei.common.enums;

/**
 * 回单数据来源
 */
public enum DataSourceEnum {
	FROMBANK;

	public String getValue() {
		return name();
	}
}
