/*
 * Cuts a wide drawing into strips along x, choosing cuts only where no node box spans the
 * position, then places the strips below one another to meet a wrap width or a target aspect
 * ratio. In stacked style every odd strip is mirrored. doLayout runs a fixed pipeline: node boxes
 * become sweep events, edge ends and bends become port slots swept with them, and createStrips
 * cuts the sweep. Later passes give every slot a strip, add bends at skipped borders, number edge
 * tracks, compute strip offsets, reroute edges around strip ends and move the nodes. The strips,
 * the per-edge slot arrays and the per-node strip array are shared by these passes, so their order
 * matters.
 */
package strip;

import app.geom.Point;
import app.geom.RectUtil;
import app.graph.EdgeCursor;
import app.graph.Edge2;
import app.graph.EventList;
import app.graph.ListCell;
import app.graph.Node2;
import app.graph.NodeCursor;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StripLayouter extends Layouter {
	private double nodeDistance = 10;
	private boolean stacked = true;
	private boolean compact = false;
	/**
	 * Target width/height ratio used when compact is off; doLayout inverts it in symmetric mode.
	 */
	private double aspectRatio = 1;
	/**
	 * Strip width fed to createStrips only in compact mode; otherwise fitAspectRatio searches its
	 * own wrap length. Unlike the other setters, its setter accepts any value.
	 */
	private double wrapWidth = 500;
	private boolean symmetric = false;
        /**
          Distance between two neighboured edge tracks.
          */
	double edgeSpacing=5.;

	public double getEdgeSpacing() {
		return edgeSpacing;
	}

	public void setEdgeSpacing(double edgeSpacing) {
		if (edgeSpacing < 0)
			throw new IllegalArgumentException(
					"Negative edge spacing: " + edgeSpacing);
		this.edgeSpacing = edgeSpacing;
	}
        
        /**
          Tells if the Layouter returns a symmetric layout, or not.
          */
	public boolean isSymmetric() 
	{
	    return symmetric;
	}
	
	/**
          Constructs a symmetric layout if set to true and false if set to false. 
          */
	public void setSymmetric(boolean b) 
	{
	    symmetric = b;
	}
	
	public double getNodeDistance()
	{
	    return nodeDistance;
	}
	
	/**
          Sets the distance between two neighbored strips. 
          */
	public void setNodeDistance( double d)
	{
	    if (d < 0)
		throw new IllegalArgumentException();
	    
	    nodeDistance = d;
	}
	
	/**
          Returns true, if stacked style should be considered. 
          */
	public boolean isStacked() 
	{
	    return stacked;
	}
	
	public boolean isCompact() 
	{
	    return compact;
	}
	
	public void setCompact(boolean b) 
	{
	    compact = b;
	}

	public double getAspectRatio() 
	{
	    return aspectRatio;
	}
	
	public void setAspectRatio( double d) 
	{
	    if (d <= 0)
		throw new IllegalArgumentException();
	    
	    aspectRatio = d;
	}
	
	public double getWrapWidth() 
	{
	    return wrapWidth;
	}
	
	public void setWrapWidth( double d) 
	{
	    wrapWidth = d;
	}
	
	/**
          Sets whether stacked style should be considered. 
          */
	public void setStacked( boolean b) 
	{
	    stacked = b;
	}

	/**
	 * Reports false only when a core layouter is set and rejects the graph; with no core layouter
	 * every graph is accepted.
	 */
	public boolean canLayout(LayoutGraph g) 
	{
	    if (coreLayouter() != null)
		if (!coreLayouter().canLayout(g))
		    return false;
	    
	    return true;
	}

	public void doLayout(LayoutGraph graph) {
                if (coreLayouter() != null)
                    coreLayouter().doLayout(graph);
		if (graph == null || graph.nodeCount() <= 0)
			return;

		// Symmetric mode prepares swapAxes and then mirrorY, restores them in the reverse order at
		// the end, and targets 1/aspectRatio instead.
		double targetAspectRatio = aspectRatio;
		SideSweep swapAxes = null;
		SideSweep mirrorY = null;
		if (symmetric) {
			swapAxes = new SideSweep((byte) 2);
			mirrorY = new SideSweep((byte) 1);
			swapAxes.prepare(graph);
			mirrorY.prepare(graph);

			targetAspectRatio = 1 / aspectRatio;
		}

		Rectangle orig = graph.getBoundingBox();
		// A zero-height box gives an infinite or NaN ratio from this double division.
		double origAspectRatio = orig.width / (double) orig.height;

		SweepComparator comp = new SweepComparator(null);

		// Strips are built only in compact mode or when the drawing is wider than the target; e.g.
		// a 1000x200 box has ratio 5, above a target of 1.
		if (compact || targetAspectRatio < origAspectRatio) {
			// port slots for every edge in array with edge index
			PortSlot[][] ports = new PortSlot[graph.edgeCount()][];

			// create list of sweep events
			EventList inter = createSweepEvents(graph, ports);
			inter.sort(comp);

			// calculate interval covering
			List intervals = new ArrayList();
			// depth counts node boxes open at the current x; a ChannelEnd pair brackets each
			// maximal run of overlapping boxes, and each run's [start, end] goes to intervals.
			int depth = 0;
			double start = ((SweepEvent) inter.first()).low;
			ChannelEnd channel = null;
			for (ListCell e = inter.firstCell(); e != null; e = e.next()) {
				SweepEvent ev = (SweepEvent) e.getValue();

				if (ev.open) {
					if (depth == 0) {
						inter.insertBefore(channel = new ChannelEnd(ev.low, true), e);
						start = ev.low;
					}
					depth++;
				} else if (--depth == 0) {
					channel.closing = ev.low;
					channel = null;
					// e becomes the returned cell, so the loop resumes from there rather than from
					// the closing event.
					e = inter.insertAfter(new ChannelEnd(ev.low, false), e);
					intervals.add(new double[] { start, ev.low });
				}
			}

			// A single interval means every node box belongs to one overlapping run, leaving no x
			// position to cut at, so the layout is left unchanged.
			if (intervals.size() > 1) {
				// augment the sweep events by the port slots of all edges
				createPortSlots(graph, ports, inter);

				inter.sort(comp);

				// Indexed by node index, so it is sized by node capacity rather than node count.
				Strip[] strips = new Strip[graph.nodeCapacity()];
				Strip[] spStrips;
				if (compact)
					spStrips = createStrips(inter, ports, strips, wrapWidth);
				else
					spStrips = fitAspectRatio(inter, ports, strips, targetAspectRatio);

				// link the end slots of the edges to the strips of their nodes
				assignEndSlots(graph, strips, ports);

				// insert bend points where an edge skips strips
				insertStripBends(graph, ports, spStrips);

				// link port slots to the strip borders they cross
				linkSlotsToStrips(graph, ports);

				// assignTracks widens strip bounds that arrangeStrips turns into offsets, and
				// routeEdges and moveNodes both need those final offsets.
				assignTracks(spStrips);
				arrangeStrips(spStrips);

				// Routing reads the edge end points while the nodes are still at their unshifted
				// positions, before moveNodes changes them.
				routeEdges(graph, ports, spStrips, strips);
				moveNodes(spStrips, graph);

				new PostProcessor().doLayout(graph);
			}
		}

		if (symmetric) {
			mirrorY.restore(graph);
			swapAxes.restore(graph);
		}
	}

	/**
	 * Smaller wrap lengths give more, shorter strips stacked higher, hence a lower ratio; the
	 * search bisects between wrap 50 and a wrap wider than the whole sweep.
	 */
	private Strip[] fitAspectRatio(EventList events, PortSlot[][] ports, Strip[] strips, double targetRatio) {

		// layout with the minimal wrap length
		double minWrap = 50;
		Strip[] minLayout = createStrips(events, ports, strips, minWrap);
		Rectangle2D.Double minBox = computeBounds(minLayout);
		double minDAR = minBox.width / minBox.height;

		if (targetRatio < minDAR) {
			return minLayout;
		}

		// layout with maximum wrap length defines upper bound
		double maxWrap = ((Interval) events.lastCell().getValue()).low
				- ((Interval) events.firstCell().getValue()).low + 1000;
		Strip[] maxLayout = createStrips(events, ports, strips, maxWrap);
		Rectangle2D.Double maxBox = computeBounds(maxLayout);
		double maxDAR = maxBox.width / maxBox.height;

		if (targetRatio > maxDAR) {
			return maxLayout;
		}

		// remember currently best layout
		double bestWrap, bestRatio;
		// Closeness is the relative deviation |ratio/targetRatio - 1|. For targetRatio 2, ratio 1.5 scores 0.25
		// and ratio 3 scores 0.5.
		double minDiff = Math.abs(minDAR / targetRatio - 1);
		double maxDiff = Math.abs(maxDAR / targetRatio - 1);
		if (minDiff < maxDiff) {
			bestWrap = minWrap;
			bestRatio = minDAR;
		} else {
			bestWrap = maxWrap;
			bestRatio = maxDAR;
		}

		// bisect the wrap length
		for (int i = 0; i < 20; i++) {
			// Midpoint of the current range; with 50 and 1050 the first trial is 550.
			double wrap = minWrap * 0.5 + maxWrap * 0.5;
			Strip[] layout = createStrips(events, ports, strips, wrap);
			Rectangle2D.Double box = computeBounds(layout);
			double aspectRatio = box.width / box.height;
			if (Math.abs(aspectRatio / targetRatio - 1) < Math.abs(bestRatio / targetRatio - 1)) {
				bestWrap = wrap;
				bestRatio = aspectRatio;
			}

			// A ratio above target means the strips are too wide, so the upper bound shrinks; the
			// search ends after 20 steps or once the range is under 10.
			if (aspectRatio > targetRatio)
				maxWrap = wrap;
			else
				minWrap = wrap;
			if (maxWrap - minWrap < 10)
				break;
		}

		// The last createStrips call is the one with bestWrap, so whatever it records in the
		// shared strips and ports arrays matches the returned strips.
		return createStrips(events, ports, strips, bestWrap);
	}

	/**
	 * Lays the strips out with arrangeStrips, unions their shifted bounds, adds room for insert
	 * tracks, and then clears the offsets again.
	 */
	private Rectangle2D.Double computeBounds(Strip[] strips) {
		arrangeStrips(strips);

		// Negative width and height, as the strip bounds use elsewhere to mark an empty box.
		Rectangle2D.Double total = new Rectangle2D.Double(0, 0, -1, -1);

		for (int i = 0; i < strips.length; i++) {
			Strip strip = strips[i];
			Rectangle2D.Double box = (Rectangle2D.Double) strip.bounds.clone();
			box.x += strip.offsetX;
			box.y += strip.offsetY;

			if (strip.inserts != null && strip.inserts.size() > 0) {
				// Room for the insert tracks is edgeSpacing per track plus nodeDistance; 3 tracks
				// with spacing 5 and distance 10 add 25. Odd stacked strips grow to the left, all
				// others to the right.
				if (!stacked)
					box.width += edgeSpacing * strip.inserts.size()
							+ nodeDistance;
				else if ((i & 1) == 1) { // odd
					box.x -= edgeSpacing * strip.inserts.size()
							+ nodeDistance;
					box.width += edgeSpacing * strip.inserts.size()
							+ nodeDistance;
				} else
					box.width += edgeSpacing * strip.inserts.size()
							+ nodeDistance;
			}

			// Without stacking, the previous strip's insert tracks also widen this strip, to the
			// left for even strips and to the right for odd ones.
			if (i > 0 && !stacked && strips[i - 1].inserts != null
					&& strips[i - 1].inserts.size() > 0) {
				if ((i & 1) == 0) { // even
					box.x -= edgeSpacing * strips[i - 1].inserts.size()
							+ nodeDistance;
					box.width += edgeSpacing * strips[i - 1].inserts.size()
							+ nodeDistance;
				} else
					box.width += edgeSpacing * strips[i - 1].inserts.size()
							+ nodeDistance;
			}

			RectUtil.union(total, box, total);
		}

		// reset the offsets
		for (int i = 0; i < strips.length; i++) {
			strips[i].offsetY = 0;
			strips[i].offsetX = 0;
		}

		return total;
	}

	private EventList createSweepEvents(LayoutGraph graph,
			PortSlot[][] slots) {
		EventList result = new EventList();
		for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
			Node2 v = nc.node();
			NodeBox cn = graph.getNodeBox(v);
			// One opening event at a box's left x and one closing event at its right x.
			result.add(new SweepEvent(v, cn.getX(), true));
			result.add(new SweepEvent(v, cn.getX() + cn.getWidth(), false));
		}
		return result;
	}

	private void createPortSlots(LayoutGraph graph, PortSlot[][] ports,
			EventList inter) {
		for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
			Edge2 f = ec.edge();
			// One slot per bend plus two end slots; an edge with 2 bends gets kinds 0,1,1,2 with
			// indices 0,0,1,2. Every slot joins the sweep list, so it is placed along with the
			// nodes.
			PortSlot[] ps = ports[f.index()] = new PortSlot[graph
					.getEdgeLayout(f).pointCount() + 2];
			inter.add(ps[0] = new PortSlot(f, graph.getSourcePoint(f), 0, (byte) 0));

			int i = 0;
			for (ListCell c = graph.getPoints(f).firstCell(); c != null; c = c.next()) {
				Point p = (Point) c.getValue();
				PortSlot n = new PortSlot(f, p, i, (byte) 1);
				ps[i + 1] = n;
				inter.add(n);
				++i;
			}

			inter.add(ps[i + 1] = new PortSlot(f, graph.getTargetPoint(f), i,
					(byte) 2));
		}
	}

	private void moveNodes(Strip[] strips, LayoutGraph graph) {
		// Strip 0 is skipped, so its nodes keep their positions.
		for (int i = 1; i < strips.length; i++) {
			Strip right = strips[i];

			if ((i & 1) == 0 || !stacked) {
				double dx = right.offsetX, dy = right.offsetY;
				for (ListCell nc = right.nodes.firstCell(); nc != null; nc = nc
						.next()) {
					NodeBox nb = graph.getNodeBox((Node2) nc.getValue());
					nb.setLocation(nb.getX() + dx, nb.getY() + dy);
				}
			} else {
				// odd strips of stacked style are mirrored
				for (ListCell nc = right.nodes.firstCell(); nc != null; nc = nc
						.next()) {
					Node2 v = (Node2) nc.getValue();
					NodeBox cn = graph.getNodeBox(v);
					// Point reflection inside the strip bounds: a node whose right side is 150
					// from the left of a box spanning 100 to 300 lands with its left side at
					// 100+150 plus the offset; y is reflected the same way.
					cn.setLocation(right.bounds.x + right.offsetX
							+ (right.bounds.getMaxX() - (cn.getX() + cn
									.getWidth())),
							right.offsetY + right.bounds.y
									+ (right.bounds.y + right.bounds.height)
									- (cn.getY() + cn.getHeight()));

					// Port offsets are negated so the edge ends follow the reflected node.
					for (Edge2 e = v.firstInEdge(); e != null; e = e
							.nextInEdge()) {
						Point p = graph.getTargetOffset(e);
						graph.setTargetOffset(e, new Point(-p.x, -p.y));
					}

					for (Edge2 e = v.firstOutEdge(); e != null; e = e
							.nextOutEdge()) {
						Point p = graph.getSourceOffset(e);
						graph.setSourceOffset(e, new Point(-p.x, -p.y));
					}
				}
			}
		}
	}

	private void routeEdges(LayoutGraph graph, PortSlot[][] slots, Strip[] spStrips,
			Strip[] strips) {
		Strip fst;
		for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
			Edge2 e = ec.edge();

			// These points include the border bends added by insertStripBends, so actualSlots[i]
			// matches the i-th point.
			EventList track = graph.getPoints(e);
			EventList bpoints = new EventList();

			PortSlot[] actualSlots = slots[e.index()];
			fst = actualSlots[0].strip;
			Point source = graph.getSourcePoint(e);
			Point lastBend;

			ListCell bc = track.firstCell();
			for (int i = 1; bc != null; ++i, bc = bc.next()) {
				lastBend = (Point) bc.getValue();
				PortSlot ps = actualSlots[i];
				Strip next = ps.strip;

				// Adds the detour points needed when this bend lies in a different strip than the
				// previous point, before the bend itself is added.
				routeAcross(next, fst, spStrips, source, lastBend, bpoints,
						ps.track);
				source = lastBend;

				// set the bend point into its strip, mirrored in odd strips of stacked style
				if (stacked && (next.index & 1) != 0)
					bpoints.add(new Point(next.bounds.x + next.offsetX
							+ (next.bounds.getMaxX() - lastBend.x),
							next.offsetY + next.bounds.y
									+ (next.bounds.y + next.bounds.height
											- lastBend.y)));
				else
					bpoints.add(new Point(lastBend.x + next.offsetX,
							lastBend.y + next.offsetY));

				fst = next;
			}
			lastBend = graph.getTargetPoint(e);
			PortSlot ps = actualSlots[actualSlots.length - 1];
			Strip next = ps.strip;

			// The target slot's strip may differ from the strip of the last bend, which needs one
			// more detour.
			if (actualSlots[actualSlots.length - 1].strip != fst)
				routeAcross(next, fst, spStrips, source, lastBend, bpoints, ps.track);

			graph.setPoints(e, bpoints);
		}
	}

	private void arrangeStrips(Strip[] strips) {
		for (int i = 1; i < strips.length; i++) {
			Strip curStrip = strips[i - 1];
			Strip next = strips[i];
			// Renumbers every strip except the first to match its array position; parity of index
			// decides which strips routeEdges mirrors.
			next.index = i;
			// A strip with non-negative width is left-aligned with its predecessor and placed
			// below it. Without stacking, open insert tracks add room below; e.g. maxY 200, 3
			// tracks, spacing 5 and distance 10 give dy = 200+15-5+20 = 230.
			if (next.bounds.width >= 0) {
				double dx = curStrip.bounds.x + curStrip.offsetX - next.bounds.x;
				double dy;

				if (stacked)
					dy = curStrip.bounds.getMaxY() + curStrip.offsetY
							- next.bounds.y + nodeDistance;
				else {
					int nSlots = curStrip.inserts.size();
					if (nSlots > 0)
						dy = curStrip.offsetY + curStrip.bounds.getMaxY() - next.bounds.y
								+ nSlots * edgeSpacing - edgeSpacing
								+ nodeDistance * 2;
					else
						dy = curStrip.offsetY + curStrip.bounds.getMaxY() - next.bounds.y
								+ nodeDistance;
				}

				next.offsetX = dx;
				next.offsetY = dy;
			}
		}
		
		if (!stacked)
		    for (int i=1; i<strips.length; i++) 
			{
				// Each strip shifts right by the previous strip's insert tracks: (n-1)*edgeSpacing
				// + nodeDistance, so 3 tracks with spacing 5 and distance 10 give 20.
				Strip curStrip = strips[i-1];

				Strip next = strips[i];
				if (curStrip.inserts.size()>0) 
			    	{
					next.offsetX += curStrip.inserts.size()*edgeSpacing - edgeSpacing + nodeDistance;
			    	}

			}
		else
		for (int i=1; i<strips.length; i++) 
		{
		    // maybe there were no insert tracks at all!
		    final Strip curStrip = strips[(i&1) == 1?i:i-1];

		    Strip next = strips[i];
		    if (curStrip.inserts != null && curStrip.inserts.size() > 0) 
			{
				next.offsetX += curStrip.inserts.size()*edgeSpacing - edgeSpacing + nodeDistance;
			}
		}
	}

	private void assignTracks(Strip[] strips) {
		Strip strip;
		for (int k = 0; k < strips.length; k++) {
			strip = strips[k];
			// After sorting, each new y value opens the next track; ys 10,10,25 give tracks 0,0,1.
			// Equal ys share a track only when they are adjacent after the sort. routeAcross later
			// multiplies the track number by edgeSpacing.
			strip.slots.sort(new PortOrderComparator(this));
			ListCell c;
			int l = -1;
			double maxY = -Double.MAX_VALUE, minY = Double.MAX_VALUE, lst = Double.MAX_VALUE;
			for (c = strip.slots.firstCell(); c != null; c = c.next()) {
				PortSlot port = (PortSlot) c.getValue();
				// a new track for every distinct y
				if (lst != port.y) {
					++l;
					lst = port.y;
				}
				port.track = l;

				maxY = Math.max(maxY, port.y);
				minY = Math.min(minY, port.y);
			}

			// Grows this strip to cover the slot y range at both of its borders, and the next
			// strip at the shared border.
			if (strip.slots.size() > 0) {
				if (k > 0)
					RectUtil.union(strip.bounds, new Rectangle2D.Double(
							strips[k - 1].border, minY, 0,
							maxY - minY), strip.bounds);
				RectUtil.union(strip.bounds, new Rectangle2D.Double(strip.border, minY, 0,
						maxY - minY), strip.bounds);
				if (k < strips.length - 1)
					RectUtil.union(strips[k + 1].bounds, new Rectangle2D.Double(
							strip.border, minY, 0, maxY - minY),
							strips[k + 1].bounds);
			}
		}
	}

	private void linkSlotsToStrips(LayoutGraph graph, PortSlot[][] slots) {
		//
		// Compute the crossing points of the edges with the strip borders
		//
		for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
			Edge2 f = ec.edge();
			PortSlot[] ps = slots[f.index()];
			PortSlot lst = ps[0];

			// Every time a segment changes strip, the later slot takes the y where the segment
			// meets the border of the lower-index strip and is queued on that strip.
			// insertStripBends has already split segments that skip strips.
			for (int i = 1; i < ps.length; lst = ps[i++]) {
				PortSlot fst = ps[i];
				int drop = fst.strip.index - lst.strip.index;
				if (drop != 0) { // edge cuts strip boundary
					Point p1 = PortSlot.point(lst);
					Point p2 = PortSlot.point(fst);
					Strip strip = (drop > 0) ? lst.strip : fst.strip;

					fst.y = crossingY(p2, p1, strip);
					strip.slots.add(fst);
				}
			}
		}
	}

	private void insertStripBends(LayoutGraph graph, PortSlot[][] slots,
			Strip[] strips) {
		for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
			Edge2 e = ec.edge();

			// insert a bend point at every strip border an edge segment skips
			PortSlot[] ps = slots[e.index()];
			PortSlot fst = ps[0];
			for (int i = 1; i < ps.length; fst = ps[i++]) {
				PortSlot snd = ps[i];
				int drop = snd.strip.index - fst.strip.index;
				// Each pass adds a bend where the segment meets the current strip's right border,
				// assigns it to the next strip, and shifts the later slot indices. An edge from
				// strip 0 to strip 3 gains two such bends.
				for (; drop > 1; --drop) {
					List nPs = new ArrayList(Arrays.asList(ps));
					Strip nextStrip = strips[fst.strip.index + 1];
					Point p1 = PortSlot.point(fst);
					Strip strip = fst.strip;
					double newY = crossingY(PortSlot.point(snd), p1, strip);
					Point bp = new Point(strip.border, newY);
					fst = new PortSlot(e, bp, i, (byte) 1);
					fst.strip = nextStrip;
					nPs.add(i, fst);
					EventList bps = graph.getPoints(e);
					// Bend list positions are one below slot positions, since slot 0 is the source
					// end.
					bps.add(i - 1, bp);
					graph.setPoints(e, bps);
					for (int k = i + 1; k < nPs.size(); ++k)
						PortSlot.setIndex((PortSlot) nPs.get(k), k);
					ps = (PortSlot[]) nPs.toArray(new PortSlot[nPs.size()]);
					slots[e.index()] = ps;
					// Moves i past the new slot so the next pass continues from it towards snd.
					++i;
				}

				// The same splitting for segments that go back more than one strip; each bend lies
				// on the left neighbour's border and belongs to that strip.
				for (; drop < -1; ++drop) {
					List newSlots = new ArrayList(Arrays.asList(ps));
					Strip str = strips[fst.strip.index - 1];
					Point p1 = PortSlot.point(fst);
					double newY = crossingY(PortSlot.point(snd), p1, str);
					Point bp = new Point(str.border, newY);
					fst = new PortSlot(e, bp, i, (byte) 1);
					fst.strip = str;
					newSlots.add(i, fst);
					EventList bps = graph.getPoints(e);
					bps.add(i - 1, bp);
					graph.setPoints(e, bps);
					for (int k = i + 1; k < newSlots.size(); ++k)
						PortSlot.setIndex((PortSlot) newSlots.get(k), k);
					ps = (PortSlot[]) newSlots.toArray(new PortSlot[newSlots.size()]);
					slots[e.index()] = ps;
					++i;
				}
			}
		}
	}

	private void assignEndSlots(LayoutGraph graph, Strip[] strips,
			PortSlot[][] slots) {

		for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
			Node2 v = nc.node();
			Strip strip = strips[v.index()];

			// incoming edges end and outgoing edges start in the strip of the node
			Edge2 e;
			for (e = v.firstInEdge(); e != null; e = e.nextInEdge()) {
				PortSlot[] ps = slots[e.index()];
				// The last slot of an incoming edge and the first slot of an outgoing edge take
				// the strip of the node.
				ps[ps.length - 1].strip = strip;
			}

			for (e = v.firstOutEdge(); e != null; e = e.nextOutEdge())
				slots[e.index()][0].strip = strip;
		}
	}

	private Strip[] createStrips(EventList inter, PortSlot[][] ports,
			Strip[] strips, double wrapWidth) {
		ArrayList sl = new ArrayList();
		EventList nextSlots = new EventList();
		EventList nextInsert = new EventList();
		double lastX = -Double.MAX_VALUE;
		double stripStart = ((Interval) inter.first()).low, diff = 0;
		Strip nextStrip = new Strip(Double.MAX_VALUE);
		sl.add(nextStrip);
		double right = stripStart;

		for (ListCell e = inter.firstCell(); e != null; e = e.next()) {
			Interval chan = (Interval) e.getValue();
			// A cut is tried only when the next entry starts after everything seen so far has
			// ended, so no node box is split.
			if (lastX < chan.low && chan.low > right) {
				int maxJoint = nextInsert.size();
				// Open insert tracks reduce the usable width; wrap 500 with 3 tracks, spacing 5
				// and distance 10 leaves 480, and the width never falls below 100.
				double insertOffset = maxJoint > 0 ? edgeSpacing * maxJoint
						- edgeSpacing + nodeDistance : 0;
				
				double newW = Math.max(wrapWidth-diff-insertOffset, 100);
				// enough for start edge of channel?
				while (chan.low >= stripStart + newW) {
					EventList completed = nextInsert;
					// The completed strip keeps the old list object, and a new list built from it
					// collects the tracks of the next strip.
					nextInsert = new EventList(nextInsert);
					lastX = Math.max(lastX, stripStart + newW);
					diff = insertOffset;
					stripStart = lastX;
					newW = Math.max(
							Math.max(wrapWidth
									- diff
											- insertOffset,
									100), stripStart - chan.high() + 1);
					// complete strip
					nextStrip.inserts = completed;
					// Border is set before startStrip, which measures the crossing ys at the left
					// strip's border.
					nextStrip.border = lastX;
					// new strip
					nextStrip = startStrip(nextStrip, sl, nextInsert,
							lastX);
				}

				// If the entry would overrun the strip, the cut is made at the entry's start, but
				// only if the current strip already has a non-negative height.
				if (chan.low > stripStart && chan.high() > stripStart + newW) {
					EventList completed = nextInsert;
					nextInsert = new EventList(nextInsert);
					double start = chan.low;
					diff = insertOffset;
					stripStart = start;
					if (nextStrip.bounds.height >= 0) {
						newW = Math.max(
								Math.max(wrapWidth
										- diff
												- insertOffset,
										100), stripStart - chan.high() + 1);
						// complete strip
						nextStrip.inserts = completed;
						nextStrip.border = start;
						// new strip
						nextStrip = startStrip(nextStrip, sl, nextInsert,
								start);
					}
				}
			}

			right = Math.max(right, chan.high());
			lastX = chan.low;
			chan.addTo(nextSlots, nextInsert, nextStrip, ports, strips);
		}
		// last strip width
		nextStrip.border = lastX;
		return (Strip[]) sl.toArray(new Strip[sl.size()]);
	}
	
	private Strip startStrip(Strip left, ArrayList sl,
			EventList nextInsert, double x) {
		Strip next = new Strip(Double.MAX_VALUE);
		// index equals the strip's position in sl.
		next.index = sl.size();
		sl.add(next);

		// bound both strips by the insert tracks crossing the border
		if (nextInsert.size() > 0) {
			double minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
			for (ListCell s = nextInsert.firstCell(); s != null; s = s
					.next()) {
				PortSlot slot = (PortSlot) s.getValue();
				Edge2 e = PortSlot.edge(slot);
				EventList pts = ((LayoutGraph) e.getGraph()).getPath(e);
				Point p = PortSlot.point(slot);
				// The crossing of each open track is taken on the segment from the slot to the
				// next path point; a source slot uses path point 1.
				Point p2 = PortSlot.kind(slot) == 0 ? (Point) pts
						.get(1) : (Point) pts.get(PortSlot.portIndex(slot));
				double newY = crossingY(p, p2, left);
				minY = Math.min(minY, newY);
				maxY = Math.max(maxY, newY);
			}

			RectUtil.union(left.bounds, new Rectangle2D.Double(left.border, minY,
					1, maxY - minY), left.bounds);
			next.bounds.setFrame(x, minY, 1, maxY - minY);
		}

		return next;
	}

	/**
	 * Linear interpolation at x = border; source (100,40), target (0,0) and border 50 give 20. A
	 * vertical segment yields the midpoint of the two ys.
	 */
	private double crossingY(Point source, Point target, Strip sweep) {
		if (source.x == target.x)
			return (target.y + source.y) * 0.5;
		else
			return target.y
					+ (source.y - target.y)
					* (sweep.border - target.x)
					/ (source.x - target.x);
	}

	private void routeAcross(Strip src, Strip nextStrip, Strip[] sl,
			Point source, Point target, EventList bps, int t) {

		// Positive drop walks the borders from nextStrip up to src, negative drop walks them
		// downward; each border adds a detour around the strip ends.
		int drop = src.index - nextStrip.index;

		if (drop != 0) {
			// Edges on different tracks are offset by edgeSpacing each, so track 2 with spacing 5
			// runs 10 inside the outermost path.
			double track = t * edgeSpacing;
			if (drop > 0) {
				for (int k = nextStrip.index; k < src.index; k++) {
					Strip strip = sl[k];
					double insOff = strip.slots.size()
							* edgeSpacing - edgeSpacing;
					double lastY = crossingY(source, target, strip);

					Strip nextS = sl[k + 1];
					// In stacked style the detour turns on the right side when src.index is odd
					// and on the left otherwise, matching the mirroring of odd strips; each
					// crossing adds four points.
					if (stacked)
					{
						if ((src.index & 1) == 1)
						{
							bps.add(new Point(strip.border + strip.offsetX,
									lastY + strip.offsetY));
							double edge = Math
									.max(strip.bounds.getMaxX()
											+ strip.offsetX + nodeDistance,
											nextS.bounds.getMaxX() + nextS.offsetX
													+ nodeDistance);
							bps.add(new Point(edge + insOff - track,
									lastY + strip.offsetY));
							double nextY = nextS.offsetY + nextS.bounds.y
									+ (nextS.bounds.y + nextS.bounds.height
											- lastY);

							bps.add(new Point(edge + insOff - track,
									nextY));
							bps.add(new Point(nextS.offsetX + nextS.bounds.x
									+ (nextS.bounds.getMaxX() - strip.border),
									nextY));
						} else {
							double nextY = strip.bounds.y + strip.offsetY
									+ (strip.bounds.y + strip.bounds.height
											- lastY);

							bps.add(new Point(strip.bounds.x + strip.offsetX
									+ (strip.bounds.getMaxX() - strip.border),
									nextY));
							double edge = Math.min(strip.bounds.x
									+ strip.offsetX - nodeDistance,
									nextS.bounds.x + nextS.offsetX
											- nodeDistance);

							bps.add(new Point(edge - track, nextY));
							bps.add(new Point(edge - track, lastY
									+ nextS.offsetY));
							bps.add(new Point(strip.border + nextS.offsetX,
									lastY + nextS.offsetY));
						}
					} else {
						// Without stacking the edge leaves at the right border, passes through the
						// gap below the strip, and re-enters the next strip from its left, adding
						// six points per crossing.
						bps.add(new Point(strip.border + strip.offsetX, lastY
								+ strip.offsetY));
						double edge = strip.bounds.getMaxX() + strip.offsetX
								+ nodeDistance;

						bps.add(new Point(edge + insOff - track, lastY
								+ strip.offsetY));
						double nextY = strip.offsetY + strip.bounds.getMaxY()
								+ nodeDistance + insOff - track;

						bps.add(new Point(edge + insOff - track, nextY));
						bps.add(new Point(nextS.bounds.x + nextS.offsetX
								- nodeDistance - track, nextY));

						bps.add(new Point(nextS.bounds.x + nextS.offsetX
								- nodeDistance - track, lastY + nextS.offsetY));
						bps
								.add(new Point(strip.border + nextS.offsetX, lastY
										+ nextS.offsetY));
					}
				}
			} else {
				// Crosses from strip k back into strip k-1, using the border of k-1 and mirroring
				// the detours of the upward direction.
				for (int k = nextStrip.index; k > src.index; k--) {
					Strip right = sl[k];
					Strip strip = sl[k - 1];

					double insOff = strip.slots.size()
							* edgeSpacing - edgeSpacing;
					double lastY = crossingY(target, source, strip);

					if (stacked)
					{
						if ((src.index & 1) == 1)
						{
							double nextY = strip.bounds.y
									+ strip.offsetY
									+ (strip.bounds.y + strip.bounds.height - lastY);

							bps.add(new Point(strip.border + right.offsetX, lastY
									+ right.offsetY));
							double edge = Math.min(strip.bounds.x
									+ strip.offsetX, right.bounds.x
									+ right.offsetX);
							bps.add(new Point(edge - nodeDistance
									- track, lastY + right.offsetY));
							bps.add(new Point(edge - nodeDistance
									- track, nextY));

							bps.add(new Point(strip.offsetX + strip.bounds.x
									+ (strip.bounds.getMaxX() - strip.border),
									nextY));
						} else {
							double nextY = lastY + strip.offsetY;
							double rightY = right.offsetY
									+ right.bounds.y
									+ (right.bounds.y + right.bounds.height - lastY);

							double edge = Math.max(right.bounds.getMaxX()
									+ right.offsetX, strip.bounds.getMaxX()
									+ strip.offsetX);

							bps.add(new Point(right.offsetX + right.border
									+ right.bounds.getMaxX() - right.border,
									rightY));
							bps.add(new Point(edge + nodeDistance
									+ insOff - track, rightY));
							bps.add(new Point(edge + nodeDistance
									+ insOff - track, nextY));
							bps.add(new Point(strip.border + strip.offsetX,
									nextY));
						}
					} else {
						bps.add(new Point(strip.border + right.offsetX, lastY
								+ right.offsetY));
						bps.add(new Point(right.bounds.x + right.offsetX
								- nodeDistance - track, lastY
								+ right.offsetY));
						double nextY = strip.offsetY + strip.bounds.getMaxY()
								+ nodeDistance + insOff - track;

						bps.add(new Point(right.bounds.x + right.offsetX
								- nodeDistance - track, nextY));

						bps.add(new Point(strip.bounds.getMaxX()
								+ strip.offsetX + nodeDistance + insOff
								- track, nextY));
						bps.add(new Point(strip.bounds.getMaxX()
								+ strip.offsetX + nodeDistance + insOff
								- track, lastY + strip.offsetY));

						bps.add(new Point(strip.border + strip.offsetX, lastY
								+ strip.offsetY));
					}

				}
			}

		}
	}
}
