/*
 * Exercises UndoManager through backups of node and edge realizers. backupRealizers records the
 * realizers of the given nodes or edges, undo restores them and makes a redo step, and redo
 * reapplies the state from before the undo. The redo Action's enabled flag follows whether a redo
 * step exists, whether redo runs through the action or the manager. A new backup discards the
 * pending redo. Realizers of other classes come back as the same class, or with the same
 * ClassResolver context.
 */
package app.magnifier;

import static org.junit.Assert.*;

import java.awt.Color;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.Action;

import org.junit.Test;

import app.graph.Edge;
import app.graph.EdgeCollection;
import app.graph.NodeIterator;
import app.graph.TreeNode;

public class UndoManagerTest {
  private final GraphSelectionModel g = new GraphSelectionModel();
  private final UndoManager manager = new UndoManager();
  /**
   * Fetched once; the tests check that this same object's enabled flag is kept up to date.
   */
  private final Action redo = manager.getRedoAction();

  @Test
  public void undoThenRedoThroughTheAction() {
    TreeNode a = g.createNode(), b = g.createNode();
    // The backup is taken before the changes, so undo returns both nodes to their earlier location
    // and colour.
    manager.backupRealizers(g, new NodeIterator(Arrays.asList(a, b)));
    for (TreeNode n : new TreeNode[] {a, b}) {
      g.getRealizer(n).setLocation(50, 60);
      g.getRealizer(n).setFillColor(Color.RED);
    }
    // Redo stays disabled until something has been undone.
    assertFalse(redo.isEnabled());
    manager.undo();
    for (TreeNode n : new TreeNode[] {a, b}) {
      assertEquals(0, g.getRealizer(n).getX(), 0);
      assertNotEquals(Color.RED, g.getRealizer(n).getFillColor());
    }
    assertTrue(redo.isEnabled());
    redo.actionPerformed(null);
    for (TreeNode n : new TreeNode[] {a, b}) {
      assertEquals(60, g.getRealizer(n).getY(), 0);
      assertEquals(Color.RED, g.getRealizer(n).getFillColor());
    }
    assertFalse(redo.isEnabled());
  }

  @Test
  public void enabledStateRules() {
    Edge e = g.createEdge(g.createNode(), g.createNode());
    // Redo with nothing undone changes nothing.
    g.getRealizer(e).createBend(1, 2);
    redo.actionPerformed(null);
    assertEquals(1, g.getRealizer(e).bendCount());
    // The edge's bends are undone and redone; a new backup drops the redo step.
    manager.backupRealizers(g, new EdgeCollection(Collections.singleton(e)));
    g.getRealizer(e).createBend(3, 4);
    manager.undo();
    assertEquals(1, g.getRealizer(e).bendCount());
    assertTrue(redo.isEnabled());
    // A backup taken after an undo drops the redo step, so the next redo does nothing and the
    // count stays 1.
    manager.backupRealizers(g, new EdgeCollection(Collections.singleton(e)));
    assertFalse(redo.isEnabled());
    redo.actionPerformed(null);
    assertEquals(1, g.getRealizer(e).bendCount());
    // Undo, redo, undo again: the two bends come back, then go.
    g.getRealizer(e).createBend(3, 4);
    // Trace: 2 bends, undo gives 1, redo 2, undo 1 again with redo enabled, then redo gives 2 and
    // disables it.
    manager.undo();
    redo.actionPerformed(null);
    assertEquals(2, g.getRealizer(e).bendCount());
    manager.undo();
    assertEquals(1, g.getRealizer(e).bendCount());
    assertTrue(redo.isEnabled());
    // Redo called directly also updates the action.
    manager.redo();
    assertEquals(2, g.getRealizer(e).bendCount());
    assertFalse(redo.isEnabled());
    // Configured realizers come back as what they were.
    TreeNode s = g.createNode();
    g.setRealizer(s, new SettingsPainter());
    ClassResolver r = new ClassResolver();
    g.setRealizer(e, r);
    // Two backups are undone in reverse order: the edge first, then the node.
    manager.backupRealizers(g, new NodeIterator(Collections.singleton(s)));
    manager.backupRealizers(g, new EdgeCollection(Collections.singleton(e)));
    manager.undo();
    manager.undo();
    assertTrue(g.getRealizer(s) instanceof SettingsPainter);
    // The restored edge realizer shares the original ClassResolver's context.
    assertSame(ClassResolver.getContext(r), ClassResolver.getContext((ClassResolver) g.getRealizer(e)));
  }
}
