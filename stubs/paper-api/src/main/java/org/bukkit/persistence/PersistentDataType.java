// Stand-in for Paper's API (no registry here serves it): only what the plug-in calls.
package org.bukkit.persistence;

/** A stored value's type; in this stand-in each type keeps its value as it is given. */
public interface PersistentDataType<P, C> {
    PersistentDataType<String, String> STRING = new Plain<>(String.class);
    PersistentDataType<Integer, Integer> INTEGER = new Plain<>(Integer.class);
    PersistentDataType<Double, Double> DOUBLE = new Plain<>(Double.class);
    PersistentDataType<Boolean, Boolean> BOOLEAN = new Plain<>(Boolean.class);
    PersistentDataType<Long, Long> LONG = new Plain<>(Long.class);
    PersistentDataType<Float, Float> FLOAT = new Plain<>(Float.class);
    PersistentDataType<Short, Short> SHORT = new Plain<>(Short.class);
    PersistentDataType<Byte, Byte> BYTE = new Plain<>(Byte.class);
    PersistentDataType<int[], int[]> INTEGER_ARRAY = new Plain<>(int[].class);

    Class<C> getComplexType();

    final class Plain<T> implements PersistentDataType<T, T> {
        private final Class<T> type;

        Plain(Class<T> type) {
            this.type = type;
        }

        @Override
        public Class<T> getComplexType() { return type; }
    }
}
