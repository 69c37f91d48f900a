/*
 * Builds a comparable key from a name and an enum constant, joined as name|constant, for example
 * "Tank|BACKGROUND". Equality and hashing use only that joined string. Ordering sorts by name
 * first and then by the constants' declaration order.
 */
package unnamed;

public abstract class EnumKey<T extends Enum<T>> implements Comparable {
    final String name;
    final T type;
    final String key;

    EnumKey(String name, T type) {
        this.name = name;
        this.type = type;
        this.key = name + "|" + type;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        return getKey();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof EnumKey)) {
            return false;
        } else {
            EnumKey other = (EnumKey)obj;
            return key.equals(other.getKey());
        }
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    public int compareKeys(EnumKey<T> o) {
        if (equals(o)) {
            return 0;
        }

        if (name.equals(o.name)) {
            return type.compareTo(o.type);
        } else {
            return name.compareTo(o.name);
        }
    }

    @Override
    public int compareTo(Object o) {
        return compareKeys((EnumKey)o);
    }

    /**
     * Both subclasses fix the enum to ImageSource or WebResourceGroup at construction but extend
     * the raw EnumKey, and their compareTo does the same as the inherited one.
     */
    public static final class ImageSourceKey extends EnumKey {
        public ImageSourceKey(String name, ImageSource type) {
            super(name, type);
        }

        @Override
        public int compareTo(Object o) {
            return super.compareKeys((EnumKey)o);
        }
    }

    public static final class TypeKey extends EnumKey {
        public TypeKey(String name, WebResourceGroup type) {
            super(name, type);
        }

        @Override
        public int compareTo(Object o) {
            return super.compareKeys((EnumKey)o);
        }
    }
}
