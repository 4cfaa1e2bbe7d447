// Stand-in for the host platform.
package kd.bos.servicehelper;

import java.util.concurrent.atomic.AtomicLong;

public class DBServiceHelper {
	private static final AtomicLong LAST_ID = new AtomicLong(System.currentTimeMillis() * 1000);

	public static long genGlobalLongId() {
		return LAST_ID.incrementAndGet();
	}
}
