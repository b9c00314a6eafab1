// Stand-in for Minecraft's net.minecraft.network.FriendlyByteBuf: a byte buffer written by one side, read by the other.
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private final DataInputStream in;

    /** An empty buffer to write into. */
    public FriendlyByteBuf() {
        this.in = null;
    }

    /** A buffer reading the given bytes. */
    public FriendlyByteBuf(byte[] data) {
        this.in = new DataInputStream(new ByteArrayInputStream(data));
    }

    /** The bytes written so far. */
    public byte[] toByteArray() {
        return written.toByteArray();
    }

    /** writeNbt: a named root compound in the binary NBT format, or a single 0 byte for null. */
    public FriendlyByteBuf m_130079_(@Nullable CompoundTag tag) {
        try {
            if (tag == null) {
                written.write(0);
            } else {
                NbtIo.write(tag, new DataOutputStream(written));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    /** readNbt: null where a 0 byte was written. */
    @Nullable
    public CompoundTag m_130260_() {
        try {
            in.mark(1);
            if (in.readByte() == 0) {
                return null;
            }
            in.reset();
            return NbtIo.read(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
