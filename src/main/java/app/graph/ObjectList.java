package app.graph;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Doubly linked list of objects whose cells ({@link ListCursor}) can be kept and inserted at.
 */
public class ObjectList {
  private ListCursor headCell;
  private ListCursor tailCell;
  private int count;

  public ObjectList() {
  }

  /**
   * Creates a list holding the elements of the given one, in its order.
   */
  public ObjectList(ObjectList other) {
    for (ListCursor c = other.headCell; c != null; c = c.succ) add(c.value);
  }

  public int size() {
    return count;
  }

  public boolean isEmpty() {
    return count == 0;
  }

  /** Returns the first cell, or null when empty. */
  public ListCursor head() {
    return headCell;
  }

  /** Returns the last cell, or null when empty. */
  public ListCursor last() {
    return tailCell;
  }

  /** Returns the first element, or null when empty. */
  public Object first() {
    return headCell == null ? null : headCell.value;
  }

  public ListCursor add(Object o) {
    return insertAfter(o, tailCell);
  }

  /** Inserts o so that it becomes the element at the given position. */
  public void add(int index, Object o) {
    if (index == count) add(o);
    else insertBefore(o, cellAt(index));
  }

  public Object get(int index) {
    return cellAt(index).value;
  }

  /** Adds o at the front. */
  public void push(Object o) {
    insertBefore(o, headCell);
  }

  /** Removes and returns the first element. */
  public Object pop() {
    Object o = headCell.value;
    remove(headCell);
    return o;
  }

  /** Inserts o before the given cell; a null cell appends. */
  public ListCursor insertBefore(Object o, ListCursor cell) {
    if (cell == null) return add(o);
    ListCursor c = new ListCursor(o);
    c.succ = cell;
    c.prev = cell.prev;
    if (cell.prev == null) headCell = c; else cell.prev.succ = c;
    cell.prev = c;
    count++;
    return c;
  }

  /** Inserts o after the given cell; a null cell inserts at the front. */
  public ListCursor insertAfter(Object o, ListCursor cell) {
    ListCursor c = new ListCursor(o);
    c.prev = cell;
    c.succ = cell == null ? headCell : cell.succ;
    if (c.succ == null) tailCell = c; else c.succ.prev = c;
    if (cell == null) headCell = c; else cell.succ = c;
    count++;
    return c;
  }

  public void remove(ListCursor cell) {
    if (cell.prev == null) headCell = cell.succ; else cell.prev.succ = cell.succ;
    if (cell.succ == null) tailCell = cell.prev; else cell.succ.prev = cell.prev;
    count--;
  }

  /**
   * Sorts the elements in place; the sort is stable, so equal elements keep their order.
   */
  public void sort(Comparator comp) {
    List values = toList();
    values.sort(comp);
    ListCursor c = headCell;
    for (Iterator it = values.iterator(); it.hasNext(); c = c.succ) c.value = it.next();
  }

  public List toList() {
    List values = new ArrayList(count);
    for (ListCursor c = headCell; c != null; c = c.succ) values.add(c.value);
    return values;
  }

  private ListCursor cellAt(int index) {
    if (index < 0 || index >= count) throw new IndexOutOfBoundsException("Index: " + index);
    ListCursor c = headCell;
    for (int i = 0; i < index; i++) c = c.succ;
    return c;
  }
}
