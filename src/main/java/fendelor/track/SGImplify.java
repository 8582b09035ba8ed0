package fendelor.track;

import java.util.Stack;

import shared.onyx.util.VectorNS;

/**
 * Polyline simplifiers over Tuple2f points. Tolerance is in coordinate units, and both methods
 * compare squared distances.
 */
public class SGImplify
{
    public final static double DEG_TO_RAD = Math.PI / 180;

    // Simplify a line with adaptive pre-processing.
    // Input: tol == simplification tolerance
    // V = polyline of 2D points
    // Output: simplified polyline, always including the first and last point
    public static VectorNS simplifyLine2D(float tol, VectorNS V)
    {
        // An empty V throws ArrayIndexOutOfBoundsException, since vt and mk have length 0 and
        // index 0 is used.
        int n = V.size();
        Object[] v = V.getAllElements();
        float tol2 = tol * tol; // work with distance-squared
        Tuple2f[] vt = new Tuple2f[n]; // vertex buffer
        int[] mk = new int[n]; // marker buffer
        VectorNS sV = new VectorNS();

        // STAGE 1. Vertex Reduction within tolerance of prior vertex cluster
        for (int b = 0; b < n; b++)
        {
            mk[b] = 0;
        }

        Tuple2f first = (Tuple2f) v[0];
        Tuple2f last = (Tuple2f) v[n - 1];
        vt[0] = first; // start at the beginning
        int k = 1; // counter for simplified points
        int pv = 0; // index of previous vertex

        for (int i = 1; i < n; i++)
        {
            Tuple2f t = (Tuple2f) v[i];
            Tuple2f pt = (Tuple2f) v[pv];
            // Compares against the last kept vertex, not the previous input point. With tol 1 and
            // x = 0, 0.4, 0.8, 1.2, only 0 and 1.2 are kept (0.64 < 1 ≤ 1.44).
            if (t.distanceSquared(pt) < tol2)
            {
                continue;
            }
            vt[k++] = t;
            pv = i;
        }
        // Puts back a last point dropped as too close, so vt always ends with the input's last
        // point and k ≥ 2 when n ≥ 2.
        if (pv < n - 1)
        {
            vt[k++] = (Tuple2f) v[n - 1];
        }

        // STAGE 2. Douglas-Peucker polyline simplification
        mk[k - 1] = 1;
        // Endpoints are marked here because simplifyDP2D marks only interior split points.
        mk[0] = 1;
        simplifyDP2D(tol, vt, 0, k - 1, mk);

        for (int i = 0; i < k; i++)
        {

            if (mk[i] == 1)
            {
                sV.addElement(vt[i]);
            }
        }

        // First und last point
        n = sV.size();
        if (n > 0 && (!last.equals(sV.elementAt(n - 1))))
        {
            sV.addElement(last);
        }

        if (!first.equals(sV.elementAt(0)))
        {
            sV.insertElementAt(first, 0);
        }

        return sV;
    }

    /*********************************************
     * Iterative Ramer Douglas Peucker (RDP) simplification.
     * 
     * Keeps the first and last point and every point whose squared distance to the segment between its bracketing
     * kept points exceeds the squared tolerance.
     *********************************************/
    public static VectorNS simplify(float tolerance, VectorNS locations)
    {
        // Empty input returns the same object; otherwise a new VectorNS is returned. One or two
        // points come back unchanged.
        int numLocs = locations.size();
        VectorNS simplified = new VectorNS(numLocs);

        // nothing to simplify for an empty list
        if (numLocs < 1)
        {
            return locations;
        }

        float t2 = tolerance * tolerance;
        int index = 0;

        // the stack temporarily stores the points we're going to bracket for the distance test
        Stack stack = new Stack();

        // this is going to mark what points in our list are to be kept
        // non-zero entries are kept
        // the values will get replaced by the squared distance if larger than the tolerance
        float[] mark = new float[numLocs];
        mark[0] = 1;
        mark[numLocs - 1] = 1;

        if (numLocs > 2)
        {
            int[] stackValCurMax = new int[2];
            stackValCurMax[0] = 0;
            stackValCurMax[1] = numLocs - 1;
            stack.push(stackValCurMax);

            int[] current;

            // Ranges are independent, so processing them in stack order does not change which
            // points are kept.
            while (stack.size() > 0)
            {
                current = (int[]) stack.pop();

                float maxSqDist = 0;
                // index is shared across ranges but is read only when maxSqDist > t2, which means
                // it was set in this pass.
                for (int i = current[0] + 1; i < current[1]; i++)
                {
                    float sqDist = distance((Tuple2f) locations.elementAt(i), (Tuple2f) locations.elementAt(current[0]),
                            (Tuple2f) locations.elementAt(current[1]));
                    if (sqDist > maxSqDist)
                    {
                        index = i;
                        maxSqDist = sqDist;
                    }
                }

                // A range with no interior point leaves maxSqDist at 0 and pushes nothing, which
                // ends the loop. The strict test drops a point exactly at the tolerance. The
                // stored value is above t2 ≥ 0, so it is nonzero and means keep.
                if (maxSqDist > t2)
                {
                    mark[index] = maxSqDist;

                    int[] stackValCurMax2 = new int[2];
                    stackValCurMax2[0] = current[0];
                    stackValCurMax2[1] = index;
                    stack.push(stackValCurMax2);

                    int[] stackValCurMax1 = new int[2];
                    stackValCurMax1[0] = index;
                    stackValCurMax1[1] = current[1];
                    stack.push(stackValCurMax1);
                }
            }
        }
        int size = locations.size();
        for (int i = 0; i < size; i++)
        {
            if (mark[i] != 0)
            {
                simplified.addElement(locations.elementAt(i));
            }
        }
        locations = simplified;
        return locations;
    }

    /*********************************************
     * distance
     * Get the squared distance of point c0 to the segment c1 c2.
     *********************************************/
    private static float distance(Tuple2f c0, Tuple2f c1, Tuple2f c2)
    {
        float distance = 0;
        // A zero-length segment would make the denominator of u zero, so the plain point distance
        // is used.
        if (c1.equals(c2))
        {
            distance = c2.distanceSquared(c0);
        }
        else
        {

            float s0lat = c0.x;
            float s0lng = c0.y;
            float s1lat = c1.x;
            float s1lng = c1.y;
            float s2lat = c2.x;
            float s2lng = c2.y;

            float s2s1lat = s2lat - s1lat;
            float s2s1lng = s2lng - s1lng;
            // u is the projection along c1→c2, 0 at c1 and 1 at c2. For c1=(0,0), c2=(2,0),
            // c0=(1,1): u = 0.5 and the squared distance is 1.
            float u = ((s0lat - s1lat) * (s2s1lat) + (s0lng - s1lng) * (s2s1lng)) / (s2s1lat * s2s1lat + s2s1lng * s2s1lng);

            // Projections outside the segment are measured to the nearer endpoint.
            if (u <= 0)
            {
                distance = c0.distanceSquared(c1);
            }
            else if (u >= 1)
            {
                distance = c0.distanceSquared(c2);
            }
            else
            {
                Tuple2f sa = new Tuple2f(c0.x - c1.x, c0.y - c1.y);
                Tuple2f sb = new Tuple2f((c2.x - c1.x) * u, (c2.y - c1.y) * u);
                distance = sa.distanceSquared(sb);
            }
        }

        return distance;
    }

    /**
     * Recursively marks in mk the interior vertices of v[j..k] farther than tol from the segment;
     * the caller marks j and k. Recursion depth grows with the number of splits.
     */
    private static void simplifyDP2D(float tol, Tuple2f[] v, int j, int k, int[] mk)
    {
        if (k <= j + 1) // there is nothing to simplify
            return;

        // check for adequate approximation by segment S from v[j] to v[k]
        int maxi = j; // index of vertex farthest from S
        float maxd2 = 0; // distance squared of farthest vertex
        float tol2 = tol * tol; // tolerance squared
        Tuple2f u = v[k].minus(v[j]); // segment direction vector
        // If v[j] equals v[k], cu and every cw are 0, so the first branch runs and nothing is
        // divided by zero.
        float cu = u.dot(u); // segment length squared

        // test each vertex v[i] for max distance from S
        Tuple2f w;
        Tuple2f Pb; // base of perpendicular from v[i] to S
        float b, cw, dv2; // dv2 = distance v[i] to S squared
        for (int i = j + 1; i < k; i++)
        {
            // compute distance squared
            w = v[i].minus(v[j]);
            cw = w.dot(u);
            if (cw <= 0)
            {
                dv2 = v[i].distanceSquared(v[j]);
            }
            else if (cu <= cw)
            {
                dv2 = v[i].distanceSquared(v[k]);
            }
            else
            {
                b = cw / cu;
                Pb = v[j].minus(u.times(-b));
                dv2 = v[i].distanceSquared(Pb);
            }
            // test with current max distance^2
            if (dv2 <= maxd2)
                continue;
            // v[i] is a new max vertex
            maxi = i;
            maxd2 = dv2;
        }
        // The strict test drops a vertex exactly at the tolerance.
        if (maxd2 > tol2)
        {
            // error is worse than the tolerance
            // split the polyline at the farthest vertex from S
            mk[maxi] = 1; // mark v[maxi] for the simplified polyline
            // recursively simplify the two subpolylines at v[maxi]
            simplifyDP2D(tol, v, j, maxi, mk); // polyline v[j] to v[maxi]
            simplifyDP2D(tol, v, maxi, k, mk); // polyline v[maxi] to v[k]
        }
        // else the approximation is OK, so ignore intermediate vertices
        return;
    }
}
