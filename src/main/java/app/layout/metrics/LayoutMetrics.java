/*
 * Combines four integer fields into a single size value.
 */
package app.layout.metrics;

//noinspection unused
class LayoutMetrics {

    // Methods
    private LayoutMetrics() {
    }

    public int size() {
        // For example, width 10, offset 2, count 3 and scale 1 give 10-2+3+8 = 19.
        return width-offset+count+(scale*8);
    }


    // Fields
    private int width;

    private int offset;

    private int count;

    private int scale;


}
