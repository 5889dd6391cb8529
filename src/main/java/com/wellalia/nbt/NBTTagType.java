/*
 * Enumerates the value kinds a tag can hold.
 */
package com.wellalia.nbt;

public enum NBTTagType {
    STRING,
    INTEGER,
    DOUBLE,
    BOOLEAN,
    LONG,
    FLOAT,
    SHORT,
    BYTE,
    STRING_ARRAY,
    INTEGER_ARRAY,
    LONG_ARRAY,
    LIST,
    COMPOUND
}
