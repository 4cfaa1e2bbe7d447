// Stand-in for the host platform.
package kd.bos.dataentity.serialization;

public class DataEntitySerializerOption {
	private boolean includeComplexProperty;

	public void setIncludeComplexProperty(boolean includeComplexProperty) {
		this.includeComplexProperty = includeComplexProperty;
	}
}
