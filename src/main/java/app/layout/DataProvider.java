package app.layout;

import app.graph.TreeNode;

/**
 * Node geometry a layout reads and writes: the centre of each node.
 */
public interface DataProvider {
    double getCenterX(TreeNode node);

    double getCenterY(TreeNode node);

    void setCenter(TreeNode node, double x, double y);
}
