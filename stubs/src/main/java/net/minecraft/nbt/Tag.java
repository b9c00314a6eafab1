// Stand-in for Minecraft's net.minecraft.nbt.Tag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte TAG_END = 0;
    byte TAG_BYTE = 1;
    byte TAG_INT = 3;
    byte TAG_LONG = 4;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;
    byte TAG_INT_ARRAY = 11;
    /** Passed to contains(key, type): any numeric tag. */
    int TAG_ANY_NUMERIC = 99;

    byte getId();

    /** Writes the payload (no type id, no name) in the binary NBT format. */
    void write(DataOutput out) throws IOException;

    /** getAsString: a string tag's value, any other tag as SNBT. */
    default String m_7916_() {
        return toString();
    }
}
