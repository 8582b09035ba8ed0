/*
 * Fits four plane equations to all reference points when it is built: pixel x and y from longitude
 * and latitude, and both back. After that every conversion is a plain evaluation of the stored
 * coefficients. It overrides toXyPoint and toCoordinate directly, rounding pixels and returning
 * positions with altitude 0.
 */
package fendelor.location;

/**
 * First order polynomial ("POLY" in map.mf): pixel x and y as linear functions of longitude and
 * latitude and back, fitted by least squares to the reference points of all sections. Three
 * points give an exact fit.
 */
public class PolynomProjection extends MapProjectionBase {

	/** pixel x and y from (1, lon, lat) */
	private double[] mX, mY;
	/** longitude and latitude from (1, x, y) */
	private double[] mLon, mLat;

	public PolynomProjection(String[] parameters, ReferenceSection[] reference_sections) throws Exception {
		super(reference_sections);
		// All points of all sections go into one fit, so the sections share a single polynomial.
		int count = 0;
		for (int i = 0; i < mRefsections.length; i++)
			count += mRefsections[i].mRefPoints.length;
		double[] x = new double[count], y = new double[count], lon = new double[count], lat = new double[count];
		int k = 0;
		for (int i = 0; i < mRefsections.length; i++) {
			ReferencePoint[] p = mRefsections[i].mRefPoints;
			for (int j = 0; j < p.length; j++, k++) {
				x[k] = p[j].mImageX;
				y[k] = p[j].mImageY;
				lon[k] = p[j].mWorldCoordinate.getLongitude();
				lat[k] = p[j].mWorldCoordinate.getLatitude();
			}
		}
		// The forward and backward maps are fitted separately rather than inverted. Pixel to
		// position to pixel gives back the same pixel exactly only when the points lie exactly on
		// a plane.
		mX = fit(lon, lat, x);
		mY = fit(lon, lat, y);
		mLon = fit(x, y, lon);
		mLat = fit(x, y, lat);
	}

	/**
	 * Least squares of v = c0 + c1*u + c2*w through the normal equations, solved by Cramer's rule.
	 */
	private static double[] fit(double[] u, double[] w, double[] v) throws Exception {
		double n = u.length, su = 0, sw = 0, suu = 0, sww = 0, suw = 0, sv = 0, suv = 0, swv = 0;
		for (int i = 0; i < u.length; i++) {
			su += u[i];
			sw += w[i];
			suu += u[i] * u[i];
			sww += w[i] * w[i];
			suw += u[i] * w[i];
			sv += v[i];
			suv += u[i] * v[i];
			swv += w[i] * v[i];
		}
		double[][] m = { { n, su, sw }, { su, suu, suw }, { sw, suw, sww } };
		double[] r = { sv, suv, swv };
		double det = det(m);
		// Fewer than three points, or points on one line, make the normal matrix singular, and
		// such calibrations are refused.
		if (Math.abs(det) < 1e-30) {
			throw new Exception("PolynomProjection: reference points are collinear!");
		}
		double[] c = new double[3];
		for (int col = 0; col < 3; col++) {
			// Each coefficient is found by putting the right side into column col. E.g. points
			// (u,w,v) = (0,0,1), (1,0,3), (0,1,4) give det 1 and column determinants 1, 2 and 3,
			// so v = 1 + 2u + 3w.
			double[][] mc = { m[0].clone(), m[1].clone(), m[2].clone() };
			for (int row = 0; row < 3; row++)
				mc[row][col] = r[row];
			c[col] = det(mc) / det;
		}
		return c;
	}

	private static double det(double[][] m) {
		return m[0][0] * (m[1][1] * m[2][2] - m[1][2] * m[2][1])
				- m[0][1] * (m[1][0] * m[2][2] - m[1][2] * m[2][0])
				+ m[0][2] * (m[1][0] * m[2][1] - m[1][1] * m[2][0]);
	}

	public int[] toXyPoint(Coordinate point, int[] xy) {
		double[] v = ll2xy(point.getLatitude(), point.getLongitude());
		// A null xy gets a new array; otherwise the caller's array is filled and returned.
		if (xy == null)
			xy = new int[2];
		xy[0] = round(v[0]);
		xy[1] = round(v[1]);
		return xy;
	}

	public Coordinate toCoordinate(int x, int y) {
		double[] v = xy2ll(x, y);
		return new Coordinate(v[0], v[1], 0.0f);
	}

	protected double[] ll2xy(double phi, double lam) {
		return new double[] { mX[0] + mX[1] * lam + mX[2] * phi, mY[0] + mY[1] * lam + mY[2] * phi };
	}

	protected double[] xy2ll(double x, double y) {
		return new double[] { mLat[0] + mLat[1] * x + mLat[2] * y, mLon[0] + mLon[1] * x + mLon[2] * y };
	}
}
