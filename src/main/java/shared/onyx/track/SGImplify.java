package shared.onyx.track;

import java.util.Stack;

import shared.onyx.util.VectorNS;

/**
 * 
 * This is a implementation of the Ramer-Douglas-Peucker algorithm to simplify
 * LineString polygons by removing extraneous points.
 */
public class SGImplify {

    // convert degree to radian
    public static final double DEG_TO_RAD = 0.017453292519943295; // M_PI / 180;

    /**
    * Simplifies a 2D polyline: drops points closer than the tolerance to the
    * previously kept point, then runs Douglas-Peucker on the remainder.
    * The first and last points are always kept.
    * @return the simplified points.
    */
    public static VectorNS simplifyLine2D(float tolerance, VectorNS points)
    {
        // points must hold at least one Tuple2f, because p[0] and p[vs-1] are read
        // unconditionally.
        int vs = points.size();
        Object[] p = points.getAllElements();
        float sqtol = tolerance * tolerance;	// use squared tolerance

        Tuple2f[] pp = new Tuple2f[vs];
        // An entry of 1 marks a point to keep, and 0 a point to drop.
        int[] dropped = new int[vs];
        VectorNS result = new VectorNS();
        for (int k=0; k<vs; k++)
        {
            dropped[k] = 0;
        }
        Tuple2f end1 = (Tuple2f) p[0];
        Tuple2f end2 = (Tuple2f) p[vs-1];
        pp[0] = end1;
        int ppi = 1;
        int lastValue = 0;
        for (int i=1; i<vs; i++)
        {
            // keep the point unless it is closer than the tolerance to the last kept one
            Tuple2f currentPoint = (Tuple2f) p[i];
            float squared = currentPoint.distanceSquared((Tuple2f) p[lastValue]);
            // Written as !(d < tol) so a point exactly at the tolerance is kept. Distances are
            // compared squared to avoid square roots.
            if (!(squared < sqtol))
            {
                pp[ppi++] = currentPoint;
                lastValue = i;
            }
        }
        // Appends the last input point when the loop skipped it, so pp always ends with p[vs-1].
        if (lastValue < vs-1)
        {
            pp[ppi++] = (Tuple2f) p[vs-1];
        }
        // run a marginally smart version of Douglas-Peucker, on a connected
        // 2d line only (no fancy business here)
        dropped[ppi-1] = 1;
        dropped[0] = 1;
        // Passes the unsquared tolerance, because simplifyDP2D squares it itself.
        simplifyDP2D(tolerance, pp, 0, ppi - 1, dropped);
        for (int k=0; k<ppi; k++)
        {
            if (dropped[k] == 1)
            {
                result.addElement(pp[k]);
            }
        }
        int resultSize = result.size();
        // Guarantees the result starts with the first input point and ends with the last.
        if (resultSize > 0 && !end2.equals(result.elementAt(resultSize - 1)))
        {
            result.addElement(end2);
        }
        if (!end1.equals(result.elementAt(0)))
        {
            result.insertElementAt(end1, 0);
        }
        return result;
    }

    /**
    * This method SIMPLIFY inductively runs a line simplification algorithm
    * with the Stack class.
    * This approximation of the Douglas-Peucker line simplification accepts
    * a tolerance value (should be provided in the length of the coordinate
    * system) whose purpose is to adjust the strictness of the rendering.
    * Because of the way the Douglas-Peucker algorithm works, the lines
    * retain their shape.
    * @param points the points to simplify
    * @return the simplified points, or the given points if they are empty
    */
    public static VectorNS<Tuple2f> simplify(float tolerance,
    VectorNS<Tuple2f> points)
    {
        int n = points.size();
        VectorNS result = new VectorNS<Tuple2f>(n);
        // distance() returns squared distances, so the tolerance is squared to compare in the same
        // units.
        float epsilon = tolerance * tolerance;

        if (n < 1)
        {
            return points;
        }

        // split line with a stack
        Stack stack = new Stack();
        float [] split = new float [n]; // mark split points
        int [] indices;
        // Each stack entry is an index range {start, end} whose endpoints are already kept.
        stack.push(new int [] { 0, n - 1 });
        split[0] = 1;
        split[n - 1] = 1;
        float distance = 0, max_distance = 0;
        int index = 0;
        // With one or two points, only the endpoints exist and both are kept.
        if (n > 2)
        {
            while (stack.size() > 0)
            {
                indices = (int []) stack.pop();
                max_distance = 0;
                for (int i = indices[0] + 1; i < indices[1]; i++)
                {
                    distance = distance((Tuple2f)points.elementAt(i),
                                        (Tuple2f)points.elementAt(indices[0]),
                                        (Tuple2f)points.elementAt(indices[1]));
                    if (distance > max_distance)
                    {
                        index = i;
                        max_distance = distance;
                    }
                }

                if (max_distance > epsilon)
                {
                    // Stores the split distance. Any nonzero entry marks the point as kept.
                    split[index] = max_distance;
                    stack.push(new int [] { indices[0], index });
                    stack.push(new int [] { index, indices[1] });
                }
            }
        }

        for (int i=0, m=points.size(); i < m; i++)
        {
            if (split[i] != 0)
            {
                result.addElement(points.elementAt(i));
            }
        }

        return result;
    }

    /**
     * Squared distance from d to segment a1-a2, or to a1 when both ends coincide.
     */
    private static float distance(Tuple2f d, Tuple2f a1, Tuple2f a2)
    {
        if (a1.equals(a2))
        {
            return a2.distanceSquared(d);
        }

        float dx = d.x;
        float dy = d.y;
        float x1 = a1.x;
        float y1 = a1.y;
        float x2 = a2.x;
        float y2 = a2.y;
        float x2x1 = x2-x1;
        float y2y1 = y2-y1;
        // Projection parameter of d onto the line. For example, a1=(0,0), a2=(2,0), d=(1,1) gives
        // diff=0.5, foot (1,0) and squared distance 1.
        float diff = ((dx - x1) * x2x1 + (dy - y1) * y2y1) /
        (x2x1 * x2x1 + y2y1 * y2y1);

        // Outside 0..1 the projection misses the segment, so the nearer endpoint is used.
        if (diff <= 0f)
        {
            return d.distanceSquared(a1);
        }
        else if (diff >= 1f)
        {
            return d.distanceSquared(a2);
        }
        return new Tuple2f(d.x - a1.x, d.y - a1.y).distanceSquared(
        new Tuple2f((a2.x - a1.x) * diff, (a2.y - a1.y) * diff));
    }

    /**
     * Recursive Douglas-Peucker on v[j..k]. It sets mk[i]=1 for each kept inner vertex and leaves
     * marking j and k to the caller.
     */
    private static void simplifyDP2D(float tol, Tuple2f[] v, int j, int k,
    int[] mk)
    {
        if (k <= j + 1) // there is nothing to simplify
        {
            return;
        }

        // check for adequate approximation by segment S from v[j] to v[k]
        int maxi	= j;		// index of vertex farthest from S
        float maxd2 = 0f;		// distance squared of farthest vertex
        float tol2 = tol * tol;	// tolerance squared
        Tuple2f S[] = {v[j],v[k]};	// segment from v[j] to v[k]
        Tuple2f u = S[1].minus(S[0]);	// segment direction vector
        float cu = u.dot(u);		// segment length squared

        // test each vertex v[i] for max distance from S
        Tuple2f  w;
        Tuple2f   Pb;		// base of perpendicular from v[i] to S
        float  b, cw, dv2;		// dv2 = distance v[i] to S squared

        for (int i=j+1; i<k; i++)
            {
            // compute distance squared
            w = v[i].minus(S[0]);
            cw = w.dot(u);
            if ( cw <= 0 )
                {
                dv2 = v[i].distanceSquared(S[0]);
                }
            else if ( cu <= cw )
                {
                dv2 = v[i].distanceSquared(S[1]);
                }
            else
                {
                // In this branch 0 < cw < cu, so b lies strictly between 0 and 1.
                b = cw / cu;
                Pb = S[0].minus(u.times(-b));
                dv2 = v[i].distanceSquared(Pb);
                }
            // test with current max distance squared
            if (dv2 <= maxd2)
            {
                continue;
            }

            // v[i] is a new max vertex
            maxi = i;
            maxd2 = dv2;
        }

        // Strict comparison, so a vertex exactly at the tolerance is dropped.
        if (maxd2 > tol2)        // error is worse than the tolerance
            {
            // split the polyline at the farthest vertex from S
            mk[maxi] = 1;      // mark v[maxi] for the simplified polyline
            // recursively simplify the two subpolylines at v[maxi]
            simplifyDP2D( tol, v, j, maxi, mk );  // polyline v[j] to v[maxi]
            simplifyDP2D( tol, v, maxi, k, mk );  // polyline v[maxi] to v[k]
            }
        // else the approximation is OK, so ignore intermediate vertices
        return;
    }
}
