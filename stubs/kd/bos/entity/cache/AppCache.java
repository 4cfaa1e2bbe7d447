// Stand-in for the host platform.
package kd.bos.entity.cache;

import java.util.HashMap;
import java.util.Map;

public class AppCache {
	private static final Map<String, IAppCache> REGIONS = new HashMap<>();

	public static IAppCache get(String region) {
		return REGIONS.computeIfAbsent(region, name -> new IAppCache() {
			private final Map<String, Object> values = new HashMap<>();

			public <T> T get(String key, Class<T> type) {
				return type.cast(values.get(key));
			}

			public void remove(String key) {
				values.remove(key);
			}
		});
	}
}
