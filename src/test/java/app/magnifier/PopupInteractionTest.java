/*
 * Drives a popup interaction mode with mouse events dispatched straight to a view shown in a
 * frame. Each test checks which popup opens for the item under the cursor, what becomes selected,
 * and whether input returns to the parent mode afterwards. setUp builds, on the event thread, two
 * nodes, one of them with a label and a port, and an edge with a bend and a label. It installs the
 * popup mode as the child of a plain parent mode on the view. rightClick sends a press and reads
 * the single item of the menu the subclass last built. closePopupAndRelease hides that menu and
 * sends the matching release.
 */
package app.magnifier;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.graph.Edge;
import app.graph.TreeNode;

public class PopupInteractionTest {
  private GraphSelectionModel graph;
  private ViewContainer view;
  private JFrame frame;
  private TreeNode a, b;
  private Edge edge;
  /**
   * Parent mode that holds the popup mode as its child; the tests expect it to be inactive while a
   * popup is open and active again afterwards.
   */
  private InteractionMode parent;
  private Popups popups;
  private Port port;

  /** Builds each popup with one item naming the kind, and remembers it. */
  static class Popups extends PopupInteraction {
    JPopupMenu shown;
    /**
     * When set, menus are built with no item, so there is nothing for the popup to show.
     */
    boolean empty;

    JPopupMenu menu(String kind) {
      shown = new JPopupMenu();
      // The item's text is the kind, which is how rightClick reports which get...Popup method was
      // chosen.
      if (!empty) shown.add(new JMenuItem(kind));
      return shown;
    }

    public JPopupMenu getNodePopup(TreeNode n) { return menu("node"); }
    public JPopupMenu getBendPopup(Bend bend) { return menu("bend"); }
    public JPopupMenu getEdgePopup(Edge e) { return menu("edge"); }
    public JPopupMenu getPaperPopup(double x, double y) { return menu("paper"); }
    public JPopupMenu getSelectionPopup(double x, double y) { return menu("selection"); }
    public JPopupMenu getEdgeLabelPopup(EdgeLabel label) { return menu("edge label"); }
    public JPopupMenu getNodePortPopup(Port p) { return menu("port"); }
    public JPopupMenu getNodeLabelPopup(NodeLabel label) { return menu("node label"); }
  }

  @Before
  public void setUp() throws Exception {
    // Components are built on the event dispatch thread, and invokeAndWait makes every field set
    // before any test runs.
    SwingUtilities.invokeAndWait(() -> {
      graph = new GraphSelectionModel();
      a = graph.createNode();
      b = graph.createNode();
      graph.getRealizer(a).setLocation(50, 50);
      graph.getRealizer(b).setLocation(250, 50);
      graph.getRealizer(a).addItem(new NodeLabel("A"));
      // Moves the node label below node a; the node label test clicks at (65, 105) to hit it.
      graph.getRealizer(a).getItem(0).setOffset(0, 40);
      // The port test clicks exactly at this point, (100, 65).
      port = graph.getRealizer(a).addPort(100, 65);
      edge = graph.createEdge(a, b);
      // The bend at (150, 200) takes the edge's path down and away from the straight line between
      // the nodes, so (99, 119) lies on the path but away from the bend and the label.
      graph.getRealizer(edge).createBend(150, 200);
      graph.getRealizer(edge).addLabel(new EdgeLabel("E"));
      view = new ViewContainer(graph);
      // The popup location check expects world point (65, 60) to appear 65 and 60 pixels from the
      // view's corner, so the centre and size must stay in step.
      view.setCenter(200, 150);
      frame = new JFrame();
      frame.add(view);
      frame.setSize(400, 300);
      frame.setVisible(true);
      parent = new InteractionMode();
      popups = new Popups();
      view.addViewMode(parent);
      // The popup mode runs under the parent; while a popup is open, the parent reports itself
      // inactive.
      parent.setChild(popups);
    });
  }

  @After
  public void tearDown() throws Exception {
    // The frame is disposed on the event thread so each test starts with a fresh window.
    SwingUtilities.invokeAndWait(() -> frame.dispose());
  }

  /** A real right click through the view's listeners at the given world point; returns the popup's item. */
  private String rightClick(double x, double y) throws Exception {
    // Cleared first so a menu left from an earlier click is never read as this click's result.
    popups.shown = null;
    // dispatchEvent runs the view's listeners synchronously; the world point is converted to view
    // pixels, and the popup-trigger flag and button 3 mark it as a right press.
    SwingUtilities.invokeAndWait(() -> view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED,
        0, InputEvent.BUTTON3_DOWN_MASK, view.toViewX(x), view.toViewY(y), 1, true, MouseEvent.BUTTON3)));
    JPopupMenu p = popups.shown;
    // Yields null when no menu was built or it isn't showing, as with an empty menu; otherwise it
    // reads the menu's first item.
    return p != null && p.isVisible() ? ((JMenuItem) p.getComponent(0)).getText() : null;
  }

  private void closePopupAndRelease() throws Exception {
    // The menu is hidden before the release is sent, mimicking how a popup closes and input then
    // goes back to the parent.
    SwingUtilities.invokeAndWait(() -> popups.shown.setVisible(false));
    SwingUtilities.invokeAndWait(() -> view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED,
        0, 0, 0, 0, 1, false, MouseEvent.BUTTON3)));
  }

  @Test
  public void rightClickOnNodeSelectsItAndShowsNodePopupThenGivesInputBack() throws Exception {
    // Preselecting b and the edge lets the test check that a right click on a replaces the
    // selection.
    graph.setSelected(b, true);
    graph.setSelected(edge, true);
    assertEquals("node", rightClick(65, 60));
    assertTrue(graph.isSelected(a));
    assertFalse(graph.isSelected(b));
    assertFalse(edge.isSelected());
    Point popupAt = popups.shown.getLocationOnScreen();
    Point viewAt = view.getLocationOnScreen();
    // The popup opens at the click point: world (65, 60) lands 65 and 60 pixels from the view's
    // top-left corner on screen.
    assertEquals(new Point(viewAt.x + 65, viewAt.y + 60), popupAt);

    assertFalse(parent.isActive());
    closePopupAndRelease();
    // An empty task flushes events queued by the release before the mode states are read.
    SwingUtilities.invokeAndWait(() -> { });
    assertTrue(parent.isActive());
    assertFalse(popups.isActive());
  }

  @Test
  public void eachKindOfItemGetsItsPopupAndSelection() throws Exception {
    // Clicking on the bend selects the bend itself, not the edge.
    assertEquals("bend", rightClick(150, 200));
    assertTrue(graph.getRealizer(edge).getBend(0).isSelected());
    // on the edge's path, away from the bend and the label
    assertEquals("edge", rightClick(99, 119));
    assertTrue(edge.isSelected());
    assertFalse(graph.getRealizer(edge).getBend(0).isSelected());
    // The label's bounds are read from the realizer, so the click hits its centre wherever the
    // label was placed.
    java.awt.geom.Rectangle2D label = graph.getRealizer(edge).getLabel(0).getBounds();
    assertEquals("edge label", rightClick(label.getCenterX(), label.getCenterY()));
    assertTrue(graph.getRealizer(edge).getLabel(0).isSelected());
    assertFalse(edge.isSelected());
    assertEquals("node label", rightClick(65, 105));
    assertTrue(graph.getRealizer(a).getItem(0).isSelected());
    assertEquals("port", rightClick(100, 65));
    assertTrue(port.isSelected());
    assertFalse(graph.getRealizer(a).getItem(0).isSelected());
  }

  @Test
  public void paperPopupWithoutSelectionSelectionPopupWithIt() throws Exception {
    // (380, 280) is empty canvas inside the 400x300 frame; with nothing selected it gives the
    // paper popup.
    assertEquals("paper", rightClick(380, 280));
    graph.setSelected(b, true);
    assertEquals("selection", rightClick(380, 280));
    assertTrue(graph.isSelected(b));
    // with two nodes selected a node click no longer counts as a node target
    graph.setSelected(a, true);
    // Two selected nodes make the click a selection target, and both stay selected.
    assertEquals("selection", rightClick(65, 60));
    assertTrue(graph.isSelected(a) && graph.isSelected(b));
    // nor is the edge, where it runs inside its end node
    assertEquals("selection", rightClick(65, 65));
    assertFalse(edge.isSelected());
  }

  @Test
  public void emptyMenuShowsNothingKeepsSelectionAndReactivatesParent() throws Exception {
    // Every get...Popup now returns a menu with no items.
    popups.empty = true;
    graph.setSelected(b, true);
    // Nothing shows, the selection isn't replaced by a, and the parent regains input at once.
    assertNull(rightClick(65, 60));
    assertTrue(graph.isSelected(b));
    assertFalse(graph.isSelected(a));
    assertTrue(parent.isActive());
  }
}
