// Stand-in for the host platform.
package kd.tmc.fbp.common.util;

public class EmptyUtil {
	public static boolean isEmpty(String text) {
		return text == null || text.isEmpty();
	}

	public static boolean isNotEmpty(String text) {
		return !isEmpty(text);
	}

	public static boolean isNoEmpty(String text) {
		return !isEmpty(text);
	}
}
