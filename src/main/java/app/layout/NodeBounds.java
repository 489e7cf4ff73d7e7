/*
 * Mutable node rectangle whose x and y are its minimum corner, since LayoutContext adds half the
 * size to them to get the centre. The package-private fields let EdgeLane write them directly.
 */
package app.layout;

/**
 * Location and size of a node in a {@link LayoutContext}.
 */
public class NodeBounds {
    double x;
    double y;
    double width;
    double height;

    public NodeBounds(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    /**
     * BalancingLayout moves nodes through this without changing their size.
     */
    public void setLocation(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public String toString() {
        return "[" + x + ", " + y + ", " + width + " x " + height + "]";
    }
}
