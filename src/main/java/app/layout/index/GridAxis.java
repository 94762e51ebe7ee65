/*
 * Models a regular grid of lines at offset + i * spacing, with separate offsets for x and y, and
 * maps coordinates to line indices, snaps intervals and points onto lines, and tests whether a
 * line falls inside an interval. floorIndex and ceilIndex find the nearest line strictly below or
 * above a value. fits, snapInterval and firstIndexWithin build on those two. snapWithin uses
 * firstIndexWithin as a guard and then bisects between neighbouring lines. Tracks are handled
 * through their interval, with useX taken as the negation of isVertical. All fields are final, so
 * an instance never changes after construction.
 */
package app.layout.index;

import app.editor.Encoder;

public final class GridAxis {
    /**
     * Tolerance used in coordinate comparisons and, inside floorIndex and ceilIndex, on the
     * quotient in index units.
     */
    private static final double EPSILON = 1.0E-6;
    /**
     * Lower limit for spacing; keeping spacing at least 1 also keeps the divisions in floorIndex
     * and ceilIndex away from zero.
     */
    private static final double MIN_SPACING = 1.0;
    private final double offsetX;
    private final double offsetY;
    private final double spacing;
    private static final long seed =
            Encoder.register(7068832310316577855L, -2546055919069634118L, null)
                .combine(143893648828858L);

    public GridAxis(final double offsetX, final double offsetY,
                    final double spacing) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        // A requested spacing of 0.25, zero or any negative value is stored as 1.0.
        this.spacing = Math.max(MIN_SPACING, spacing);
    }

    public double getOffsetX() {
        return this.offsetX;
    }

    public double getOffsetY() {
        return this.offsetY;
    }

    public double getSpacing() {
        return this.spacing;
    }

    /**
     * Tests whether the first line at or above interval.min() lies at or below interval.max(). An
     * interval with either end at plus or minus Double.MAX_VALUE counts as unbounded and always
     * fits. With offset 0 and spacing 10, [12,25] fits because 10 + 10 = 20 <= 25, while [12,18]
     * does not.
     */
    boolean fits(final Interval interval, final boolean useX) {
        if (interval.min() != -Double.MAX_VALUE
            && interval.max() != Double.MAX_VALUE) {
            final double d
                = coordinateAt(floorIndex(interval.min(), useX), useX);
            return d + spacing <= interval.max() + EPSILON;
        }
        return true;
    }

    // Halves the grid step up to the given number of times until a grid
    // line fits into the interval; returns the number of halvings or -1.
    int firstIndexWithin(final Interval interval, final boolean useX,
                         final int steps) {
        final boolean flag = Router.flag;
        // Example with offset 0 and spacing 10, interval [12,14] and steps 2: upper goes 20, 15,
        // 12.5, and 12.5 fits, so the result is 2; an unbounded interval gives 0.
        if (interval.min() != -Double.MAX_VALUE
            && interval.max() != Double.MAX_VALUE) {
            // Starts from the line strictly below min and the next line; upper is the candidate
            // that must land at or below max.
            double lower
                = coordinateAt(floorIndex(interval.min(), useX), useX);
            double upper = lower + spacing;
            int step = 0;
            int cmp;
            while (step <= steps) {
                final double limit = interval.max() + EPSILON;
                cmp = upper < limit ? -1 : upper == limit ? 0 : 1;
                if (flag)
                    return cmp;
                if (cmp <= 0)
                    return step;
                // Halves the bracket; lower moves up only while the midpoint is still below min,
                // so upper stays the smallest subdivision point not below min.
                final double mid = (lower + upper) / 2.0;
                if (mid < interval.min() - EPSILON) {
                    lower = mid;
                    if (flag)
                        upper = mid;
                } else {
                    upper = mid;
                }
                step++;
                if (flag)
                    break;
            }
            // No subdivision point within the allowed number of halvings lands inside the
            // interval.
            cmp = -1;
            return cmp;
        }
        return 0;
    }

    boolean fitsSegment(final Track q) {
        return fits(q.interval(), !q.isVertical());
    }

    double coordinateAt(final int i, final boolean useX) {
        return (double) i * spacing
               + (useX ? offsetX : offsetY);
    }

    /**
     * Returns the index of the nearest line strictly below d. Subtracting EPSILON before flooring
     * moves a value lying exactly on a line down to the line before it: with offset 0 and spacing
     * 10, d = 20 gives index 1, at coordinate 10. The check after the floor steps down once more
     * if rounding still left that line at or above d.
     */
    int floorIndex(final double d, final boolean useX) {
        final double floor
            = Math.floor((d - (useX ? offsetX : offsetY)) / spacing
                         - EPSILON);
        if (coordinateAt((int) floor, useX) >= d)
            return (int) (floor - 1.0);
        return (int) floor;
    }

    /**
     * Mirror of floorIndex that returns the nearest line strictly above d, so d = 20 with spacing
     * 10 gives index 3, at coordinate 30.
     */
    int ceilIndex(final double d, final boolean useX) {
        final double ceil
            = Math.ceil((d - (useX ? offsetX : offsetY)) / spacing
                        + EPSILON);
        if (coordinateAt((int) ceil, useX) <= d)
            return (int) (ceil + 1.0);
        return (int) ceil;
    }

    /**
     * Returns a track with the same label and orientation whose interval is cut to the outermost
     * grid lines inside it, or null when no line falls inside.
     */
    Track snapTrack(final Track segment) {
        final boolean useX = !segment.isVertical();
        final Interval interval = segment.interval();
        final Interval snapped = snapInterval(interval, useX);
        if (snapped != null)
            return new Track(snapped, segment.label(),
                             segment.isVertical());
        return null;
    }

    /**
     * first is the lowest line at or above min and last is the highest at or below max. With
     * spacing 10, [12,38] becomes [20,30] and [20,30] stays as it is. [12,18] yields null because
     * last (1) is below first (2).
     */
    Interval snapInterval(final Interval interval, final boolean useX) {
        final int first = floorIndex(interval.min(), useX) + 1;
        final int last = ceilIndex(interval.max(), useX) - 1;
        if (last >= first) {
            final double from = coordinateAt(first, useX);
            final double to = coordinateAt(last, useX);
            return new Interval(from, to);
        }
        return null;
    }

    /**
     * Snaps to whole grid lines only, because zero halvings are allowed.
     */
    double snapToward(final double d, final Interval interval,
                      final boolean useX) {
        return snapWithin(d, interval, useX, 0);
    }

    /**
     * Returns positive infinity when firstIndexWithin finds no subdivision that fits. Otherwise it
     * brackets the value clamped by interval.clamp between the line strictly below it and the next
     * line. It then bisects that bracket steps times toward the clamped value and picks one end by
     * its distance to the unclamped d.
     */
    double snapWithin(final double d, final Interval interval,
                      final boolean useX, final int steps) {
        final boolean flag = Router.flag;
        if (firstIndexWithin(interval, useX, steps) >= 0) {
            final double clamped = interval.clamp(d);
            double lower = coordinateAt(floorIndex(clamped, useX), useX);
            double upper = lower + spacing;
            int step = 0;
            int cmp;
            while (true) {
                if (step < steps) {
                    final double mid = (lower + upper) / 2.0;
                    cmp = mid > clamped ? 1 : mid == clamped ? 0 : -1;
                    if (flag)
                        break;
                    if (cmp >= 0) {
                        upper = mid;
                        if (flag)
                            lower = mid;
                    } else {
                        lower = mid;
                    }
                    step++;
                    if (!flag)
                        continue;
                }
                final double lowerDistance = Math.abs(lower - d);
                final double upperDistance = Math.abs(upper - d);
                cmp = lowerDistance < upperDistance ? -1
                    : lowerDistance == upperDistance ? 0 : 1;
                break;
            }
            // Ties in distance go to lower. lower is returned when it is preferred and its
            // overshoot is below EPSILON, or when upper overshoots by more than EPSILON and lower
            // overshoots less; otherwise upper is returned. Example with offset 0, spacing 10,
            // steps 0 and d = 13: the ends are 10 and 20, lower is nearer, so 10 is returned if
            // its overshoot is below EPSILON.
            final boolean preferLower = cmp <= 0;
            final double lowerOvershoot = interval.overshoot(lower);
            final double upperOvershoot = interval.overshoot(upper);
            if ((preferLower && lowerOvershoot < EPSILON)
                || (upperOvershoot > EPSILON
                    && lowerOvershoot < upperOvershoot)) {
                return lower;
            }
            return upper;
        }
        return Double.POSITIVE_INFINITY;
    }

    double snapToTrack(final double d, final Track q) {
        return snapToward(d, q.interval(), !q.isVertical());
    }

    /**
     * Formats the grid as Grid[(offsetX;offsetY); spacing], for example Grid[(0.0;0.0); 10.0].
     */
    public String toString() {
        final long key = seed ^ 0xa86c140be89L;
        return new StringBuffer().append("Grid[(").append(offsetX).append
                   (";").append
                   (offsetY).append
                   ("); ").append
                   (spacing).append
                   ("]").toString();
    }

    /**
     * Returns the distance from d to its snapped point on q, or positive infinity when no grid
     * line fits q's interval.
     */
    double distanceToGrid(final double d, final Track q) {
        final double snapped = snapToTrack(d, q);
        if (snapped == Double.POSITIVE_INFINITY)
            return Double.POSITIVE_INFINITY;
        return Math.abs(d - snapped);
    }
}
