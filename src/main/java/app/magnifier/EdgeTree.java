package app.magnifier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.graph.Edge;
import app.graph.TreeNode;

/**
 * A hierarchy read from a graph's edges: the children of a node are the targets of its outgoing
 * edges, in edge order, and a node with children is a group node.
 */
final class EdgeTree {
  Iterator childIterator(TreeNode node) {
    List children = new ArrayList();
    for (Edge e = node.lastEdge(); e != null; e = e.previousEdge()) children.add(e.target());
    return children.iterator();
  }

  Iterator nodeIterator(TreeNode node) {
    return childIterator(node);
  }

  boolean isGroupNode(TreeNode node) {
    return node.lastEdge() != null;
  }
}
