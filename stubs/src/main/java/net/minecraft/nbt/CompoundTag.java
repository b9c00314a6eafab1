// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class CompoundTag implements Tag {
    private static final Pattern PLAIN_KEY = Pattern.compile("[A-Za-z0-9._+-]+");

    private final Map<String, Tag> tags = new HashMap<>();

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            out.writeByte(entry.getValue().getId());
            out.writeUTF(entry.getKey());
            entry.getValue().write(out);
        }
        out.writeByte(TAG_END);
    }

    /** put: returns the tag the key held before. */
    public Tag m_128365_(String key, Tag tag) {
        if (tag == null) {
            throw new NullPointerException("Invalid null NBT value with key " + key);
        }
        return tags.put(key, tag);
    }

    /** putString */
    public void m_128359_(String key, String value) {
        m_128365_(key, StringTag.m_129297_(value));
    }

    /** putInt */
    public void m_128405_(String key, int value) {
        m_128365_(key, new IntTag(value));
    }

    /** putBoolean: a byte tag of 1 or 0. */
    public void m_128379_(String key, boolean value) {
        m_128365_(key, new ByteTag((byte) (value ? 1 : 0)));
    }

    /** putUUID: an int array of four, most significant first. */
    public void m_128362_(String key, UUID uuid) {
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        m_128365_(key, new IntArrayTag(new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
    }

    /** getUUID: throws when the key holds no four-int array, as Minecraft does. */
    public UUID m_128342_(String key) {
        if (!m_128403_(key)) {
            throw new IllegalArgumentException("Expected UUID-Tag to be an int array of 4 at key '" + key + "', found " + tags.get(key));
        }
        int[] a = ((IntArrayTag) tags.get(key)).data;
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    /** hasUUID */
    public boolean m_128403_(String key) {
        return tags.get(key) instanceof IntArrayTag tag && tag.data.length == 4;
    }

    /** contains(key, type): type 99 accepts any numeric tag. */
    public boolean m_128425_(String key, int type) {
        Tag tag = tags.get(key);
        if (tag == null) {
            return false;
        }
        return tag.getId() == type || type == TAG_ANY_NUMERIC && tag instanceof NumericTag;
    }

    /** getAllKeys */
    public Set<String> m_128431_() {
        return tags.keySet();
    }

    /** isEmpty */
    public boolean m_128456_() {
        return tags.isEmpty();
    }

    /** getInt: 0 when missing or not a number. */
    public int m_128451_(String key) {
        return tags.get(key) instanceof NumericTag tag ? tag.getAsInt() : 0;
    }

    /** getBoolean: false when missing or not a number. */
    public boolean m_128471_(String key) {
        return tags.get(key) instanceof NumericTag tag && tag.getAsByte() != 0;
    }

    /** getString: "" when missing or not a string. */
    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag tag ? tag.m_7916_() : "";
    }

    /** getCompound: an empty compound (not stored) when missing or of another type. */
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    /** getList(key, elementType): an empty list when missing, not a list, or holding another element type. */
    public ListTag m_128437_(String key, int elementType) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == elementType)) {
            return list;
        }
        return new ListTag();
    }

    @Override
    public String toString() {
        return tags.keySet().stream().sorted()
                .map(key -> (PLAIN_KEY.matcher(key).matches() ? key : StringTag.quote(key)) + ":" + tags.get(key))
                .collect(Collectors.joining(",", "{", "}"));
    }
}
