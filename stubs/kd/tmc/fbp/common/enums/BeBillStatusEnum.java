// Stand-in for the host platform.
package kd.tmc.fbp.common.enums;

public enum BeBillStatusEnum {
	OP, TF;

	public String getValue() {
		return name();
	}
}
