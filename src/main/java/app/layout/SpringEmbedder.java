package app.layout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.graph.Edge;
import app.graph.EdgeCollection;
import app.graph.NodeIterator;
import app.graph.TreeNode;
import app.graph.TreeNodeGroup;

/**
 * A plain force-directed placement: for a fixed number of rounds the given nodes push each other
 * apart and the given edges pull their ends together, each move limited by a falling temperature.
 * Node centres are read and written through the {@link DataProvider}.
 */
public class SpringEmbedder {
    /** Number of rounds. */
    static final int ROUNDS = 100;
    /** Distance at which a linked pair of nodes is at rest. */
    static final double LENGTH = 60;
    private final DataProvider provider;

    public SpringEmbedder(DataProvider provider) {
        this.provider = provider;
    }

    /**
     * Places the nodes; an edge with an end outside them is left out.
     *
     * @param graph  the graph the nodes and edges belong to.
     * @param target the graph whose geometry changes: the moves are written as one batch of it.
     */
    public void doLayout(TreeNodeGroup graph, NodeIterator nodes, EdgeCollection edges, TreeNodeGroup target) {
        List list = new ArrayList();
        int[] slot = new int[graph.getNodeCount()];
        Arrays.fill(slot, -1);
        for (nodes.toFirst(); nodes.ok(); nodes.next()) {
            slot[nodes.current().index()] = list.size();
            list.add(nodes.current());
        }
        int n = list.size();
        double[] x = new double[n];
        double[] y = new double[n];
        for (int i = 0; i < n; i++) {
            x[i] = provider.getCenterX((TreeNode) list.get(i));
            y[i] = provider.getCenterY((TreeNode) list.get(i));
        }
        List links = new ArrayList();
        for (edges.toFirst(); edges.ok(); edges.next()) {
            Edge e = edges.current();
            int s = slot[e.source().index()];
            int t = slot[e.target().index()];
            if (s >= 0 && t >= 0 && s != t) links.add(new int[] {s, t});
        }
        for (int round = 0; round < ROUNDS; round++) {
            double[] fx = new double[n];
            double[] fy = new double[n];
            for (int i = 0; i < n; i++) {
                for (int j = i + 1; j < n; j++) {
                    double dx = x[i] - x[j];
                    double dy = y[i] - y[j];
                    if (dx == 0 && dy == 0) {
                        // nodes on one spot part in a direction given by their order
                        dx = i - j;
                        dy = i + j + 1;
                    }
                    double f = LENGTH * LENGTH / (dx * dx + dy * dy);
                    fx[i] += dx * f;
                    fy[i] += dy * f;
                    fx[j] -= dx * f;
                    fy[j] -= dy * f;
                }
            }
            for (int k = 0; k < links.size(); k++) {
                int[] link = (int[]) links.get(k);
                double dx = x[link[0]] - x[link[1]];
                double dy = y[link[0]] - y[link[1]];
                double f = Math.hypot(dx, dy) / LENGTH;
                fx[link[0]] -= dx * f;
                fy[link[0]] -= dy * f;
                fx[link[1]] += dx * f;
                fy[link[1]] += dy * f;
            }
            double temperature = LENGTH * (ROUNDS - round) / ROUNDS;
            for (int i = 0; i < n; i++) {
                double f = Math.hypot(fx[i], fy[i]);
                double scale = f > temperature ? temperature / f : 1;
                x[i] += fx[i] * scale;
                y[i] += fy[i] * scale;
            }
        }
        target.firePreEvent();
        for (int i = 0; i < n; i++) provider.setCenter((TreeNode) list.get(i), x[i], y[i]);
        target.firePostEvent();
    }
}
