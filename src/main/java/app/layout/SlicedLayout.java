/*
 * Splits a graph that already has node and bend positions into vertical slices along x, then
 * stacks those slices on top of each other so that a wide drawing fits a target aspect ratio or a
 * width budget. doLayout sweeps the node x-extents to find empty x gaps, and it goes on only when
 * more than one covered interval exists. It then turns each edge into TrackSegment points and cuts
 * the sweep into LayoutBlocks, either directly with splitIntoBlocks or through the bisection in
 * layoutAtRatio. After that it calls assignNodeBlocks, assignBlocks, linkSegments, assignTracks,
 * computeGaps, placeSegments and shiftBlocks in that order, each reading what the earlier steps
 * stored on blocks and segments (block index and position, segment value and track, block
 * offsets). Edges that cross a slice boundary are rerouted around the slices in lanes spaced by
 * edgeSpacing.
 */
package app.layout;

import app.graph.ObjectList;
import app.graph.ListCursor;
import app.geom.ListRectangles;
import app.geom.Point2;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Between calls it holds only configuration; per-run data lives in arrays, lists and LayoutBlocks
 * that doLayout creates, so each run starts from fresh blocks.
 */
public class SlicedLayout extends LayoutAlgorithm {
    /**
     * Space between edges that are routed between neighbouring slices.
     *
     * @see #getEdgeSpacing
     * @see #setEdgeSpacing
     */
    double edgeSpacing = 5.0;
    /**
     * Kept free around slices: between stacked slices, between a slice and the edge lanes that
     * detour around it, and as part of every crossing gap in splitIntoBlocks.
     */
    private double margin = 10.0;
    /**
     * When true, odd slices are mirrored in both x and y, and an edge between neighbouring slices
     * detours along one side only; when false, every slice keeps its orientation and a detour
     * wraps right, down and left.
     */
    private boolean stackBelow = true;
    /**
     * Chooses the fixed maxWidth split over the ratio search in layoutAtRatio, and also forces a
     * split attempt whatever the context's aspect ratio is.
     */
    private boolean useMaxWidth = false;
    /**
     * Target width/height ratio for the ratio search; doLayout uses its inverse when mirrored is
     * set.
     */
    private double aspectScale = 1.0;
    /**
     * Width budget passed to splitIntoBlocks when useMaxWidth is set; the room per block never
     * drops below 100 there, whatever this value is.
     */
    private double maxWidth = 500.0;

    /**
     * Selects the inverted ratio and the EdgeLane attach/release pair that wraps the whole layout
     * run.
     */
    private boolean mirrored;

    /**
     * Get the edge spacing between edge clusters in two adjacent block. This value is
     * used for calculated the location and size of blocks.
     *
     * @return Returns the edgeSpacing.
     */
    public double getEdgeSpacing() {
        return edgeSpacing;
    }

    /**
     * Set the edge spacing between edge clusters in two adjacent block. This value is
     * used for calculated the location and size of blocks.
     *
     * @param edgeSpacing The edgeSpacing to set.
     * @throws IllegalArgumentException if edgeSpacing < 0
     */
    public void setEdgeSpacing(double edgeSpacing) {
        // Zero is accepted and puts every crossing lane of a boundary on the same line, because
        // both the gap and the per-track offset become zero.
        if (edgeSpacing < 0)
            throw new IllegalArgumentException("Negative edge spacing: " + edgeSpacing);

        this.edgeSpacing = edgeSpacing;
    }

    /**
     * Return a boolean indicating whether the slices are mirrored.
     */
    public boolean isMirrored() {
        return mirrored;
    }

    /**
     * Set the mirrored state of this layout algorithm.
     */
    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    /**
     * Get margin maintained between two neighbouring slices
     *
     * @return The margin in pixels.
     */
    public double getMargin() {
        return margin;
    }

    /**
     * Set the margin that is automatically maintained between two neighbouring slices
     *
     * @param margin The margin in pixels.
     * @throws IllegalArgumentException if margin < 0
     */
    public void setMargin(double margin) {
        if (margin < 0)
            throw new IllegalArgumentException();

        this.margin = margin;
    }

    /**
     * Return a boolean indicating whether this algorithm places
     * slices below each other.
     *
     * @see #setStackBelow(boolean)
     */
    public boolean isStackBelow() {
        return stackBelow;
    }

    /**
     * Return a boolean indicating whether this algorithm splits the
     * layout by the max width instead of the aspect scale.
     */
    public boolean isUseMaxWidth() {
        return useMaxWidth;
    }

    /**
     * Set whether this algorithm splits the layout by the max width
     * instead of the aspect scale.
     *
     * @param wideLayout
     */
    public void setUseMaxWidth(boolean wideLayout) {
        this.useMaxWidth = wideLayout;
    }

    /**
     * Return the aspect ratio scale of this algorithm.
     *
     * @see #setAspectScale
     */
    public double getAspectScale() {
        return aspectScale;
    }

    /**
     * Set the aspect ratio scale of this algorithm. The layout is only split
     * into slices when this ratio (or its inverse, if mirrored) is lower than
     * the aspect ratio of the context bounds.
     *
     * @param scale Desired aspect ratio.
     * @throws IllegalArgumentException if scale <= 0
     */
    public void setAspectScale(double scale) {
        // Zero must be rejected because doLayout divides by aspectScale when the layout is
        // mirrored.
        if (scale <= 0.0)
            throw new IllegalArgumentException();

        aspectScale = scale;
    }

    /**
     * Return the max width of the horizontal layout.
     *
     * @see #setMaxWidth
     */
    public double getMaxWidth() {
        return maxWidth;
    }

    /**
     * Set the max width of the horizontal layout.
     *
     * @param width horizontal layout max width.
     */
    public void setMaxWidth(double width) {
        // No check is made here; a zero or negative width still yields blocks, because
        // splitIntoBlocks keeps at least 100 units of room per block.
        maxWidth = width;
    }

    /**
     * Set the <code>stackBelow</code> property of this algorithm.
     *
     * @param stackBelow if <tt>true</tt>, put slices below each other.
     * @see #isStackBelow
     */
    public void setStackBelow(boolean stackBelow) {
        this.stackBelow = stackBelow;
    }

    /**
     * Indicate whether this algorithm can layout the given <code>graph</code>.
     * Only the delegate algorithm, if any, is asked.
     *
     * @param ctx a graph to be layed out
     * @return <tt>true</tt> if this algorithm can do the layout
     */
    public boolean canLayout(final LayoutContext ctx) {
        return (getDelegate() == null || getDelegate().canLayout(ctx));
    }

    /**
     * Perform the actual layout on the given context, after running the
     * delegate algorithm, if any.
     *
     * @param ctx the layout context to act on
     */
    public void doLayout(final LayoutContext ctx) {
        // The delegate runs first so that the slicing works on its node and bend positions; the
        // null or empty check comes only after it.
        if (getDelegate() != null)
            getDelegate().doLayout(ctx);

        if (ctx == null || ctx.getNodeCount() <= 0)
            return;

        // For a mirrored layout the ratio is inverted, so an aspectScale of 2.0 becomes a target
        // of 0.5.
        double ratio = aspectScale;
        EdgeLane innerW = null;
        EdgeLane innerE = null;
        if (mirrored) {
            // The lanes are attached before any geometry is read and released in reverse order at
            // the end, whether or not a split took place.
            innerW = new EdgeLane((byte) 2);
            innerE = new EdgeLane((byte) 1);
            innerW.attach(ctx);
            innerE.attach(ctx);
            ratio = 1.0 / aspectScale;
        }

        Rectangle bounds = ctx.getBounds();
        // A zero bounds height makes this ratio infinite (or NaN when the width is zero too),
        // following double division.
        double vratio = (double) bounds.width / bounds.height;
        // The same comparator orders the node events now and the mixed node and segment events
        // after collectSegments.
        ByPosition comp = new ByPosition(null);
        // Splitting is tried only when the drawing is wider than the target ratio, or always in
        // max-width mode.
        if (useMaxWidth || ratio < vratio) {
            // One slot per edge, indexed by edge.index(); the slots stay null until
            // collectSegments fills them.
            TrackSegment[][] allSegments = new TrackSegment[ctx.getEdgeCount()][];
            ObjectList events = collectNodes(ctx, allSegments);
            events.sort(comp);

            // split into sub-slices by X defined by slice node coordinate interval
            List intervals = new ArrayList();
            // n counts the nodes whose x-extent is open at the current sweep point, so n returning
            // to zero marks an empty x gap.
            int n = 0;
            double x0 = (((XCoordinate) events.first()).x);
            OffsetInterval sub = null;
            for (ListCursor cur = events.head(); cur != null; cur = cur.next()) {
                XCoordinate event = (XCoordinate) cur.get();
                boolean is = event.start;
                if (is) {
                    if (n == 0) {
                        // A start marker goes before the first node that opens an interval;
                        // because it is inserted before the cursor, the loop never visits it.
                        events.insertBefore(sub = new OffsetInterval(event.x, true), cur);
                        x0 = event.x;
                    }
                    n++;
                } else {
                    n--;
                    if (n == 0) {
                        sub.max = event.x;
                        sub = null;
                        // The cursor is moved onto the new end marker so that the next step skips
                        // it. Example: nodes spanning 0..40, 30..80 and 120..150 give the
                        // intervals [0,80] and [120,150].
                        cur = events.insertAfter(
                                new OffsetInterval(event.x, false), cur);
                        intervals.add(new double[]{x0, event.x});
                    }
                }
            }

            // With a single covered interval no slice boundary could fall between nodes, so the
            // layout is left as the delegate produced it.
            if (intervals.size() > 1) {
                // more than one X interval: the layout can be split
                collectSegments(ctx, allSegments, events);
                events.sort(comp); // sort again

                // One entry per node, indexed by node index; it is passed as the startSnake
                // argument of splitIntoBlocks and read back by assignNodeBlocks.
                LayoutBlock[] segRoot = new LayoutBlock[ctx.getNodeCount()];

                LayoutBlock[] slices;
                if (useMaxWidth)
                    slices = splitIntoBlocks(events, allSegments, segRoot, maxWidth);
                else
                    slices = layoutAtRatio(events, allSegments, segRoot, ratio);

                // This has to come right after the split: it gives the source and target segments
                // of each edge the block of their node, which assignBlocks then compares.
                assignNodeBlocks(ctx, segRoot, allSegments);

                // This inserts bend points so that consecutive segments of an edge are at most one
                // block apart, which linkSegments and addBendPoints rely on.
                assignBlocks(ctx, allSegments, slices);

                // This records each boundary-crossing segment in the lower-indexed block together
                // with its y value at that boundary.
                linkSegments(ctx, allSegments);

                // Tracks are numbered per block from those values; computeGaps and addBendPoints
                // turn them into lane offsets.
                assignTracks(slices);

                // This sets the final block offsets; placeSegments and shiftBlocks both read them,
                // so it must run before either of them.
                int[] gaps = computeGaps(slices);
                placeSegments(ctx, allSegments, slices, gaps);

                // Nodes move only after placeSegments has read their unmoved coordinates through
                // sourcePoint and targetPoint.
                shiftBlocks(slices, ctx);

                new BalancingLayout().doLayout(ctx);
            }
        }

        if (mirrored) {
            // Released in the reverse order of the attach calls above.
            innerE.release(ctx);
            innerW.release(ctx);
        }

    }

    /**
     * Bisects the block width between 50 and the full x extent plus 1000 and returns the split
     * whose width/height ratio is closest to the target. If the narrowest split is already wider
     * than the target, or the widest is still narrower, that end is returned without searching.
     */
    private LayoutBlock[] layoutAtRatio(ObjectList events,
                                        TrackSegment[][] allSegments,
                                        final LayoutBlock[] segRoot,
                                        double ratio) {
        double min = 50.0;
        LayoutBlock[] minSnakes = splitIntoBlocks(events, allSegments,
                segRoot, min);
        Rectangle2D.Double minBox = computeBounds(minSnakes);
        double minRatio = minBox.width / minBox.height;
        // Narrow widths give many stacked slices and so a low ratio; if even width 50 is too wide,
        // nothing narrower is tried.
        if (ratio < minRatio) {
            return minSnakes;
        }

        // upper bound: full X extent plus 1000
        double max = ((SweepEvent) events.last().get()).x -
                ((SweepEvent) events.head().get()).x + 1000;
        LayoutBlock[] maxSnakes = splitIntoBlocks(events, allSegments,
                segRoot, max);
        Rectangle2D.Double maxBox = computeBounds(maxSnakes);
        double maxRatio = maxBox.width / maxBox.height;
        if (ratio > maxRatio) {
            return maxSnakes;
        }

        // The search starts from whichever end is relatively closer. Example: target 2.0, minRatio
        // 0.5 and maxRatio 8.0 give distances 0.75 and 3.0, so width 50 is kept as the first
        // proposal.
        double proposal = max;
        double pratio = maxRatio;
        if (Math.abs((minRatio / ratio) - 1.0) <
                Math.abs(maxRatio / ratio - 1.0)) {
            // min is better
            proposal = min;
            pratio = minRatio;
        }

        // At most 20 halvings, and fewer once the interval is under 10 units wide.
        int step = 0;
        while (step < 20) {
            step++;
            double middle = 0.5 * max + 0.5 * min;
            LayoutBlock[] middleSnakes = splitIntoBlocks(events, allSegments, segRoot, middle);
            Rectangle2D.Double middleBox = computeBounds(middleSnakes);
            double middleRatio = middleBox.width / middleBox.height;
            // Closeness is the relative error |r/target - 1|, so overshooting and undershooting by
            // the same factor are scored alike.
            if (Math.abs((middleRatio / ratio) - 1) <
                    Math.abs(pratio / ratio - 1)) {
                // middle is better
                proposal = middle;
                pratio = middleRatio;
            }
            // A ratio above the target means the split is too wide, so the upper width bound moves
            // down.
            if (middleRatio > ratio) {
                // too high
                max = middle;
            } else {
                min = middle;
            }
            if (max - min < 10) {
                // good enough
                break;
            }
        }
        // The split is computed once more with the chosen width, so that the returned blocks
        // belong to that width and not to the last trial.
        return splitIntoBlocks(events, allSegments, segRoot, proposal);
    }

    /**
     * Measures a trial split as the union of all slice boxes after placing them with computeGaps,
     * widened by the room for crossing lanes. It clears the offsets afterwards so the trial leaves
     * no placement behind.
     */
    private Rectangle2D.Double computeBounds(final LayoutBlock[] slices) {
        // computeGaps writes trial offsets into the slices; they are read below and cleared at the
        // end.
        int[] shifts = computeGaps(slices);

        // handle each sub-slice
        Rectangle2D.Double result = new Rectangle2D.Double(0, 0, -1, -1);
        for (int i = 0; i < slices.length; i++) {
            LayoutBlock slice = slices[i];
            // The box is cloned so that shifting it by the offsets does not change the slice's own
            // bounds.
            Rectangle2D.Double box = (Rectangle2D.Double) slice.bounds.clone();
            box.x += slice.offsetX;
            box.y += slice.offsetY;
            int sh = shifts[i];
            // Room for the lanes leaving slice i: with stacking, odd slices grow on their left and
            // even slices on their right, matching the sides addBendPoints routes along.
            if (sh > 0) {
                if (!stackBelow) {
                    box.width += margin + edgeSpacing * sh;
                } else if ((i & 1) == 1) {
                    // odd slice
                    box.x -= margin + edgeSpacing * sh;
                    box.width += margin + edgeSpacing * sh;
                } else {
                    box.width += margin + edgeSpacing * sh;
                }
            }
            // Without stacking, a slice also reserves room for the lanes of the boundary before
            // it.
            if (i > 0 && !stackBelow) {
                // slice number one or more
                int sh1 = shifts[i - 1];
                if (sh1 > 0) {
                    if ((i & 1) == 0) {
                        // even slice
                        box.x -= margin + edgeSpacing * sh1;
                        box.width += margin + edgeSpacing * sh1;
                    } else {
                        box.width += edgeSpacing * sh1 + margin;
                    }
                }
            }
            ListRectangles.union(result, box, result);
        }
        // cleanup
        for (int i = 0; i < slices.length; i++) {
            LayoutBlock slice = slices[i];
            // Clearing the offsets leaves the blocks unplaced for the next trial and for the final
            // computeGaps in doLayout.
            slice.offsetY = 0;
            slice.offsetX = 0;
        }
        return result;
    }

    /**
     * Produces two events per node, one at its left x with start set and one at its right x with
     * start cleared; doLayout sorts them and sweeps them to find x intervals.
     */
    private ObjectList collectNodes(LayoutContext ctx,
                                    TrackSegment[][] allSegments) {
        ObjectList result = new ObjectList();

        for (app.graph.NodeIterator iter = ctx.nodeIterator(); iter.hasNext(); iter.next()) {
            app.graph.TreeNode node = iter.node();
            NodeBounds b = ctx.boundsOf(node);
            result.add(new XCoordinate(node, b.getX(), true));
            result.add(new XCoordinate(node, b.getX() + b.getWidth(), false));
        }
        return result;
    }

    /**
     * Turns each edge into an array of TrackSegments (source, each bend point in order, then
     * target), stores it under the edge's index, and adds every segment to the sweep events.
     */
    private void collectSegments(LayoutContext ctx,
                                 TrackSegment[][] allSegments,
                                 ObjectList events) {
        for (app.graph.EdgeCollection edges = ctx.edgeCursor(); edges.hasNext(); edges.next()) {
            app.graph.Edge e = edges.edge();
            // The array size assumes the edge layout's point count equals the number of bend
            // points listed below, leaving two slots for source and target.
            TrackSegment[] segments = new TrackSegment[ctx.getEdgeLayout(e).pointCount() + 2];

            allSegments[e.index()] = segments;

            // The byte kind marks the role: 0 for source, 1 for bend, 2 for target; addBlock uses
            // kind 0 to pick the next point.
            segments[0] = new TrackSegment(e, ctx.sourcePoint(e), 0, (byte) 0);
            events.add(segments[0]);

            ObjectList bp = ctx.bendPoints(e);
            int index = 0;
            for (ListCursor cur = bp.head(); cur != null; cur = cur.next(), index++) {
                Point2 p2 = (Point2) cur.get();
                // Bend k (counting from 0) gets segment index k+1, because index 0 belongs to the
                // source.
                TrackSegment s = new TrackSegment(e, p2, index + 1, (byte) 1);

                segments[index + 1] = s;
                events.add(s);
            }

            // After the loop index equals the bend count, so the target lands in the last slot.
            segments[index + 1] = new TrackSegment(e, ctx.targetPoint(e), index + 1,
                    (byte) 2);
            events.add(segments[index + 1]);
        }
    }

    /**
     * Moves the nodes of each block after the first into their block's placed position; block 0 is
     * not moved.
     */
    private void shiftBlocks(LayoutBlock[] layoutBlocks,
                             LayoutContext ctx) {
        for (int block = 1; block < layoutBlocks.length; block++) {
            LayoutBlock slice = layoutBlocks[block];
            // Even blocks, and every block when stacking is off, are translated by the block
            // offset only.
            if ((block & 0x1) == 0 || !stackBelow) {
                // move all nodes by the block offset
                for (ListCursor cur = slice.nodes.head(); cur != null; cur = cur.next()) {
                    app.graph.TreeNode node = (app.graph.TreeNode) cur.get();
                    NodeBounds b = ctx.boundsOf(node);
                    b.setLocation(b.getX() + slice.offsetX, b.getY() + slice.offsetY);
                }
            } else {
                // odd blocks when stacking: mirror the nodes inside the block and flip the edge offsets
                for (ListCursor cur = slice.nodes.head(); cur != null; cur = cur.next()) {
                    app.graph.TreeNode node = (app.graph.TreeNode) cur.get();
                    NodeBounds b = ctx.boundsOf(node);
                    // A point reflection inside the block bounds, then the offset. Example: bounds
                    // x 100..300 and a node at x 120 with width 30 give 100 + (300 - 150) = 250
                    // before offsetX, so its 20-unit gap on the left becomes a 20-unit gap on the
                    // right.
                    b.setLocation(
                            slice.bounds.x + slice.offsetX +
                                    (slice.bounds.getMaxX() - (b.getX() + b.getWidth())),
                            slice.offsetY + slice.bounds.y +
                                    (slice.bounds.y + slice.bounds.height) - (b.getY() + b.getHeight()));
                    // Port offsets are negated because the node itself has been turned over in
                    // both axes.
                    for (app.graph.Edge e = node.lastEdge(); e != null; e = e.previousEdge()) {
                        Point2 adjustSrc = ctx.getSourceOffset(e);
                        ctx.setSourceOffset(e, new Point2(-adjustSrc.x, -adjustSrc.y));
                    }
                    for (app.graph.Edge e = node.firstEdge(); e != null; e = e.nextEdge()) {
                        Point2 adjustTrg = ctx.getTargetOffset(e);
                        ctx.setTargetOffset(e, new Point2(-adjustTrg.x, -adjustTrg.y));
                    }

                }
            }
        }
    }

    /**
     * Rebuilds each edge's bend list in final coordinates. Every bend is moved by its block's
     * offset, or reflected in odd blocks when stacking, and detour points from addBendPoints are
     * inserted wherever consecutive points lie in different blocks.
     */
    private void placeSegments(LayoutContext ctx,
                               TrackSegment allSegments[][],
                               LayoutBlock snakes[],
                               int shifts[]) {
        for (app.graph.EdgeCollection edges = ctx.edgeCursor(); edges.hasNext(); edges.next()) {
            app.graph.Edge edge = edges.edge();
            // Bend k belongs to segments[k], because segments[0] is the source; so the index
            // starts at 1.
            int index = 1;
            ObjectList bp = ctx.bendPoints(edge);
            ObjectList bending = new ObjectList();

            TrackSegment[] segments = allSegments[edge.index()];
            LayoutBlock sourceSnake = segments[0].block;
            Point2 prev = ctx.sourcePoint(edge);
            for (ListCursor cur = bp.head(); cur != null; cur = cur.next(), index++) {
                Point2 p = (Point2) cur.get();
                TrackSegment ps = segments[index];
                LayoutBlock snake = ps.block;
                // The detour has to come before the bend point itself, so that the route leaves
                // the previous block before it reaches p.
                addBendPoints(snake, sourceSnake, snakes, prev, p, bending, ps.track, shifts);
                prev = p;
                sourceSnake = snake;
                // This reflection uses the same formula as shiftBlocks, so bends stay aligned with
                // the flipped nodes.
                if (stackBelow) {
                    if ((snake.index & 0x1) != 0) {
                        // odd blocks are mirrored
                        double dy = snake.offsetY + snake.bounds.y + (
                                snake.bounds.y + snake.bounds.height - p.y);
                        double dx = snake.bounds.x + snake.offsetX +
                                (snake.bounds.getMaxX() - p.x);
                        bending.add(new Point2(dx, dy));
                        continue;
                    }
                }
                // Source and target points are not added, because they follow their nodes when
                // shiftBlocks moves them.
                bending.add(new Point2(p.x + snake.offsetX, p.y + snake.offsetY));
            }
            Point2 tge = ctx.targetPoint(edge);
            TrackSegment s = segments[segments.length - 1];
            LayoutBlock blk = s.block;
            // The target needs a detour only when it lies in a different block than the last bend,
            // or than the source when there are no bends.
            if (segments[segments.length - 1].block != sourceSnake) {
                addBendPoints(blk, sourceSnake, snakes, prev, tge, bending, s.track, shifts);
            }
            // This replaces the bend list that assignBlocks had extended with points at block
            // boundaries.
            ctx.setBendPoints(edge, bending);
        }
    }

    /**
     * Counts the crossing lanes of each slice, then places each slice below the last non-empty one
     * before it, left-aligned with it, and finally shifts slices right to make room for the lanes.
     * It also sets each block's index, starting at 1.
     */
    private int[] computeGaps(LayoutBlock[] slices) {
        // compute node offset for the slices
        int[] shifts = new int[slices.length];
        // slice0 is used as reference
        for (int k = 0; k < slices.length; k++) {
            // shifts[k] is the number of lanes needed for edges crossing from slice k to slice
            // k+1, since linkSegments files those crossings under the lower-indexed slice.
            shifts[k] = countDistinctPositions(slices[k].segments);
        }
        //place each sub-slice relative to the previous one
        for (int k = 1; k < slices.length; k++) {
            // The walk back skips slices with negative width, which hold no geometry, but it never
            // goes below slice 0.
            int feed = k - 1;
            while (feed > 0 && slices[feed].bounds.width < 0) feed--;
            LayoutBlock slice = slices[k];
            // The index is set before the empty-slice check, so empty slices are numbered too and
            // keep their offsets.
            slice.index = k;
            if (slice.bounds.width < 0) {
                continue;
            }
            // left aligned with the previous slice
            double dx = slices[feed].bounds.x + slices[feed].offsetX -
                    slice.bounds.x;
            // dx puts this slice's left edge at the previous slice's placed left edge.
            double dy;

            if (stackBelow) {
                dy = slices[feed].bounds.getMaxY() + slices[feed].offsetY -
                        slice.bounds.y + margin;
            } else {
                // Vertical room is left for the horizontal lanes. Example: 3 lanes, edgeSpacing 5
                // and margin 10 give the feed's bottom + 10 + 10 + 10; the lanes sit 20, 15 and 10
                // below that bottom, with one margin left before this slice.
                if (shifts[k - 1] > 0) {
                    dy = slices[feed].offsetY +
                            slices[feed].bounds.getMaxY() - slice.bounds.y +
                            shifts[k - 1] * edgeSpacing - edgeSpacing + 2 * margin;
                } else {
                    dy = slices[feed].offsetY +
                            slices[feed].bounds.getMaxY() - slice.bounds.y +
                            margin;
                }
            }
            slice.offsetX = dx;
            slice.offsetY = dy;
        }
        // Without stacking, each slice moves right by the lane room of the boundary before it.
        if (!stackBelow) {
            // compensation: right shift every block by the gap of the previous block
            for (int k = 1; k < slices.length; k++) {
                int feed = k - 1;

                LayoutBlock slice = slices[k];
                if (shifts[feed] > 0) {
                    slice.offsetX += shifts[feed] * edgeSpacing - edgeSpacing + margin;
                }
            }
        } else {
            // compensation: right shift every block by the gap of the odd block of its pair
            for (int k = 1; k < slices.length; k++) {
                // With stacking, slices are paired (1,2), (3,4) and so on, and both move by the
                // lane count of the odd member. Example: shifts[1] = 3, edgeSpacing 5 and margin
                // 10 move slices 1 and 2 right by 20.
                int feed = (k & 0x1) == 1 ? k : k - 1;

                LayoutBlock slice = slices[k];
                if (shifts[feed] > 0) {
                    slice.offsetX += shifts[feed] * edgeSpacing - edgeSpacing + margin;
                }
            }
        }
        return shifts;
    }

    /**
     * Numbers the crossing segments of each block by distinct value in comparator order, then
     * widens the block bounds with zero-width vertical strips at its boundaries so that they cover
     * the y range of the crossings.
     */
    private void assignTracks(LayoutBlock[] snakes) {
        for (int i = 0; i < snakes.length; i++) {
            LayoutBlock snake = snakes[i];
            snake.segments.sort(new TrackComparator(this));

            int track = -1;
            double prev = Double.MAX_VALUE;
            double minValue = Double.MAX_VALUE;
            double maxValue = -Double.MAX_VALUE;
            for (ListCursor cur = snake.segments.head(); cur != null; cur = cur.next()) {
                TrackSegment s = (TrackSegment) cur.get();
                // Only a change in value starts a new track, so equal values share one. Example:
                // values 10, 10, 25, 40 in list order get tracks 0, 0, 1, 2.
                if (prev != s.value) {
                    prev = s.value;
                    track++;
                }
                s.track = track;
                maxValue = Math.max(maxValue, s.value);
                minValue = Math.min(minValue, s.value);
            }

            if (snake.segments.size() > 0) {
                // vertical line for segment crossing
                if (i > 0) {
                    // A block spans from the previous block's position to its own, so both
                    // boundary lines are added.
                    ListRectangles.union(snake.bounds, new Rectangle2D.Double(
                            snakes[i - 1].position, minValue, 0,
                            maxValue - minValue), snake.bounds);
                    ListRectangles.union(snake.bounds, new Rectangle2D.Double(
                            snake.position, minValue, 0,
                            maxValue - minValue), snake.bounds);
                } else {
                    ListRectangles.union(snake.bounds, new Rectangle2D.Double(
                            snake.position, minValue, 0,
                            maxValue - minValue), snake.bounds);
                }
                // The next block shares this boundary and gets the same strip, so its bounds also
                // cover where the crossings enter it.
                if (i < snakes.length - 1) {
                    ListRectangles.union(snakes[i + 1].bounds,
                            new Rectangle2D.Double(snake.position, minValue, 0,
                                    maxValue - minValue), snakes[i + 1].bounds);
                }
            }
        }
    }

    /**
     * For each pair of consecutive segments in different blocks, stores on the later segment the y
     * where the edge crosses the boundary, and files that segment under the block to the
     * boundary's left.
     */
    private void linkSegments(LayoutContext ctx,
                              TrackSegment[][] allSegments) {

        for (app.graph.EdgeCollection edges = ctx.edgeCursor(); edges.hasNext(); edges.next()) {
            app.graph.Edge edge = edges.edge();
            TrackSegment prev;
            TrackSegment cur;
            TrackSegment[] segments = allSegments[edge.index()];
            prev = segments[0];
            for (int i = 1; i < segments.length; i++) {
                cur = segments[i];
                // After assignBlocks this difference is -1, 0 or 1, so each crossing involves
                // exactly one boundary.
                int shift = cur.block.index - prev.block.index;
                if (shift != 0) {
                    Point2 p1 = TrackSegment.pointOf(prev);
                    Point2 p2 = TrackSegment.pointOf(cur);
                    LayoutBlock snake;
                    // The boundary between blocks j and j+1 lies at blocks[j].position, so the
                    // lower-indexed block supplies the x for the interpolation.
                    if (shift > 0) {
                        snake = prev.block;
                    } else {
                        snake = cur.block;
                    }
                    cur.value = interpolate(p2, p1, snake);
                    snake.segments.add(cur);
                }
                prev = cur;
            }
        }
    }

    /**
     * Where consecutive segments of an edge lie more than one block apart, inserts bend points at
     * each skipped boundary. The inserted points go into both the segment array and the context's
     * bend list, so later steps see them as ordinary bends.
     */
    private void assignBlocks(LayoutContext ctx,
                              final TrackSegment allSegments[][],
                              final LayoutBlock snakes[]) {
        for (app.graph.EdgeCollection edges = ctx.edgeCursor(); edges.hasNext(); edges.next()) {
            app.graph.Edge edge = edges.edge();
            TrackSegment prev;
            TrackSegment cur;
            TrackSegment[] segments = allSegments[edge.index()];
            prev = segments[0];
            for (int i = 1; i < segments.length; i++) {
                cur = segments[i];
                // A difference of 1 or -1 needs nothing extra; only the |shift| - 1 skipped
                // boundaries get points. Example: a source in block 0 and a target in block 3 get
                // two points, at the 0/1 and 1/2 boundaries.
                int shift = cur.block.index - prev.block.index;
                if (shift != 0) {
                    // every block skipped in between gets an invented bend point
                    if (shift > 0) {
                        for (int k = 1; k < shift; k++) {
                            //insert invented bending point into the next block
                            List list = new ArrayList(Arrays.asList(segments));
                            // The new point sits on the right boundary of prev's block and is
                            // owned by the next block, so the remaining gap to cur shrinks by one.
                            LayoutBlock snake = snakes[prev.block.index + 1];
                            Point2 p1 = TrackSegment.pointOf(prev);
                            double ty = interpolate(TrackSegment.pointOf(cur), p1, prev.block);
                            Point2 np = new Point2(prev.block.position, ty);
                            prev = new TrackSegment(edge, np, i, (byte) 1);
                            prev.block = snake;
                            list.add(i, prev);
                            ObjectList bp = ctx.bendPoints(edge);
                            // Bend list index i-1 matches segment index i, because segment 0 is
                            // the source.
                            bp.add(i - 1, np);
                            ctx.setBendPoints(edge, bp);
                            // Indices after the insertion are renumbered so that each segment's
                            // index stays equal to its array slot.
                            for (int j = i + 1; j < list.size(); j++) {
                                TrackSegment.setIndex((TrackSegment) list.get(j), j);
                            }
                            segments = (TrackSegment[]) list.toArray(new TrackSegment[list.size()]);
                            allSegments[edge.index()] = segments;
                            // This skips past the inserted segment so that i again points at cur.
                            i++;
                        }
                    } else {
                        for (int k = 1; k < -shift; k++) {
                            //insert invented bending point into the previous block
                            List list = new ArrayList(Arrays.asList(segments));
                            // Going backwards the point lies on the left boundary of prev's block,
                            // which is the position of the block before it.
                            LayoutBlock snake = snakes[prev.block.index - 1];
                            Point2 p1 = TrackSegment.pointOf(prev);
                            double ty = interpolate(TrackSegment.pointOf(cur), p1, snake);
                            Point2 np = new Point2(snake.position, ty);
                            prev = new TrackSegment(edge, np, i, (byte) 1);
                            prev.block = snake;
                            list.add(i, prev);
                            ObjectList bp = ctx.bendPoints(edge);
                            bp.add(i - 1, np);
                            ctx.setBendPoints(edge, bp);
                            for (int j = i + 1; j < list.size(); j++) {
                                TrackSegment.setIndex((TrackSegment) list.get(j), j);
                            }
                            segments = (TrackSegment[]) list.toArray(new TrackSegment[list.size()]);
                            allSegments[edge.index()] = segments;
                            i++;
                        }
                    }
                }
                // prev becomes the original cur, which now sits after all inserted points.
                prev = cur;
            }
        }
    }

    /**
     * Gives the first segment of edges reached from lastEdge backwards, and the last segment of
     * edges reached from firstEdge forwards, the block stored for that node in the per-node array
     * filled during the split.
     */
    private void assignNodeBlocks(LayoutContext ctx,
                                  final LayoutBlock slices[],
                                  final TrackSegment allSegments[][]) {
        for (app.graph.NodeIterator iter = ctx.nodeIterator(); iter.hasNext(); iter.next()) {
            app.graph.TreeNode node = iter.node();
            LayoutBlock snake = slices[node.index()];
            for (app.graph.Edge e = node.firstEdge(); e != null; e = e.nextEdge()) {
                TrackSegment[] segments = allSegments[e.index()];
                segments[segments.length - 1].block = snake;
            }
            for (app.graph.Edge e = node.lastEdge(); e != null; e = e.previousEdge()) {
                TrackSegment[] segments = allSegments[e.index()];
                segments[0].block = snake;
            }
        }
    }

    /**
     * Sweeps the sorted events and closes a block whenever the next free x lies beyond the room
     * left in the current one, so the blocks hold consecutive x ranges. The room is w minus the
     * lane gaps on both sides; each closed block's position is the x where it ends.
     */
    private LayoutBlock[] splitIntoBlocks(final ObjectList events,
                                          final TrackSegment[][] allSegments,
                                          final LayoutBlock[] startSnake,
                                          double w) {
        // group segments to slice
        ArrayList slices = new ArrayList();
        ObjectList left = new ObjectList();
        ObjectList active = new ObjectList();

        // pos is the x of the last event handled, blockStart is where the current block begins,
        // and leftGap is the lane room taken by edges entering it from the left.
        double pos = -Double.MAX_VALUE;
        double blockStart = ((SweepEvent) events.first()).x;
        double leftGap = 0;
        LayoutBlock snake = new LayoutBlock(Double.MAX_VALUE);
        slices.add(snake);
        double xnext = blockStart;
        for (ListCursor cur = events.head(); cur != null; cur = cur.next()) {
            SweepEvent event = (SweepEvent) cur.get();
            // A new block can start only at an x beyond every end seen so far, so no boundary cuts
            // through a node already passed.
            if (pos < event.x && event.x > xnext) {
                // new slice started or will be started
                int size = countDistinctPositions(active);

                // space taken by the edges that cross to another slice
                double gap = size > 0 ? size * edgeSpacing - edgeSpacing + margin : 0.0;
                // Room for this block's content is kept at 100 or more. Example: w 500, no left
                // gap and 3 lanes with edgeSpacing 5 and margin 10 give a gap of 20 and room of
                // 480.
                double available = Math.max(w - leftGap - gap, 100);
                // One wide gap in x can close several blocks in a row until the event fits in the
                // current one.
                while (event.x >= blockStart + available) {
                    // create several blocks
                    ObjectList previous = active;
                    // The crossing list is copied so that the closed block keeps the list as it
                    // was at its boundary.
                    active = new ObjectList(active);

                    // next slice
                    pos = Math.max(pos, blockStart + available);

                    leftGap = gap;
                    blockStart = pos;
                    available = Math.max(w - leftGap - gap, 100);
                    available = Math.max(available, blockStart - event.getEnd() + 1);

                    snake.lastSegments = previous;
                    snake.position = pos;

                    // addBlock reads snake.position, so the position has to be set before this
                    // call.
                    snake = addBlock(snake, slices, active, pos);
                }
                // If the event starts inside the block but ends past its room, a new block starts
                // at the event's x instead.
                if (event.x > blockStart && event.getEnd() > blockStart + available) {
                    // start offset block
                    ObjectList previous = active;
                    active = new ObjectList(active);
                    leftGap = gap;
                    blockStart = event.x;
                    // The current block is closed only when its height is non-negative; otherwise
                    // only blockStart moves.
                    if (snake.bounds.height >= 0) {
                        // The room is recomputed for the block that starts at the event.
                        available = Math.max(w - leftGap - gap, 100);
                        available = Math.max(available, blockStart - event.getEnd() + 1);
                        snake.lastSegments = previous;
                        snake.position = blockStart;

                        // next slice
                        snake = addBlock(snake, slices, active, blockStart);
                    }
                }

            }
            // xnext keeps the farthest end reached, which the new-block check at the top of the
            // loop compares against.
            xnext = Math.max(xnext, event.getEnd());
            pos = event.x;
            // Each event updates the active crossings and the block membership itself, after any
            // block change above, so it always lands in the current block.
            event.accept(left, active, snake, allSegments, startSnake);
        }
        // The last block ends at the last event's x.
        snake.position = pos;
        return (LayoutBlock[]) slices.toArray(new LayoutBlock[slices.size()]);
    }

    /**
     * Counts the lanes needed by a set of segments: each distinct value counts once, and each
     * segment still holding -Double.MAX_VALUE counts on its own. Example: values 5, 5 and 12 plus
     * two unset segments give 4; a null list gives 0.
     */
    private static int countDistinctPositions(ObjectList segments) {
        if (segments == null) return 0;
        ObjectList copy = new ObjectList(segments);
        ByValue comp = new ByValue();
        copy.sort(comp);
        double last = -Double.MAX_VALUE;
        int result = 0;
        for (ListCursor cur = copy.head(); cur != null; cur = cur.next()) {
            TrackSegment s = (TrackSegment) cur.get();
            if (s.value != -Double.MAX_VALUE) {
                // Only a rise over the last counted value is counted, which depends on ByValue
                // putting values in ascending order.
                if (s.value > last) {
                    last = s.value;
                    result++;
                }
            } else {
                result++;
            }
        }

        return result;
    }


    /**
     * Appends a new block starting at x and gives each crossing segment the y where its edge meets
     * the closing block's right boundary. Both the closing and the new block then cover the y
     * range of those crossings.
     */
    private LayoutBlock addBlock(LayoutBlock snake,
                                 ArrayList slices,
                                 ObjectList segments,
                                 double x) {
        LayoutBlock next = new LayoutBlock(Double.MAX_VALUE);
        // The index equals the slot in the list, so snakes[index] finds the block again later.
        next.index = slices.size();
        slices.add(next);
        if (segments.size() > 0) {
            double minValue = Double.MAX_VALUE;
            double maxValue = -Double.MAX_VALUE;
            for (ListCursor cur = segments.head(); cur != null; cur = cur.next()) {
                TrackSegment s = (TrackSegment) cur.get();
                app.graph.Edge edge = TrackSegment.edgeOf(s);
                ObjectList allPoints = ((LayoutContext) edge.getOwner()).allPoints(edge);
                Point2 sp = TrackSegment.pointOf(s);
                Point2 ls;
                // The crossing runs from this segment's point to the next point of the edge; for a
                // source segment that is the point at list position 1.
                if (TrackSegment.kindOf(s) == 0) {
                    ls = (Point2) allPoints.get(1);
                } else {
                    ls = (Point2) allPoints.get(TrackSegment.indexOf(s) + 1);
                }
                double vec = interpolate(sp, ls, snake);
                s.value = vec;
                minValue = Math.min(minValue, vec);
                maxValue = Math.max(maxValue, vec);
            }
            ListRectangles.union(snake.bounds, new Rectangle2D.Double(
                    snake.position, minValue, 1,
                    maxValue - minValue), snake.bounds);
            // The new block starts as a 1-unit-wide frame holding the crossings, so it has content
            // even before any node falls in it.
            next.bounds.setFrame(x, minValue, 1, maxValue - minValue);
        }
        return next;
    }

    /**
     * Returns the y where the line through prev and cur meets x = snake.position, extrapolating
     * beyond the segment if the position lies outside it. Example: prev (0,10), cur (100,50) and
     * position 25 give 10 + 40 * 25 / 100 = 20.
     */
    private double interpolate(Point2 cur,
                               Point2 prev,
                               LayoutBlock snake) {
        double vec;
        // A vertical segment has no single crossing height, so the mean of its end y values is
        // used instead.
        if (cur.x == prev.x) {
            // vertical segment: take the middle
            vec = 0.5 * (cur.y + prev.y);
        } else {
            vec = prev.y + (cur.y - prev.y) * (snake.position - prev.x) / (cur.x - prev.x);
        }
        return vec;
    }

    /**
     * Appends the detour points that take an edge from block snake2 into block snake1 around the
     * stacked slices. Callers pass consecutive segments, and after assignBlocks these are at most
     * one block apart, so each loop runs once and snake1 is the block being entered.
     */
    private void addBendPoints(LayoutBlock snake1,
                               LayoutBlock snake2,
                               LayoutBlock[] layoutSnakes,
                               Point2 srcPoint,
                               Point2 trgPoint,
                               ObjectList bending,
                               int track,
                               int[] shifts) {
        int shift = snake1.index - snake2.index;
        if (shift != 0) {
            int bc = track;
            // rest moves each track's lane inward. With 3 lanes and edgeSpacing 5 the gap is 10,
            // so tracks 0, 1 and 2 sit 10, 5 and 0 beyond the outer edge.
            double rest = bc * edgeSpacing;
            if (shift > 0) {
                for (int k = snake2.index; k < snake1.index; k++) {
                    LayoutBlock sb = layoutSnakes[k];
                    // shifts[k] counts the lanes at the boundary between blocks k and k+1, the one
                    // being crossed here.
                    double gap = shifts[k] * edgeSpacing - edgeSpacing;
                    double vec = interpolate(srcPoint, trgPoint, sb);
                    LayoutBlock ta = layoutSnakes[k + 1];
                    Rectangle2D.Double b = sb.bounds;
                    // Entering a mirrored odd block: go right past both blocks, then drop to the
                    // reflected height, and enter at the reflected left boundary, which lies on
                    // ta's right side.
                    if (stackBelow && ((snake1.index & 0x1) == 1)) {
                        // route along the right side into the mirrored block
                        double vec1 = vec + sb.offsetY;
                        bending.add(new Point2(sb.position + sb.offsetX, vec1));
                        double max = Math.max(sb.bounds.getMaxX() + sb.offsetX + margin,
                                ta.bounds.getMaxX() + ta.offsetX + margin);
                        bending.add(new Point2(max + gap - rest, vec1));
                        // vec2 is the crossing height reflected inside ta's bounds, with the same
                        // formula as shiftBlocks.
                        double vec2 = ta.offsetY + ta.bounds.y + (
                                ta.bounds.y + ta.bounds.height - vec);
                        bending.add(new Point2(max + gap - rest, vec2));
                        bending.add(
                                new Point2(ta.offsetX + ta.bounds.x +
                                        (ta.bounds.getMaxX() - sb.position), vec2));
                        continue;
                    } else if (stackBelow) {
                        // route along the left side out of the mirrored block
                        double vec1 = b.y + sb.offsetY + (
                                b.y + b.height - vec);
                        // Leaving a mirrored block: its right boundary reflects to its left side,
                        // so the route exits there and passes left of both blocks.
                        bending.add(new Point2(sb.bounds.x + sb.offsetX +
                                (b.getMaxX() - sb.position),
                                vec1));
                        double min = Math.min(sb.bounds.x + sb.offsetX - margin,
                                ta.bounds.x + ta.offsetX - margin);
                        bending.add(new Point2(min - rest, vec1));
                        double vec2 = vec + ta.offsetY;
                        bending.add(new Point2(min - rest, vec2));
                        bending.add(
                                new Point2(sb.position + ta.offsetX, vec2));
                        continue;
                    } else {
                        // No stacking: go right past sb, down below sb's bottom, left past ta's
                        // left edge, then down to the crossing height and into ta's left boundary.
                        double vec1 = sb.offsetY + vec;
                        bending.add(new Point2(sb.position + sb.offsetX, vec1));
                        double maxX = b.getMaxX() + sb.offsetX + margin;
                        bending.add(new Point2(maxX + gap - rest, vec1));
                        // Horizontal lanes lie in the space that computeGaps left under sb: margin
                        // plus gap, minus this track's offset.
                        double vec2 = sb.offsetY + b.getMaxY() + margin + gap
                                - rest;
                        bending.add(new Point2(maxX + gap - rest, vec2));
                        bending.add(
                                new Point2(ta.bounds.x + ta.offsetX - margin - rest,
                                        vec2));
                        bending.add(
                                new Point2(ta.bounds.x + ta.offsetX - margin - rest,
                                        vec + ta.offsetY));
                        bending.add(
                                new Point2(sb.position + ta.offsetX,
                                        vec + ta.offsetY));
                        continue;
                    }
                }
            } else {
                // Going backwards, ta is the block to the left and its position is the boundary
                // being crossed, so the crossing height is taken there.
                for (int k = snake2.index; k > snake1.index; k--) {
                    LayoutBlock sb = layoutSnakes[k];
                    LayoutBlock ta = layoutSnakes[k - 1];
                    // The lanes of the boundary between k-1 and k are counted in shifts[k-1].
                    double gap = shifts[k - 1] * edgeSpacing - edgeSpacing;
                    double vec = interpolate(trgPoint, srcPoint, ta);
                    Rectangle2D.Double b = ta.bounds;
                    // Entering a mirrored block from the right: the route passes left of both
                    // blocks and enters at ta's reflected right boundary, which lies on its left
                    // side.
                    if (stackBelow && ((snake1.index & 0x1) == 1)) {
                        // route along the left side into the mirrored block
                        double vec1 = b.y + ta.offsetY + (
                                b.y + b.height - vec);
                        bending.add(
                                new Point2(ta.position + sb.offsetX,
                                        vec + sb.offsetY));
                        double min = Math.min(ta.bounds.x + ta.offsetX,
                                sb.bounds.x + sb.offsetX);
                        bending.add(new Point2(min - margin - rest,
                                vec + sb.offsetY));
                        bending.add(new Point2(min - margin - rest, vec1));
                        bending.add(
                                new Point2(ta.bounds.x + ta.offsetX +
                                        (b.getMaxX() - ta.position), vec1));

                        continue;
                    } else if (stackBelow) {
                        // route along the right side out of the mirrored block
                        double vec2 = vec + ta.offsetY;
                        double vec1 = sb.offsetY + sb.bounds.y + (
                                sb.bounds.y + sb.bounds.height - vec);
                        // Leaving a mirrored sb backwards: its left boundary reflects to its right
                        // edge, so the route exits right and goes around both blocks on that side.
                        double max = Math.max(sb.bounds.getMaxX() + sb.offsetX,
                                ta.bounds.getMaxX() + ta.offsetX);
                        bending.add(new Point2(sb.offsetX + sb.position +
                                sb.bounds.getMaxX() - sb.position, vec1));
                        bending.add(new Point2(max + margin + gap - rest, vec1));
                        bending.add(new Point2(max + margin + gap - rest, vec2));
                        bending.add(
                                new Point2(ta.position + ta.offsetX, vec2));
                    } else {
                        // No stacking: leave through sb's left edge, climb to the lane row under
                        // ta, run right past ta's right edge, then come back in at the crossing
                        // height.
                        double vec2 = vec + sb.offsetY;
                        bending.add(new Point2(ta.position + sb.offsetX, vec2));
                        bending.add(new Point2(sb.bounds.x + sb.offsetX - margin -
                                rest,
                                vec2));
                        double vec1 = ta.offsetY + ta.bounds.getMaxY() + margin +
                                gap - rest;
                        bending.add(new Point2(sb.bounds.x + sb.offsetX -
                                margin - rest,
                                vec1));
                        bending.add(new Point2(ta.bounds.getMaxX() + ta.offsetX +
                                margin +
                                gap - rest,
                                vec1));
                        bending.add(
                                new Point2(ta.bounds.getMaxX() + ta.offsetX +
                                        margin + gap - rest,
                                        vec + ta.offsetY));
                        bending.add(
                                new Point2(ta.position + ta.offsetX, vec + ta.offsetY));
                    }
                }
            }
        }
    }
}
