// Stand-in for Minecraft's net.minecraft.nbt.NbtIo: the binary NBT format, gzip-compressed in files.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class NbtIo {
    /** read(File): a gzip file holding one named root compound. */
    public static CompoundTag m_128937_(File file) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(new FileInputStream(file))))) {
            return read(in);
        }
    }

    /** write(tag, File): gzip file, one named root compound. */
    public static void m_128944_(CompoundTag tag, File file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(new FileOutputStream(file))))) {
            write(tag, out);
        }
    }

    /** Reads a named root compound: type id 10, a name (ignored), the payload. */
    public static CompoundTag read(DataInput in) throws IOException {
        if (in.readByte() != Tag.TAG_COMPOUND) {
            throw new IOException("Root tag must be a named compound tag");
        }
        in.readUTF();
        return readCompound(in);
    }

    /** Writes the tag as a root compound named "". */
    public static void write(CompoundTag tag, DataOutput out) throws IOException {
        out.writeByte(Tag.TAG_COMPOUND);
        out.writeUTF("");
        tag.write(out);
    }

    private static Tag readPayload(byte type, DataInput in) throws IOException {
        switch (type) {
            case Tag.TAG_BYTE:
                return new ByteTag(in.readByte());
            case Tag.TAG_INT:
                return new IntTag(in.readInt());
            case Tag.TAG_LONG:
                return new LongTag(in.readLong());
            case Tag.TAG_STRING:
                return StringTag.m_129297_(in.readUTF());
            case Tag.TAG_LIST:
                return readList(in);
            case Tag.TAG_COMPOUND:
                return readCompound(in);
            case Tag.TAG_INT_ARRAY:
                int[] data = new int[in.readInt()];
                for (int i = 0; i < data.length; i++) {
                    data[i] = in.readInt();
                }
                return new IntArrayTag(data);
            // This stub does not read short, float, double, byte-array or long-array tags, so they
            // end here with an IOException, whereas Minecraft reads every NBT tag type.
            default:
                throw new IOException("Unsupported NBT tag type " + type);
        }
    }

    private static ListTag readList(DataInput in) throws IOException {
        byte type = in.readByte();
        int size = in.readInt();
        if (type == Tag.TAG_END && size > 0) {
            throw new IOException("Missing type on ListTag");
        }
        ListTag list = new ListTag();
        for (int i = 0; i < size; i++) {
            list.add(readPayload(type, in));
        }
        return list;
    }

    private static CompoundTag readCompound(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        byte type;
        while ((type = in.readByte()) != Tag.TAG_END) {
            String key = in.readUTF();
            tag.m_128365_(key, readPayload(type, in));
        }
        return tag;
    }
}
