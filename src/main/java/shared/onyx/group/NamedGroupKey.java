/*
 * Pairs a key string with a display name; equality, hashing and the shared comparator use only the
 * key, and toString shows the name.
 */
package shared.onyx.group;

import shared.onyx.util.IComparator;

/**
 * A group key: the key string decides equality and order, the name is the label shown for it.
 */
public class NamedGroupKey
{
    /** Orders keys descending by key string, newest date first, like the groups. */
    public static final IComparator COMPARATOR = new IComparator()
    {
        public int compare(Object left, Object right)
        {
            // Left and right are swapped against the usual compareTo, which reverses the order:
            // key "b" sorts before key "a".
            return ((NamedGroupKey) right).key.compareTo(((NamedGroupKey) left).key);
        }
    };

    private final String key;
    private final String name;

    public NamedGroupKey(String key_, String name_)
    {
        key = key_;
        name = name_;
    }

    public String getKey()
    {
        return key;
    }

    public String getName()
    {
        return name;
    }

    public boolean equals(Object other)
    {
        // Two keys with the same key string but different names are equal, which matches hashCode.
        return other instanceof NamedGroupKey && key.equals(((NamedGroupKey) other).key);
    }

    public int hashCode()
    {
        return key.hashCode();
    }

    public String toString()
    {
        return name;
    }
}
