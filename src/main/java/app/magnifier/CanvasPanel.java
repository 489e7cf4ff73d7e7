/*
 * Swing panel that keeps a view container reference and whose paint override draws nothing, not
 * even the background.
 */
package app.magnifier;

import java.awt.Graphics;

import javax.swing.JPanel;

class CanvasPanel extends JPanel {
    private final ViewContainer container;

    CanvasPanel(final ViewContainer container) {
        this.container = container;
    }

    @Override
    protected void paintComponent(final Graphics g) {
    }
}
