/*
 * Converts Java objects to JSON objects and back by reflection, keyed by field name. toJson walks
 * an object's public non-static fields, picks an IEntityWriter by declared field type and
 * otherwise recurses into a nested JSONObject; toObject does the reverse with IEntityReader
 * instances, or recursion for fields that have no reader. Two marker keys travel in the JSON:
 * "@type" carries a class name and "@null" marks a null object. Readers and writers are kept per
 * serializer in two EntityCache instances, keyed by type name, or by a fixed key for arrays and
 * enums.
 */
package onyx.json;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Iterator;

import onyx.reflect.EnumHelper;

import fendelor.util.Log;

public class JsonSerializer {

    /**
     * Value is the name from Class.getName(), which convertStringToType resolves back and which
     * toObject skips when filling fields.
     */
    private static final String TypeKey = "@type";
    /**
     * Only the key's presence matters: toJson stores true under it, and toObject checks has()
     * without reading the value.
     */
    private static final String IsNull = "@null";

    private EntityCache<IEntityReader> mEntityReaderCache = new EntityCache<IEntityReader>();
    private EntityCache<IEntityWriter> mEntityWriterCache = new EntityCache<IEntityWriter>();

    private boolean mAddType = true;

    public JsonSerializer() {
        this(true);
    }

    public JsonSerializer(boolean addTypes) {
        mAddType = addTypes;
    }

    /**
     * Resolves an encoded type name to its class.
     *
     * @param key
     * @return class type that was encoded
     */

    private static Class convertStringToType(String key) throws Exception {
        // Passing false defers static initialization of the resolved class until toObject
        // instantiates it.
        return Class.forName(key, false, JsonSerializer.class.getClassLoader());
    }

    @SuppressWarnings("unchecked")
    public Object toObject(JSONObject json, Class objectType) throws Exception {
        Object obj;

        if (json.has(IsNull)) {
            obj = null;
        } else {
            if (json.has(TypeKey)) {
                String optType = json.getString(TypeKey);
                Class encodedType = convertStringToType(optType);
                // Any typed JSON is refused for an Object target, so a field declared as Object
                // cannot be read back when "@type" is present.
                if (objectType == Object.class) {
                    throw new Exception("Type " + optType + " is not allowed for " + objectType.getName());
                }
                if (objectType != null && !objectType.isAssignableFrom(encodedType)) {
                    throw new Exception("Type " + optType + " is not assignable to " + objectType.getName());
                }
                objectType = encodedType;
            }

            if (objectType == null) {
                throw new Exception("No type for Object: " + json);
            }

            // Needs an accessible no-argument constructor; fields missing from the JSON keep
            // whatever that constructor set.
            obj = objectType.newInstance();

            Iterator<Object> keys = json.keys();

            while (keys.hasNext()) {
                String name = (String) keys.next();
                if (!name.equals(TypeKey)) {

                    try {
                        try {
                            Field fld;
                            try {
                                // getDeclaredField finds fields of any visibility on the class
                                // itself; the getField fallback reaches public fields inherited
                                // from superclasses.
                                fld = objectType.getDeclaredField(name);
                            } catch (NoSuchFieldException ex) {
                                // A key matching neither lookup throws NoSuchFieldException,
                                // caught silently below, so unknown keys are ignored.
                                fld = objectType.getField(name);
                            }

                            // Lets private declared fields be written.
                            fld.setAccessible(true);
                            Class fieldType = fld.getType();
                            IEntityReader reader = requestFindReader(fieldType);
                            Object value;

                            if (reader != null) {
                                // The reader receives the whole object and the key, so it can
                                // inspect null or nested arrays itself.
                                value = reader.read(this, json, name, fieldType);
                            } else {
                                // No reader means the value must itself be a JSONObject, read with
                                // the declared field type as the expected type.
                                value = toObject(json.getJSONObject(fld.getName()), fieldType);
                            }
                            fld.set(obj, value);
                        } catch (NoSuchFieldException ex) {
                        }
                    } catch (Exception ex) {
                        // Any other failure for one field is logged and skipped; the remaining
                        // keys are still processed and a partly filled object is returned.
                        Log.logErrorNoUi("#FillField \"" + name + "\" failed!", ex);
                    }
                }
            }
        }
        return obj;
    }

    public JSONObject toJson(Object obj) throws Exception {
        return toJson(obj, null);
    }

    /**
     * Matches the exact annotation class among annotations declared directly on the field; returns
     * the first match or null.
     */
    private static Annotation getAnnotation(Field f, Class requestedType) {
        Annotation ret = null;

        Annotation[] list = f.getDeclaredAnnotations();
        for (Annotation anno : list) {
            if (anno.annotationType() == requestedType) {
                ret = anno;
                break;
            }
        }
        return ret;
    }

    public JSONObject toJson(Object obj, Class propertyType) throws Exception {
        JSONObject jobj = new JSONObject();
        if (obj == null) {
            jobj.put(IsNull, true);
        } else {
            Class type = obj.getClass();

            if (mAddType && propertyType != type) {
                jobj.put(TypeKey, type.getName());
            }
            // Only public fields are serialized
            Field[] fields = type.getFields();

            for (Field f : fields) {
                // The modifier mask test keeps class-level state out of the output.
                if ((f.getModifiers() & Modifier.STATIC) != 0) {
                    continue; // ignore static fields
                }
                JsonIgnore jsonIgnoreAnnotation = (JsonIgnore)getAnnotation(f, JsonIgnore.class);
                if (jsonIgnoreAnnotation != null) {
                    continue; // ignore "@JsonIgnore" annotations
                }

                Class fieldType = f.getType();
                // The writer is chosen from the declared field type, not from the value's runtime
                // class.
                IEntityWriter writer = requestFindWriter(fieldType);
                String name = f.getName();
                Object value = f.get(obj);

                // Null fields are left out entirely rather than written with "@null", so on
                // reading they keep the constructor default.
                if (value != null) {
                    if (writer != null) {
                        writer.write(this, name, value, jobj);
                    } else {
                        // Primitives such as char, byte and short have no writer in
                        // requestFindWriter, so such fields end up here and are dropped from the
                        // output.
                        if (!fieldType.isPrimitive() && !fieldType.isEnum()) {
                            jobj.put(name, toJson(value, fieldType));
                        } else {
                            // WARNING: Missing primitive type converter or writer!
                            System.out.println("WARNING: No serializer for primitive: " + fieldType.getName());
                        }
                    }
                }
            }
        }
        return jobj;
    }

    /**
     * Returns null for types with no writer, which tells callers to recurse into toJson. Array and
     * enum writers take the element or enum class from the value, so one instance serves every
     * array or enum type.
     */
    protected IEntityWriter requestFindWriter(Class type) {
        IEntityWriter ret = null;

        if (type.isArray()) {
            ret = mEntityWriterCache.add("@array", new ArrayWriter());
        } else if (type.isEnum()) {
            ret = mEntityWriterCache.add("@enum", new EnumWriter());
        } else {
            // Look up in cache: some types have been added automatically
            String typeName = type.getName();
            // Primitive and boxed forms have different names ("int" versus "java.lang.Integer"),
            // so each gets its own cache entry.
            ret = mEntityWriterCache.get(typeName);

            if (ret == null) {
                if (type == String.class) {
                    // Strings, whole numbers and booleans all go through toString, so they are
                    // written as JSON strings such as "42" or "true".
                    ret = mEntityWriterCache.add(typeName, new ToStringWriter());
                }
                // Integer and long writing is identical!
                else if ((type.getName().equals("int")) || (type.getName().equals("java.lang.Integer"))) {
                    ret = mEntityWriterCache.add(typeName, new ToStringWriter());
                } else if ((type.getName().equals("long")) || (type.getName().equals("java.lang.Long"))) {
                    ret = mEntityWriterCache.add(typeName, new ToStringWriter());
                } else if ((type.getName().equals("double")) || (type.getName().equals("java.lang.Double"))) {
                    ret = mEntityWriterCache.add(typeName, new DoubleWriter());
                } else if ((type.getName().equals("float")) || (type.getName().equals("java.lang.Float"))) {
                    ret = mEntityWriterCache.add(typeName, new FloatWriter());
                } else if ((type.getName().equals("boolean")) || (type.getName().endsWith(".Boolean"))) {
                    ret = mEntityWriterCache.add(typeName, new ToStringWriter());
                }
            }
        }
        return ret;
    }

    /**
     * Returns null for types with no reader, so toObject reads the value as a nested object
     * instead. Array and enum readers take the concrete type from propType at read time.
     */
    protected IEntityReader requestFindReader(Class type) {
        IEntityReader ret = null;

        // Look up in cache: some types have been added automatically
        String typeName = type.getName();
        ret = mEntityReaderCache.get(typeName);

        if (ret == null) {
            if (type.isArray()) {
                ret = mEntityReaderCache.add("#array", new ArrayReader());
            } else if (type.isEnum()) {
                ret = mEntityReaderCache.add("#enum", new EnumReader());
            } else if (type == String.class) {
                ret = mEntityReaderCache.add(typeName, new StringReader());
            } else if ((typeName.equals("int")) || (typeName.equals("java.lang.Integer"))) {
                ret = mEntityReaderCache.add(typeName, new IntReader());
            } else if ((typeName.equals("long")) || (typeName.equals("java.lang.Long"))) {
                ret = mEntityReaderCache.add(typeName, new LongReader());
            } else if (typeName.equals("double")) {
                ret = mEntityReaderCache.add(typeName, new DoubleReader());
            } else if (typeName.equals("java.lang.Double")) {
                ret = mEntityReaderCache.add(typeName, new DoubleReader());
            } else if ((typeName.equals("float")) || (typeName.equals("java.lang.Float"))) {
                ret = mEntityReaderCache.add(typeName, new FloatReader());
            } else if ((typeName.equals("boolean")) || (typeName.toLowerCase().endsWith(".boolean"))) {
                ret = mEntityReaderCache.add(typeName, new BooleanReader());
            }
        }
        return ret;
    }


    /**
     * A JSON null under the key yields a null String; the indexed form has no such check.
     */
    static class StringReader implements IEntityReader {

        public Object read(JsonSerializer serializer, JSONObject json, String propName, Class propType) {
            Object ret = null;

            if (!json.isNull(propName)) {
                String s = json.getString(propName);
                ret = s;
            }
            return ret;
        }

        public Object read(JsonSerializer serializer, JSONArray jsonArray, int idx, Class propType) throws Exception {
            return jsonArray.getString(idx);
        }

    }

    static class BooleanReader implements IEntityReader {

        public Object read(JsonSerializer serializer, JSONObject json, String propName, Class propType) {
            return json.getBoolean(propName);
        }

        public Object read(JsonSerializer serializer, JSONArray jsonArray, int idx, Class propType) throws Exception {
            return jsonArray.getBoolean(idx);
        }

    }

    /**
     * Values are read as double and narrowed to float.
     */
    static class FloatReader implements IEntityReader {

        public Object read(JsonSerializer serializer, JSONObject json, String propName, Class propType) {
            return (float) json.getDouble(propName);
        }

        public Object read(JsonSerializer serializer, JSONArray jsonArray, int idx, Class propType) throws Exception {
            return (float) jsonArray.getDouble(idx);
        }

    }

    static class LongReader implements IEntityReader {

        public Object read(JsonSerializer serializer, JSONObject json, String propName, Class propType) {
            return json.getLong(propName);
        }

        public Object read(JsonSerializer serializer, JSONArray jsonArray, int idx, Class propType) throws Exception {
            return jsonArray.getLong(idx);
        }

    }

    static class IntReader implements IEntityReader {

        public Object read(JsonSerializer serializer, JSONObject json, String propName, Class propType) {
            return json.getInt(propName);
        }

        public Object read(JsonSerializer serializer, JSONArray jsonArray, int idx, Class propType) throws Exception {
            return jsonArray.getInt(idx);
        }

    }

    static class DoubleReader implements IEntityReader {

        public Object read(JsonSerializer serializer, JSONObject json, String propName, Class propType) {
            return json.getDouble(propName);
        }

        public Object read(JsonSerializer serializer, JSONArray jsonArray, int idx, Class propType) throws Exception {
            return jsonArray.getDouble(idx);
        }

    }

    /**
     * The element reader is chosen by component type, e.g. an int[] from [1,2,3] uses IntReader
     * three times and Array.set unboxes each value into a new int[3]. Without a reader every entry
     * must be a JSONObject and goes through toObject. A nested array such as int[][] gets
     * ArrayReader for its elements, whose indexed form throws.
     */
    static class ArrayReader implements IEntityReader {

        public Object read(JsonSerializer serializer, JSONObject json, String propName, Class propType) throws Exception {
            Object ret = null;
            Class elementType = propType.getComponentType();
            IEntityReader reader = serializer.requestFindReader(elementType);
            JSONArray jsonArray = json.getJSONArray(propName);
            int length = jsonArray.length();
            ret = Array.newInstance(elementType, length);

            if (reader != null) {
                for (int i = 0; i < length; i++) {
                    Object entryValue = reader.read(serializer, jsonArray, i, elementType);
                    Array.set(ret, i, entryValue);
                }
            } else {
                for (int i = 0; i < length; i++) {
                    JSONObject entryValueJson = jsonArray.getJSONObject(i);
                    Object entryValue = serializer.toObject(entryValueJson, elementType);
                    Array.set(ret, i, entryValue);
                }
            }
            return ret;
        }

        public Object read(JsonSerializer serializer, JSONArray jsonArray, int idx, Class propType) throws Exception {
            throw new Exception("ArrayReader - nested arrays not supported yet.");
        }
    }

    /**
     * Parsing the stored name back to a constant is delegated to EnumHelper with the declared enum
     * type.
     */
    static class EnumReader implements IEntityReader {

        public Object read(JsonSerializer serializer, JSONObject json, String propName, Class propType) throws Exception {
            return EnumHelper.parseFromString(propType, json.getString(propName));
        }

        public Object read(JsonSerializer serializer, JSONArray jsonArray, int idx, Class propType) throws Exception {
            return EnumHelper.parseFromString(propType, jsonArray.getString(idx));
        }
    }

    /**
     * The keyed form reads a property of an object; the indexed form reads one element and is what
     * ArrayReader calls for each entry.
     */
    static interface IEntityReader {
        public Object read(JsonSerializer serializer, JSONArray jsonArray, int idx, Class propType) throws Exception;

        public Object read(JsonSerializer serializer, JSONObject json, String propName, Class propType) throws Exception;
    }

    /**
     * write stores under a key in an object; writeArray appends one element and is what
     * ArrayWriter calls per entry.
     */
    static interface IEntityWriter {
        public void write(JsonSerializer serializer, String propName, Object value, JSONObject dest) throws Exception;

        public void writeArray(JsonSerializer serializer, Object value, JSONArray dest) throws Exception;
    }

    static class ArrayWriter implements IEntityWriter {

        public void write(JsonSerializer serializer, String propName, Object value, JSONObject dest) throws Exception {
            if (value != null) {
                JSONArray jsonArray = new JSONArray();
                int cnt = Array.getLength(value);

                if (cnt > 0) {
                    IEntityWriter writer = serializer.requestFindWriter(value.getClass().getComponentType());
                    if (writer != null) {
                        for (int i = 0; i < cnt; i++) {
                            writer.writeArray(serializer, Array.get(value, i), jsonArray);
                        }
                    } else {
                        // No element writer: each element is serialized as an object
                        for (int i = 0; i < cnt; i++) {
                            Object elementEntry = Array.get(value, i);
                            JSONObject elementObj = serializer.toJson(elementEntry, value.getClass().getComponentType());

                            jsonArray.put(elementObj);
                        }
                    }
                    dest.put(propName, jsonArray);
                }
            }
        }

        public void writeArray(JsonSerializer serializer, Object value, JSONArray dest) throws Exception {
            // Reached when an array's elements are themselves arrays, since requestFindWriter
            // hands back ArrayWriter for them.
            throw new Exception("Must not be used!");
        }

    }

    /**
     * The constant's text comes from EnumHelper given the value's own class.
     */
    static class EnumWriter implements IEntityWriter {

        public void write(JsonSerializer serializer, String propName, Object value, JSONObject dest) throws Exception {
            dest.put(propName, EnumHelper.toString(value.getClass(), value));
        }

        public void writeArray(JsonSerializer serializer, Object value, JSONArray dest) throws Exception {
            dest.put(EnumHelper.toString(value.getClass(), value));
        }

    }

    /**
     * Replacing commas keeps the decimal separator a dot, e.g. 1.5f is stored as the string "1.5".
     */
    static class FloatWriter implements IEntityWriter {

        public void write(JsonSerializer serializer, String propName, Object value, JSONObject dest) throws Exception {
            dest.put(propName, value.toString().replace(',', '.'));
        }

        public void writeArray(JsonSerializer serializer, Object value, JSONArray dest) throws Exception {
            dest.put(value.toString().replace(',', '.'));
        }

    }

    /**
     * The cast works because Field.get and Array.get return doubles boxed; e.g. 0.1 is stored as
     * the string "0.1".
     */
    static class DoubleWriter implements IEntityWriter {

        public void write(JsonSerializer serializer, String propName, Object value, JSONObject dest) throws Exception {
            dest.put(propName, Double.toString((Double) value));
        }

        public void writeArray(JsonSerializer serializer, Object value, JSONArray dest) throws Exception {
            dest.put(Double.toString((Double) value));
        }

    }

    /**
     * Shared by strings, ints, longs and booleans; Integer 42 becomes "42" and Boolean true
     * becomes "true", both stored as JSON strings.
     */
    static class ToStringWriter implements IEntityWriter {

        public void write(JsonSerializer serializer, String propName, Object value, JSONObject dest) throws Exception {
            dest.put(propName, value.toString());
        }

        public void writeArray(JsonSerializer serializer, Object value, JSONArray dest) throws Exception {
            dest.put(value.toString());
        }

    }
}
