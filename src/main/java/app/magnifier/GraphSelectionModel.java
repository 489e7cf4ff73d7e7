/*
 * Keeps the display state of a graph. Each node and edge created here gets a default realizer.
 * Node selection lives in an ordered set, edge selection on the edge itself, and label selection
 * on the label. The setSelected methods and setLabelSelected update that state first and then tell
 * the listeners with a GraphSelectionEvent; bends and ports are flipped directly and raise no
 * event. notifyChanges repaints the registered views, and realizers reach it through the graph
 * reference that setRealizer gives them.
 */
package app.magnifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.graph.Edge;
import app.graph.EdgeCollection;
import app.graph.NodeIterator;
import app.graph.TreeNode;
import app.graph.TreeNodeGroup;
import app.view.GraphSelectionListener;

/**
 * The graph a view shows: a realizer per node and edge, the selection, the selection listeners
 * and the registered views.
 */
public class GraphSelectionModel extends TreeNodeGroup {
  /**
   * Realizers by node and by edge; getRealizer returns null for an item that never got one.
   */
  private final Map nodeRealizers = new HashMap();
  private final Map edgeRealizers = new HashMap();
  /**
   * Insertion order is the selection order getSelectedNodes reports; that method checks contains,
   * so entries for nodes outside the graph are skipped.
   */
  private final Set selectedNodes = new LinkedHashSet();
  private final List selectionListeners = new ArrayList();
  private final List views = new ArrayList();

  public TreeNode createNode() {
    TreeNode n = super.createNode();
    setRealizer(n, new Flags());
    return n;
  }

  public Edge createEdge(TreeNode source, TreeNode target) {
    Edge e = super.createEdge(source, target);
    setRealizer(e, new EdgeRealizer());
    return e;
  }

  public Flags getRealizer(TreeNode n) {
    return (Flags) nodeRealizers.get(n);
  }

  public void setRealizer(TreeNode n, Flags realizer) {
    // Setting graph lets the realizer's repaint reach notifyChanges; the selection is copied from
    // the set, so a replacing realizer shows the node's current state.
    realizer.graph = this;
    realizer.setSelected(selectedNodes.contains(n));
    nodeRealizers.put(n, realizer);
  }

  public EdgeRealizer getRealizer(Edge e) {
    return (EdgeRealizer) edgeRealizers.get(e);
  }

  public void setRealizer(Edge e, EdgeRealizer realizer) {
    realizer.graph = this;
    // getPoints and contains use this edge to find the end nodes' realizers, so an edge realizer
    // works only after this call.
    realizer.edge = e;
    realizer.setSelected(e.isSelected());
    edgeRealizers.put(e, realizer);
  }

  public boolean isSelected(TreeNode n) {
    return selectedNodes.contains(n);
  }

  public void setSelected(TreeNode n, boolean state) {
    // An unchanged state returns early, so listeners hear only real changes; otherwise the set,
    // the realizer and the event follow in that order, and the node must already have a realizer.
    if (state == selectedNodes.contains(n)) return;
    if (state) selectedNodes.add(n); else selectedNodes.remove(n);
    getRealizer(n).setSelected(state);
    fireSelectionEvent(n);
  }

  public void setSelected(Edge e, boolean state) {
    if (state == e.isSelected()) return;
    e.setSelected(state);
    getRealizer(e).setSelected(state);
    fireSelectionEvent(e);
  }

  public void setLabelSelected(EdgeLabelItem label, boolean state) {
    if (state == label.isSelected()) return;
    label.setSelected(state);
    fireSelectionEvent(label);
  }

  /** The selected nodes that are in the graph, in selection order. */
  public NodeIterator getSelectedNodes() {
    List nodes = new ArrayList();
    for (Iterator it = selectedNodes.iterator(); it.hasNext();) {
      TreeNode n = (TreeNode) it.next();
      if (contains(n)) nodes.add(n);
    }
    return new NodeIterator(nodes);
  }

  public EdgeCollection getSelectedEdges() {
    List selected = new ArrayList();
    for (EdgeCollection ec = edges(); ec.ok(); ec.next()) if (ec.current().isSelected()) selected.add(ec.current());
    return new EdgeCollection(selected);
  }

  /** Whether any node, edge, label, bend or port is selected. */
  public boolean hasSelection() {
    return !collectSelected().isEmpty();
  }

  /** Unselects every node, edge, label, bend and port. */
  public void clearSelection() {
    // Works on a list collected beforehand, so removing entries from selectedNodes does not
    // disturb the loop. For example, a selected node and a selected bend give two items but only
    // one event.
    for (Iterator it = collectSelected().iterator(); it.hasNext();) {
      Object item = it.next();
      if (item instanceof TreeNode) setSelected((TreeNode) item, false);
      else if (item instanceof Edge) setSelected((Edge) item, false);
      else if (item instanceof EdgeLabelItem) setLabelSelected((EdgeLabelItem) item, false);
      else if (item instanceof Bend) ((Bend) item).setSelected(false);
      else ((Port) item).setSelected(false);
    }
  }

  private List collectSelected() {
    List items = new ArrayList();
    for (NodeIterator it = getSelectedNodes(); it.ok(); it.next()) items.add(it.current());
    // Labels and ports are found by scanning every node's realizer, so the cost grows with the
    // graph rather than with the selection.
    for (NodeIterator it = nodes(); it.ok(); it.next()) {
      Flags f = getRealizer(it.current());
      for (int i = 0; i < f.getItemCount(); i++) if (f.getItem(i).isSelected()) items.add(f.getItem(i));
      for (int i = 0; i < f.getPortCount(); i++) if (f.getPort(i).isSelected()) items.add(f.getPort(i));
    }
    for (EdgeCollection ec = edges(); ec.ok(); ec.next()) {
      EdgeRealizer r = getRealizer(ec.current());
      if (ec.current().isSelected()) items.add(ec.current());
      for (int i = 0; i < r.labelCount(); i++) if (r.getLabel(i).isSelected()) items.add(r.getLabel(i));
      for (int i = 0; i < r.bendCount(); i++) if (r.getBend(i).isSelected()) items.add(r.getBend(i));
    }
    return items;
  }

  public void addGraphSelectionListener(GraphSelectionListener l) {
    selectionListeners.add(l);
  }

  private void fireSelectionEvent(Object subject) {
    GraphSelectionEvent event = new GraphSelectionEvent(this, subject);
    // Listeners are copied to an array first, so one that adds another listener during dispatch
    // does not break the loop.
    Object[] l = selectionListeners.toArray();
    for (int i = 0; i < l.length; i++) ((GraphSelectionListener) l[i]).onGraph2DSelectionEvent(event);
  }

  public void registerView(ViewContainer view) {
    // A view registered twice is kept once, so each notifyChanges repaints it once.
    if (!views.contains(view)) views.add(view);
  }

  public void removeView(ViewContainer view) {
    views.remove(view);
  }

  /** Repaints every registered view. */
  public void notifyChanges() {
    for (Iterator it = views.iterator(); it.hasNext();) ((ViewContainer) it.next()).repaint();
  }
}
