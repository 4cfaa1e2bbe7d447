// Stand-in for the host platform.
package kd.bos.metadata.treebuilder;

import kd.bos.entity.MainEntityType;
import kd.bos.entity.tree.TreeNode;

public class FormTreeBuilder {
	public static TreeNode buildDynamicPropertyTree(MainEntityType type, PropTreeBuildOption option) {
		TreeNode root = new TreeNode(option.getCurrentEntity(), type.getName());
		for (String property : type.getProperties()) {
			root.getChildren().add(new TreeNode(property, property));
		}
		return root;
	}
}
