/*
 * Pairs two drag tools that form a segment and tests the segment against a node snap line. The
 * constructor sets the orientation: equal x gives horizontal, equal y gives not horizontal, and a
 * pair that fits neither is inactive. clipSegment compares only pairs whose orientation matches
 * the line's. It returns a hit when the segment lies within area of the line and its span extends
 * past both ends of the line. shift moves both tools together.
 */
package app.editor;

public final class SegmentPair
{
	private final DragTool first;
	private final DragTool second;
	/**
	 * Orientation flag that decides which coordinate is compared when
	 * snapping.
	 */
	final boolean horizontal;
	/**
	 * Whether this pair can produce a snap result at all.
	 */
	private final boolean active;

	public DragTool getSecond()
	{
		return second;
	}

	public DragTool getFirst()
	{
		return first;
	}

	void shift(double tx, double ty)
	{
		first.translate(tx, ty);
		second.translate(tx, ty);

	}

	public SegmentPair(DragTool first, DragTool second)
	{
		double dx = first.getPoint().x - second.getPoint().x;
		double dy = first.getPoint().y - second.getPoint().y;

		// Identical points still count when the kinds differ. With dx=0, dy=0 and equal kinds, the
		// case falls to the dy==0 test, which accepts the pair only if the indices differ.
		if (dx == 0
				&& (dy != 0 || first.getKind() != second.getKind()))
		{
			horizontal = true;
			active = true;
		}
	    else if (dy == 0
                && (dx != 0 || first.getIndex() != second
                    .getIndex()))
        {
            horizontal = false;
            active = true;
        }
		else
		{
			// Inactive pairs keep horizontal true, but clipSegment returns NONE for them before
			// reading it.
			active = false;
			horizontal = true;
		}

		this.first = first;
		this.second = second;

	}

	HitResult clipSegment(NodeSnapLine snapSrc, app.geom.Point snapDiff,
			double xs, double ys, double area)
	{
		if (!active)
		{
			return HitResult.NONE;
		}
		else 
		{
		    int nodeSnapDir = snapSrc.getOrientation();

			// A horizontal pair is tested only against a line of orientation 1, and a
			// non-horizontal pair only against any other orientation.
			if (horizontal == (nodeSnapDir == 1))
			{
			    final app.geom.Point sn = snapSrc.getPoint();
				double dx;
				double dy;
				double tx;

				if (horizontal)
				{
					// tx and dx are reused: tx first holds the pair's world coordinate, then both
					// hold the span's minimum and maximum; dy is the offset from the snap point to
					// the segment.
					tx = first.toWorldX(xs);
					dy = sn.x - tx;

					if (Math.abs(dy) < area)
					{
					    tx = Math.min(first.toWorldY(ys), second
                                .toWorldY(ys));
						dx = Math.max(first.toWorldY(ys),second
                                .toWorldY(ys));

						// The comparisons are strict, so the span must extend past both ends. Span
						// 0–100 covers low 10 and high 90, but span 10–100 does not cover low 10.
						if (tx < snapSrc.getLow() && dx > snapSrc.getHigh())
						{
						    if (snapSrc instanceof FixedSpan) {
						        // FixedSpan sources get a HorizontalSnapHit that carries this
						        // pair; others use HitResult.of. Both report half the line size
						        // and the position xs shifted by snapDiff.x and the offset dy.
						        return new HorizontalSnapHit(
                                        this,
                                        snapSrc.getSize() * .5,
                                        null,
                                        true,
                                        snapDiff.x + xs + dy,
                                        snapSrc.getRef(), snapSrc);						        
						    }
                            return HitResult.of(snapSrc.getSize() * .5, snapSrc, true,
                                snapDiff.x + xs + dy, snapSrc.getRef());
						}
					}
				}
				else
				{
					// Mirrors the branch above with the axes swapped: y gives the offset and x
					// gives the span.
					tx = first.toWorldY(ys);
					dy = sn.y - tx;

					if (Math.abs(dy) < area)
					{
						tx = Math.min(first.toWorldX(xs), second
								.toWorldX(xs));
						dx = Math.max(first.toWorldX(xs),second
                                .toWorldX(xs));

						if (tx < snapSrc.getLow() && dx > snapSrc.getHigh())
						{
                            if (snapSrc instanceof FixedSpan) {
                                return new VerticalSnapHit(
                                        this,
                                        snapSrc.getSize() * .5,
                                        null,
                                        false,
                                        snapDiff.y + ys + dy,
                                        snapSrc.getRef(), snapSrc);                             
                            }
                                return HitResult.of(snapSrc.getSize() * .5, snapSrc, false,
                                        snapDiff.y + ys + dy, snapSrc.getRef());
						}
					}
				}
			}
		}
		return HitResult.NONE;
	}

    static DragTool firstOf(SegmentPair v)
    {
        return v.first;
    }

    static DragTool secondOf(SegmentPair v)
    {
        return v.second;
    }
}
