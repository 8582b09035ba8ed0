/*
 * Round-trips an object graph of public fields through JsonSerializer and checks the JSONObject
 * behaviour that POI properties rely on. Summit covers a double, a float, a long above the int
 * range, a string with quotes and a non-ASCII letter, an int array, an enum, a boolean, a nested
 * object left null, an array holding a null and an ignored field. Holder checks how an "@type" key
 * is read where the field is declared as Object.
 */
package onyx.json;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** JSON as the program writes its DTOs and POI properties. */
@RunWith(RobolectricTestRunner.class)
public class JsonSerializerTest {

	public enum Kind { PEAK, HUT }

	public static class Point {
		public double lat;
		public float alt;
		public Point() {
		}
	}

	public static class Summit {
		public double lat;
		public float alt;
		public String name;
		public long id;
		public int[] heights;
		public Kind kind;
		public boolean visited;
		public Point base;
		public Point[] path;
		/**
		 * Starts as "x" and is never written, so reading back "x" shows the field kept its
		 * initializer.
		 */
		@JsonIgnore
		public String cache = "x";
	}

	public static class Holder {
		public Object value;
	}

	@Test
	public void objectsRoundTripWithTypesNullsAndIgnoredFields() throws Exception {
		Summit s = new Summit();
		s.lat = -0.5;
		s.alt = 3798.5f;
		s.name = "Gro\u00dfglockner \"GG\"";
		// 9000000000 is above the int range, so it must come back without narrowing; -0.5 and
		// 3798.5f are exact in binary, which makes a delta of 0 fine.
		s.id = 9000000000L;
		s.heights = new int[] { 1, -2 };
		s.kind = Kind.HUT;
		s.visited = true;
		s.path = new Point[] { new Point(), null };
		JsonSerializer serializer = new JsonSerializer();
		String text = serializer.toJson(s).toString();
		assertFalse(text.contains("cache"));
		assertFalse("null fields are left out", text.contains("base"));

		// without a declared type the "@type" written brings back the Summit
		Summit back = (Summit) serializer.toObject(new JSONObject(text), null);
		assertEquals(-0.5, back.lat, 0);
		assertEquals(3798.5f, back.alt, 0);
		assertEquals(s.name, back.name);
		assertEquals(9000000000L, back.id);
		assertArrayEquals(new int[] { 1, -2 }, back.heights);
		assertEquals(Kind.HUT, back.kind);
		assertTrue(back.visited);
		assertNull(back.base);
		assertEquals(2, back.path.length);
		assertNull(back.path[1]);
		assertEquals("x", back.cache);

		try {
			// The JSON names Summit, which cannot be assigned to String, so the call must throw
			// with "not assignable" in its message.
			serializer.toObject(new JSONObject(text), String.class);
			fail("a type that does not fit must be refused");
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains("not assignable"));
		}
	}

	@Test
	public void typeKeyBuildsNoObjectWhereOnlyObjectIsDeclared() throws Exception {
		JSONObject json = new JSONObject("{\"value\":{\"@type\":\"" + Point.class.getName() + "\"}}");
		Holder back = (Holder) new JsonSerializer().toObject(json, Holder.class);
		assertNull(back.value);
	}

	@Test
	public void propertiesTrackChangesAndFailUnchecked() {
		JSONObject props = new JSONObject("{\"url\":\"http://x.example\",\"ele\":12}");
		// The dirty flag is false after parsing, true after remove, reset by setMapDirty(false)
		// and true again after put; optString gives "" for a missing key.
		assertFalse(props.isMapDirty());
		assertEquals("", props.optString("phone"));
		assertEquals(12, props.getInt("ele"));
		props.remove("url");
		assertTrue(props.isMapDirty());
		props.setMapDirty(false);
		props.put("phone", "123");
		assertTrue(props.isMapDirty());
		assertArrayEquals(new String[] { "ele", "phone" }, sorted(JSONObject.getNames(props)));
		// An empty object has no names and gives null, not an empty array.
		assertNull(JSONObject.getNames(new JSONObject()));
		try {
			new JSONObject("{\"a\":");
			fail();
		} catch (RuntimeException e) {
			// no checked exception reaches the caller
		}
	}

	/**
	 * Sorts in place and returns the same array, so the key check does not depend on key order.
	 */
	private static String[] sorted(String[] a) {
		java.util.Arrays.sort(a);
		return a;
	}
}
