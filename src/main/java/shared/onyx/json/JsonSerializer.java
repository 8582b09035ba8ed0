/*
 * Converts objects to and from JSONObject trees by reflecting over their fields. toJson walks each
 * non-static, non-ignored field and asks requestFindWriter for a per-type writer, recursing into
 * nested objects when there is none. toObject reverses this: an "@type" key picks the concrete
 * class (checked by isAllowedType), then either a constructor taking a JSONObject builds the
 * object or the no-arg constructor runs and each key is assigned through a reader from
 * requestFindReader. Reader and writer caches and the one-slot constructor cache live on the
 * instance and persist between calls.
 */
package shared.onyx.json;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Iterator;

import onyx.reflect.EnumHelper;

import shared.onyx.log.OnyxLogger;
import onyx.json.EntityCache;

public class JsonSerializer
{
	/**
	 * Holds the fully qualified class name; toJson writes it and toObject loads that class in
	 * place of the type argument.
	 */
	private static final String TypeKey = "@type";
	/**
	 * toJson writes this key with true for a null object; toObject returns null whenever the key
	 * is present, whatever its value.
	 */
	private static final String IsNull = "@null";

	/**
	 * write stores a value under a key of an object; writeArray appends it as one array element,
	 * which ArrayWriter uses for each element.
	 */
	interface IEntityWriter
	{
		public void write(JsonSerializer json, String key, Object value, JSONObject jsonObj) throws Exception;

		public void writeArray(JsonSerializer json, Object value, JSONArray jsonObj) throws Exception;
	}

	/**
	 * The keyed form reads fields; the indexed form reads array elements for ArrayReader.
	 */
	interface IEntityReader
	{
		public Object read(JsonSerializer json, JSONObject value, String key, Class type) throws Exception;

		public Object read(JsonSerializer json, JSONArray value, int index, Class type) throws Exception;
	}

	/**
	 * When true, toJson uses getDeclaredFields, so only fields declared on the class itself, and
	 * makes them accessible; when false, getFields gives public fields including inherited ones.
	 */
	private boolean privateFields;
	private boolean mAddType;
	/**
	 * These three fields cache the constructor lookup for one type only; asking for a different
	 * type resets them.
	 */
	private boolean noJsonContructor;
	private Constructor jsonConstructor;
	private Class jsonConstructorType;
	/**
	 * Keyed by type name, except arrays and enums, which share one key each.
	 */
	private EntityCache<IEntityReader> mEntityReaderCache = new EntityCache<IEntityReader>();
	private EntityCache<IEntityWriter> mEntityWriterCache = new EntityCache<IEntityWriter>();

	private static Class convertStringToType(String str) throws Exception
	{
		// Passing false loads the class without running its static initializers at this point.
		return Class.forName(str, false, JsonSerializer.class.getClassLoader());
	}

	private static boolean isAllowedType(Class type, Class declared)
	{
		if (IJsonDto.class.isAssignableFrom(type))
		{
			return true;
		}
		return declared != null && declared != Object.class && declared.isAssignableFrom(type);
	}

	public JsonSerializer()
	{
		// Type names are written by default.
		this(true);
	}

	public JsonSerializer(boolean addType)
	{
		this.mAddType = addType;
	}

	public JsonSerializer usePrivateFields(boolean usePrivateFields)
	{
		this.privateFields = usePrivateFields;
		return this;
	}

	/**
	 * Looks up a public constructor taking a JSONObject; a failed lookup is remembered so repeated
	 * calls for the same type skip reflection, but alternating types repeat the lookup each time.
	 */
	private Constructor getJsonConstructorSilent(Class type)
	{
		if (type != jsonConstructorType)
		{
			jsonConstructorType = type;
			jsonConstructor = null;
			noJsonContructor = false;
		}
		if (noJsonContructor)
			return null;
		if (jsonConstructor != null)
			return jsonConstructor;
		try
		{
			jsonConstructor = type.getConstructor(JSONObject.class);
		} catch (Exception e2)
		{
			noJsonContructor = true;
		}
		return jsonConstructor;
	}

	/**
	 * if object has key '@type', the type param is ignored.
	 */
	public Object toObject(JSONObject json, Class type) throws Exception
	{
		// The null marker is checked first, so it wins even when "@type" is also present.
		if (json.has(JsonSerializer.IsNull))
		{
			return null;
		} else if (json.has(JsonSerializer.TypeKey))
		{
			// The caller's type is kept before being replaced, so the loaded class is checked
			// against what the caller expected.
			Class declared = type;
			type = convertStringToType(json.getString(TypeKey));
			if (!isAllowedType(type, declared))
			{
				throw new Exception("Type not allowed for Object: " + type.getName());
			}
		}
		// Reached when the caller passed null and the JSON carries no "@type".
		if (type == null)
		{
			throw new Exception("No type for Object: " + json);
		}

		Constructor jsonConstructor = getJsonConstructorSilent(type);

		// With such a constructor the whole JSON is handed over and no fields are filled here.
		if (jsonConstructor != null)
		{
			return jsonConstructor.newInstance(json);
		}

		// Otherwise the class needs an accessible no-arg constructor; fields absent from the JSON
		// keep the values it sets.
		Object ret = type.newInstance();
		Field f = null;

		Iterator<Object> it = json.keys();
		while (it.hasNext())
		{
			String key = (String) it.next();
			// "@type" names the class, not a field; "@null" never gets here because it returned
			// above.
			if (key.equals(TypeKey))
			{
				continue;
			}
			try
			{
				try
				{ // 'field'
					// getDeclaredField finds any field declared on the type itself; getField then
					// finds public inherited ones, so a private inherited field is not found and
					// its key is skipped.
					f = type.getDeclaredField(key);
				} catch (NoSuchFieldException e)
				{
					try
					{
						f = type.getField(key);
					} catch (NoSuchFieldException ex)
					{
						/**
						 * skip keys without a matching field,
						 * assignment errors are logged below.
						 **/
						continue;
					}
				}
				// Needed to assign private fields, whatever privateFields is set to.
				f.setAccessible(true);
				Class currentType = f.getType();
				// Without a reader the field is a nested object read recursively, with the field
				// type as the declared type, so a nested "@type" must also pass isAllowedType.
				IEntityReader reader = requestFindReader(currentType);
				Object value = null;
				if (reader != null)
				{
					value = reader.read(this, json, key, currentType);
				} else
				{
					value = toObject(json.getJSONObject(f.getName()), currentType);
				}
				// For primitive fields the boxed value is unboxed; a null value there throws and
				// is logged below.
				f.set(ret, value);
			} catch (Exception e)
			{
				// Failures are per key: the loop continues, so the returned object may be only
				// partly filled.
				OnyxLogger.error("#FillField \"" + key + "\" failed!", e);
			}
		}

		return ret;
	}

	public JSONObject toJson(Object obj) throws Exception
	{
		return toJson(obj, null);
	}

	/**
	 * Returns the first declared annotation whose runtime class implements anoClass, or null when
	 * none does.
	 */
	private static Annotation getAnnotation(Field f, Class anoClass)
	{
		Annotation[] objs = f.getDeclaredAnnotations();
		Annotation anno = null;

		for (int i = 0; i < objs.length; i++)
		{
			if (anoClass.isAssignableFrom(objs[i].getClass()))
			{
				anno = objs[i];
				break;
			}
		}

		return anno;
	}

	public JSONObject toJson(Object obj, Class type) throws Exception
	{
		JSONObject ret = new JSONObject();

		if (obj == null)
		{
			ret.put(JsonSerializer.IsNull, true);
			return ret;
		}

		Class objType = obj.getClass();

		// the type is only written when it differs from the declared one
		if (mAddType && type != objType)
		{
			ret.put(JsonSerializer.TypeKey, objType.getName());
		}

		Field[] fArray;
		if (privateFields)
		{
			fArray = objType.getDeclaredFields();
		} else
		{
			fArray = objType.getFields();
		}

		for (int i = 0, size = fArray.length; i < size; i++)
		{
			Field f = fArray[i];

			// Static fields are never written.
			if ((f.getModifiers() & Modifier.STATIC) != 0)
			{
				continue;
			}

			JsonIgnore anoUnserialized = (JsonIgnore) getAnnotation(f, JsonIgnore.class);
			if (anoUnserialized != null)
			{
				continue;
			}
			// Public fields from getFields are already accessible.
			if (privateFields)
			{
				f.setAccessible(true);
			}
			Class currentType = f.getType();
			IEntityWriter writer = requestFindWriter(currentType);
			String name = f.getName();
			Object retval = null;
			retval = f.get(obj);
			// Null fields are left out rather than written as "@null"; on reading, such a field
			// keeps its constructor value.
			if (retval == null)
			{
				continue;
			}
			if (writer != null)
			{
				writer.write(this, name, retval, ret);
			} else if (!currentType.isPrimitive() && !currentType.isEnum())
			{
				ret.put(name, toJson(retval, currentType));
			} else
			{
				// Primitives with no writer, such as byte, short or char, are dropped from the
				// output.
				System.out.println("WARNING: No serializer for primitive: " + currentType.getName());
			}
		}

		return ret;
	}

	/**
	 * Arrays and enums are answered before the cache is consulted; other types are looked up by
	 * name. Null means no writer (nested objects), which callers treat as a cue to recurse.
	 */
	protected IEntityWriter requestFindWriter(Class currentType)
	{
		IEntityWriter writer;

		if (currentType.isArray())
		{
			writer = mEntityWriterCache.add("@array", new ArrayWriter());
		} else if (currentType.isEnum())
		{
			writer = mEntityWriterCache.add("@enum", new EnumWriter());
		} else
		{

			String typename = currentType.getName();

			writer = this.mEntityWriterCache.get(typename);

			if (writer != null)
			{
				return writer;
			}
			if (currentType == String.class)
			{
				// String, int, long and boolean values are written as strings via toString, e.g.
				// int 42 becomes "42" and true becomes "true".
				writer = mEntityWriterCache.add(typename, new ToStringWriter());
			} else if (currentType.getName().equals("int") || currentType.getName().equals("java.lang.Integer"))
			{
				writer = mEntityWriterCache.add(typename, new ToStringWriter());
			} else if (currentType.getName().equals("long") || currentType.getName().equals("java.lang.Long"))
			{
				writer = mEntityWriterCache.add(typename, new ToStringWriter());
			} else if (currentType.getName().equals("double") || currentType.getName().equals("java.lang.Double"))
			{
				writer = mEntityWriterCache.add(typename, new DoubleWriter());
			} else if (currentType.getName().equals("float") || currentType.getName().equals("java.lang.Float"))
			{
				writer = mEntityWriterCache.add(typename, new FloatWriter());
			} else if (currentType.getName().equals("boolean") || currentType.getName().endsWith(".Boolean"))
			{
				writer = mEntityWriterCache.add(typename, new ToStringWriter());
			}
		}

		return writer;
	}

	/**
	 * Lookup is by type name first; arrays and enums are stored under shared keys, so a lookup by
	 * their own name misses and a new reader is made.
	 */
	protected IEntityReader requestFindReader(Class currentType)
	{
		String typename = currentType.getName();

		IEntityReader reader = this.mEntityReaderCache.get(typename);

		if (reader != null)
		{
			return reader;
		}

		if (currentType.isArray())
		{
			reader = mEntityReaderCache.add("#array", new ArrayReader());
		} else if (currentType.isEnum())
		{
			reader = mEntityReaderCache.add("#enum", new EnumReader());
		} else if (currentType == String.class)
		{
			reader = mEntityReaderCache.add(typename, new StringReader());
		} else if (typename.equals("int") || typename.equals("java.lang.Integer"))
		{
			reader = mEntityReaderCache.add(typename, new IntReader());
		} else if (typename.equals("long") || typename.equals("java.lang.Long"))
		{
			reader = mEntityReaderCache.add(typename, new LongReader());
		} else if (typename.equals("double"))
		{
			reader = mEntityReaderCache.add(typename, new DoubleReader());
		} else if (typename.equals("java.lang.Double"))
		{
			reader = mEntityReaderCache.add(typename, new DoubleReader());
		} else if (typename.equals("float") || typename.equals("java.lang.Float"))
		{
			reader = mEntityReaderCache.add(typename, new FloatReader());
		} else if (typename.equals("boolean") || typename.toLowerCase().endsWith(".boolean"))
		{
			reader = mEntityReaderCache.add(typename, new BooleanReader());
		}

		// Null for any other type, such as a nested object, so toObject recurses instead.
		return reader;
	}

	static class ArrayWriter implements IEntityWriter
	{
		@Override
		public void write(JsonSerializer json, String key, Object value, JSONObject jsonObj) throws Exception
		{
			if (value == null)
			{
				return;
			}

			JSONArray array = new JSONArray();
			int length = Array.getLength(value);
			// An empty array writes no key, so on reading the field keeps its constructor value.
			if (length > 0)
			{
				// The component type comes from the array's runtime class, not the declared field
				// type.
				IEntityWriter itemWriter = json.requestFindWriter(value.getClass().getComponentType());
				if (itemWriter != null)
				{
					for (int i = 0; i < length; ++i)
					{
						itemWriter.writeArray(json, Array.get(value, i), array);
					}
				} else
				{
					for (int i = 0; i < length; ++i)
					{
						array.put(json.toJson(Array.get(value, i), value.getClass().getComponentType()));
					}
				}
				jsonObj.put(key, array);
			}
		}

		@Override
		public void writeArray(JsonSerializer json, Object value, JSONArray json2) throws Exception
		{
			// An array whose components are arrays gets ArrayWriter as its item writer and fails
			// here.
			throw new Exception("Must not be used!");
		}
	}

	static class ArrayReader implements IEntityReader
	{
		@Override
		public Object read(JsonSerializer json, JSONObject jsonObj, String key, Class currentType) throws Exception
		{
			// Elements are read with the component type's reader by index, or as nested objects
			// when it has none.
			Class xtype2 = currentType.getComponentType();
			IEntityReader reader = json.requestFindReader(xtype2);
			JSONArray array = jsonObj.getJSONArray(key);
			int length = array.length();
			// Array.newInstance also handles primitive components; Array.set unboxes each value
			// read.
			Object ret = Array.newInstance(xtype2, length);

			if (reader != null)
			{
				for (int i = 0; i < length; ++i)
				{
					Array.set(ret, i, reader.read(json, array, i, xtype2));
				}
			} else
			{
				for (int i = 0; i < length; ++i)
				{
					Array.set(ret, i, json.toObject(array.getJSONObject(i), xtype2));
				}
			}

			return ret;
		}

		@Override
		public Object read(JsonSerializer json, JSONArray jsonObj, int index, Class currentType) throws Exception
		{
			// Reached when the component type is itself an array.
			throw new Exception("ArrayReader - nested arrays not supported yet.");
		}
	}

	static class EnumReader implements IEntityReader
	{
		@Override
		public Object read(JsonSerializer json, JSONObject jsonObj, String key, Class currentType) throws Exception
		{
			// The stored string and the enum class are handed to EnumHelper.
			return EnumHelper.parseFromString(currentType, jsonObj.getString(key));
		}

		@Override
		public Object read(JsonSerializer json, JSONArray jsonObj, int index, Class currentType) throws Exception
		{
			return EnumHelper.parseFromString(currentType, jsonObj.getString(index));
		}
	}

	static class EnumWriter implements IEntityWriter
	{
		@Override
		public void write(JsonSerializer json, String key, Object value, JSONObject jsonObj) throws Exception
		{
			// The value's runtime class is passed, not the declared field type.
			jsonObj.put(key, EnumHelper.toString(value.getClass(), value));
		}

		@Override
		public void writeArray(JsonSerializer json, Object value, JSONArray json2) throws Exception
		{
			json2.put(EnumHelper.toString(value.getClass(), value));
		}
	}

	static class DoubleWriter implements IEntityWriter
	{
		@Override
		public void write(JsonSerializer json, String key, Object value, JSONObject jsonObj) throws Exception
		{
			// Double.toString uses '.' regardless of locale, e.g. 0.5 becomes "0.5".
			jsonObj.put(key, Double.toString((Double) value));
		}

		@Override
		public void writeArray(JsonSerializer json, Object value, JSONArray json2) throws Exception
		{
			json2.put(Double.toString((Double) value));
		}
	}

	static class BooleanReader implements IEntityReader
	{
		@Override
		public Object read(JsonSerializer json, JSONObject value, String key, Class type)
		{
			return value.getBoolean(key);
		}

		@Override
		public Object read(JsonSerializer json, JSONArray value, int index, Class type) throws Exception
		{
			return value.getBoolean(index);
		}
	}

	static class DoubleReader implements IEntityReader
	{
		@Override
		public Object read(JsonSerializer json, JSONObject value, String key, Class type)
		{
			return value.getDouble(key);
		}

		@Override
		public Object read(JsonSerializer json, JSONArray value, int index, Class type) throws Exception
		{
			return value.getDouble(index);
		}
	}

	static class FloatReader implements IEntityReader
	{
		@Override
		public Object read(JsonSerializer json, JSONObject value, String key, Class type)
		{
			// Read as double and narrowed, e.g. 0.1 stored becomes 0.1f.
			return (float) (value.getDouble(key));
		}

		@Override
		public Object read(JsonSerializer json, JSONArray value, int index, Class type) throws Exception
		{
			return (float) (value.getDouble(index));
		}
	}

	static class FloatWriter implements IEntityWriter
	{
		@Override
		public void write(JsonSerializer json, String key, Object value, JSONObject jsonObj) throws Exception
		{
			// Written as a string with '.' as decimal separator, e.g. 1.5f becomes "1.5".
			jsonObj.put(key, value.toString().replace(',', '.'));
		}

		@Override
		public void writeArray(JsonSerializer json, Object value, JSONArray json2) throws Exception
		{
			json2.put(value.toString().replace(',', '.'));
		}
	}

	static class LongReader implements IEntityReader
	{
		@Override
		public Object read(JsonSerializer json, JSONObject value, String key, Class type)
		{
			return value.getLong(key);
		}

		@Override
		public Object read(JsonSerializer json, JSONArray value, int index, Class type) throws Exception
		{
			return value.getLong(index);
		}
	}

	static class IntReader implements IEntityReader
	{
		@Override
		public Object read(JsonSerializer json, JSONObject value, String key, Class type)
		{
			return value.getInt(key);
		}

		@Override
		public Object read(JsonSerializer json, JSONArray value, int index, Class type) throws Exception
		{
			return value.getInt(index);
		}
	}

	static class StringReader implements IEntityReader
	{
		@Override
		public Object read(JsonSerializer json, JSONObject value, String key, Class type)
		{
			// A key holding JSON null yields null instead of a string; the indexed form below has
			// no such check.
			return value.isNull(key) ? null : value.getString(key);
		}

		@Override
		public Object read(JsonSerializer json, JSONArray value, int index, Class type) throws Exception
		{
			return value.getString(index);
		}
	}

	static class ToStringWriter implements IEntityWriter
	{
		@Override
		public void write(JsonSerializer json, String key, Object value, JSONObject jsonObj) throws Exception
		{
			// The value's toString text is stored as a JSON string.
			jsonObj.put(key, value.toString());
		}

		@Override
		public void writeArray(JsonSerializer json, Object value, JSONArray json2) throws Exception
		{
			json2.put(value.toString());
		}
	}
}
