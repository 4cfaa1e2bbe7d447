// Stand-in for the host platform.
package kd.bos.dataentity.metadata.dynamicobject;

import java.util.Arrays;
import java.util.List;

public class DynamicObjectType {
	private final String name;
	private final List<String> properties;

	public DynamicObjectType(String name, String... properties) {
		this.name = name;
		this.properties = Arrays.asList(properties);
	}

	public String getName() {
		return name;
	}

	public List<String> getProperties() {
		return properties;
	}
}
