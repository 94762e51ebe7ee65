package app.editor;

import strip.Edge;
import app.layout.EdgeLabelLayout;
import strip.LabelModel;
import strip.LabelPosition;
import strip.NodeBox;
import strip.EdgePaths;
import app.geom.Placement;
import app.geom.Path;
import app.geom.Point;
import app.geom.Size;
import app.geom.PathSegment;
import app.geom.PathCursor;
import app.geom.PathSegmentIterator;
import app.graph.EventList;

/**
 * A label is placed along an edge path from a LabelParameter that holds a position fraction and a
 * segment index. An index below zero makes the fraction run over the whole path length.
 */
public class EdgeLabelModel implements LabelModel
{
	private double offset = 0.0;
	private double ratio = 0.5;
	private double anchor = 0.5;
	private double rotation = 0.0;
	private double tolerance = 0.0;
	private double scale = 1.0;

	/**
	 * Returns the scale value of this model.
	 */
	public double getScale()
	{
		return scale;
	}

	/**
	 * Replaces the scale value with the new given value.
	 */
	public void setScale(double newValue)
	{
		scale = newValue;
	}

	/**
	 * Returns the rotation of this model.
	 */
	public double getRotation()
	{
		return rotation;
	}

	/**
	 * Replaces the rotation value with the new given value.
	 */
	public void setRotation(double newValue)
	{
		rotation = newValue;
	}

	/**
	 * Returns the ratio value for this model.
	 */
	public double getRatio()
	{
		return ratio;
	}

	/**
	 * Replaces the ratio value with the new given value.
	 */
	public void setRatio(double ratio)
	{
		this.ratio = ratio;
	}

	/**
	 * Returns the anchor value for this model.
	 */
	public double getAnchor()
	{
		return anchor;
	}

	/**
	 * Replaces the anchor value with the new given value.
	 */
	public void setAnchor(double anchor)
	{
		this.anchor = anchor;
	}

	/**
	 * Returns the offset value of this model.
	 */
	public double getOffset()
	{
		return offset;
	}

	/**
	 * Replaces the offset value with the new given value.
	 */
	public void setOffset(double newValue)
	{
		offset = newValue;
	}

	/**
	 * Returns a new state-object describing the middle of the whole path.
	 */
	public Object newState()
	{
		// Index -1 selects whole-path positioning, so 0.5 means half the total path length, not
		// the middle of one segment.
		return new LabelParameter(0.5, -1);
	}

	/**
	 * Determines the placement for the given context and state.
	 */
	public Placement getLabelPlacement(Size content,
									   Edge edge,
									   NodeBox source,
									   NodeBox target,
									   Object state)
	{
		// Any state that is not a LabelParameter, null included, falls back to the whole-path
		// middle instead of failing the cast.
		if (!(state instanceof LabelParameter)) {
			state = newState();
		}

		LabelParameter parameter = (LabelParameter) state;

		Vector3 result = new Vector3(null);

		computePosition(edge, source, target, parameter, result);

		return placeAt(content.width, content.height, result);
	}

	private Placement placeAt(double width, double height, Vector3 result)
	{
		// label angle: edge angle plus the model's rotation
		double angle = result.zCoord + getRotation();

		double cosOfAngle = Math.sin(angle);
		double sinOfAngle = -Math.cos(angle);

		// With the default anchor 0.5, anchorOff is -10 for a label 20 high, and it is 0 for
		// anchor 1.0. ratioOff is -20 for a label 40 wide at the default ratio 0.5.
		double anchorOff = height * (getAnchor() - 1.0);
		double ratioOff = -width * getRatio();

		double xCrd = result.xCoord + cosOfAngle * anchorOff - sinOfAngle * ratioOff;
		double yCrd = result.yCoord + sinOfAngle * anchorOff + cosOfAngle * ratioOff;

		return new Placement(xCrd, yCrd, width, height, cosOfAngle, sinOfAngle);
	}

	/**
	 * Returns the path for the given context.
	 */
	protected Path getPath(Edge edge,
						   NodeBox source,
						   NodeBox target)
	{
		return EdgePaths.computePath(edge, source, target, tolerance);
	}

	/**
	 * Fills result with the location and angle described by the given state.
	 */
	private void computePosition(Edge edge,
								 NodeBox source,
								 NodeBox target,
								 LabelParameter state,
								 Vector3 result)
	{
		int i = state.getIndex();
		Path path = getPath(edge, source, target);

		// *** No path, so we'll consider the direct connection.

		if (path.size() <= 0)
		{
			Point s = edge.getSourcePoint();
			Point t = edge.getTargetPoint();

			double xc = s.x * (1.0 - state.getPosition()) + t.x * state.getPosition();
			double yc = s.y * (1.0 - state.getPosition()) + t.y * state.getPosition();

			double tx = t.x - s.x;
			double ty = t.y - s.y;

			double l = Math.sqrt(tx * tx + ty * ty);

			// A zero-length direction uses the unit x axis, which keeps the angle at 0 instead of
			// dividing by zero.
			if (l > 0) {
				tx /= l;
				ty /= l;
			} else {
				tx = 1.0;
				ty = 0.0;
			}

			storeLocation(result, xc, yc, tx, ty);
		}

		// *** Unspecified position: Positioning along the whole path.

		else if (i < 0)
		{
			// This is the target distance from the path start. For a path 200 long at position
			// 0.5, the walk stops in the first segment whose end reaches 100.
			double l = path.length() * state.getPosition();

			Point last;
			PathCursor current = path.cursor();
			last = current.point();
			double lng = 0.0;

			for (current.next();
				 current.hasNext();
				 last = current.point(), current.next())
			{
				Point p = current.point();

				double xd = p.x - last.x;
				double yd = p.y - last.y;

				double segmentLen = Math.sqrt(xd * xd + yd * yd);

				if (lng + segmentLen >= l)
				{
					double pos = segmentLen > 0 ? (l - lng) / segmentLen : 0.0;

					double xc = last.x * (1.0 - pos) + p.x * pos;
					double yc = last.y * (1.0 - pos) + p.y * pos;

					double tx = xd;
					double ty = yd;

					if (segmentLen > 0) {
						tx /= segmentLen;
						ty /= segmentLen;
					} else {
						tx = 1.0;
						ty = 0.0;
					}

					storeLocation(result, xc, yc, tx, ty);
					return;
				}

				lng += segmentLen;
			}

			// When no segment reaches the distance, the label sits at the last point examined,
			// with its direction along the x axis.
			storeLocation(result, last.x, last.y, 1.0, 0.0);
		}

		// *** A segment index is provided.

		else
		{
			// Indices past the end are clamped to size() - 2, and the fraction then applies
			// between that segment's start and end.
			PathSegment s = path.segmentAt(
					Math.min(i, path.size() - 2));

			Point ps = s.getStart();
			Point pt = s.getEnd();

			double xc = ps.x * (1.0 - state.getPosition()) + pt.x * state.getPosition();
			double yc = ps.y * (1.0 - state.getPosition()) + pt.y * state.getPosition();

			double tx = pt.x - ps.x;
			double ty = pt.y - ps.y;

			double l = Math.sqrt(tx * tx + ty * ty);

			if (l > 0) {
				tx /= l;
				ty /= l;
			} else {
				tx = 1.0;
				ty = 0.0;
			}

			storeLocation(result, xc, yc, tx, ty);
		}
	}

	/**
	 * The point moves by offset perpendicular to the unit direction (tx, ty). For direction (1, 0)
	 * and offset 5 it moves 5 along +y. The direction angle goes into zCoord.
	 */
	void storeLocation(Vector3 result, double x, double y, double tx, double ty)
	{
		double off = getOffset();
		result.xCoord = x - ty * off;
		result.yCoord = y + tx * off;
		result.zCoord = computeAngle(tx, ty);
	}


	/**
	 * The arguments are the x and y of the direction, whatever their names say. The result is
	 * atan2(y, x), so direction (0, 1) gives PI/2.
	 */
	protected double computeAngle(double asin, double acos)
	{
		return Math.atan2(acos, asin);
	}


	/**
	 * Candidates are built for each segment longer than 0.1: one at its start, evenly spaced ones
	 * in between, and one at its end. Each is keyed by segment index and fraction.
	 */
	public EventList getPositions(EdgeLabelLayout env, Edge edge, NodeBox source, NodeBox target)
	{
		EventList result = new EventList();
		Placement placement = env.getPlacement();

		Vector3 lr = new Vector3(null);
		Path path = getPath(edge, source, target);

		int index = 0;
		double labelScale = getScale();
		double width = placement.getWidth();
		double height = placement.getHeight();
		Placement ref = new Placement(0.0, 0.0, width, height);

		ref.rotate(-getRotation());

		// The spacing unit along each segment is the x coordinate of the rotated label box's
		// centre.
		double skip = ref.getCenter().getX();

		for (PathSegmentIterator segs = path.segmentIterator(); segs.hasNext();)
		{
			Point ps = segs.current().getStart();
			Point pt = segs.current().getEnd();
			double ln = segs.current().getLength();

			if (ln > 0.1)
			{
				double xd = pt.x - ps.x;
				double yd = pt.y - ps.y;

				storeLocation(lr, ps.x, ps.y, xd / ln, yd / ln);

				LabelParameter state = new LabelParameter(0.0, index);

				result.add(new LabelPosition(
					placeAt(width, height, lr), state, env, false));

				// Number of interior steps is the scaled segment length divided by skip, capped at
				// 100. Take a 200-long segment with scale 1 and skip 20: report is 10, and the
				// fractions 0.1 to 0.9 fall between the two end positions.
				double minmax = labelScale * ln;
				int rest = (int) Math.floor(minmax / skip);

				int report = Math.min(100, rest);

				// When report is 0, the step is 1.0 and the inner loop never runs, so only the two
				// end positions are added.
				double dst = report == 0 ? 1.0 : 1.0 / report;
				double data = dst;

				int j = 0;
				for (int m = report - 1; j < m; j++, data += dst) {
					storeLocation(lr,
						ps.x * (1.0 - data) + pt.x * data,
						ps.y * (1.0 - data) + pt.y * data,
						xd / ln, yd / ln);
					state = new LabelParameter(data, index);
					result.add(new LabelPosition(
						placeAt(width, height, lr), state, env, false));
				}

				storeLocation(lr, pt.x, pt.y, xd / ln, yd / ln);
				state = new LabelParameter(1.0, index);
				result.add(new LabelPosition(
					placeAt(width, height, lr), state, env, false));
			}
			// index advances for every segment, including the skipped short ones, so it stays
			// equal to the segment index that computePosition later resolves.
			segs.next();
			index++;
		}

		// When the path is empty or every segment is 0.1 or shorter, one whole-path middle
		// position is added, so the result is never empty.
		if (result.isEmpty())
		{
			LabelParameter state = (LabelParameter) newState();

			computePosition(edge, source, target, state, lr);

			result.add(new LabelPosition(
				placeAt(width, height, lr), state, env, false));
		}
		return result;
	}

	/**
	 * Always returns a fresh whole-path middle state, and the given placement is ignored.
	 */
	public Object getState(Placement placement, Edge edge, NodeBox source, NodeBox target)
	{
		return newState();
	}

	/**
	 * Returns the label angle for the context's edge, or 0.0 if the realizer
	 * or one of its end nodes is missing.
	 */
	public double measure(EdgeContext elc)
	{
		// A null context fails here, while a missing realizer or end node yields the angle 0.0.
		if (elc == null) throw new NullPointerException();

		AbstractEdgeRealizer re = elc.getRealizer();

		if (re != null)
		{
			GraphElement source = re.getSourceNode();

			if (source != null)
			{
				GraphElement target = re.getTargetNode();

				if (target != null)
				{
					return getAngle(re, source, target, elc.getData());
				}
			}
		}

		return 0.0;
	}

	public double getAngle(Edge edge, NodeBox source, NodeBox target,
							 Object state) {
		if (!(state instanceof LabelParameter)) {
			state = newState();
		}

		LabelParameter parameter = (LabelParameter) state;

		Vector3 result = new Vector3(null);

		computePosition(edge, source, target, parameter, result);

		// This is the same angle placeAt uses: the edge direction plus the model rotation.
		return result.zCoord + getRotation();
	}

}
