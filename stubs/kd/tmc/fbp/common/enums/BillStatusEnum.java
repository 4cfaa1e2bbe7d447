// Stand-in for the host platform.
package kd.tmc.fbp.common.enums;

public enum BillStatusEnum {
	SAVE, SUBMIT;

	public String getValue() {
		return name();
	}
}
