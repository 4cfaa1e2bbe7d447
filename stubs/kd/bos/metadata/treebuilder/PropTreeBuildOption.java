// Stand-in for the host platform.
package kd.bos.metadata.treebuilder;

public class PropTreeBuildOption {
	private String currentEntity;

	public String getCurrentEntity() {
		return currentEntity;
	}

	public void setCurrentEntity(String currentEntity) {
		this.currentEntity = currentEntity;
	}
}
