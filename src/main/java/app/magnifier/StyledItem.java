package app.magnifier;

/**
 * An item with colours and a line style.
 */
public interface StyledItem {
}
