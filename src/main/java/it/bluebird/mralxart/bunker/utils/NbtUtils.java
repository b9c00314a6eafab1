/*
 * Copies the AutoSerialize fields of an object into a compound tag and back by reflection.
 * serialize branches on each value's runtime class, so primitive boolean and int fields arrive
 * boxed and still match. deserialize instead branches on the declared field type and first checks
 * the stored tag type. Lists are written as the string of each entry and read back as UUIDs, so
 * only UUID lists round-trip. Both directions go through get and set, which open private fields
 * and turn an access failure into IllegalStateException.
 */
package it.bluebird.mralxart.bunker.utils;

import it.bluebird.mralxart.bunker.utils.annotations.AutoSerialize;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;

/**
 * Writes and reads the fields marked with AutoSerialize. The tag name is the annotation's value,
 * or the field's name when it is empty. Booleans, ints, enums (by name) and lists of UUIDs (as
 * strings) are handled.
 */
public class NbtUtils {
    public static CompoundTag serialize(Object object) {
        CompoundTag tag = new CompoundTag();

        // Only fields declared on the object's own class are visited, not inherited ones.
        for (Field field : object.getClass().getDeclaredFields()) {
            AutoSerialize autoSerialize = field.getAnnotation(AutoSerialize.class);
            if (autoSerialize == null)
                continue;

            String key = autoSerialize.value().isEmpty() ? field.getName() : autoSerialize.value();
            Object value = get(field, object);

            // A null value, or one of any other type, matches no branch, so its key is left out of
            // the tag.
            if (value instanceof Boolean bool) {
                tag.m_128379_(key, bool);
            } else if (value instanceof Integer integer) {
                tag.m_128405_(key, integer);
            } else if (value instanceof Enum<?> enumValue) {
                tag.m_128359_(key, enumValue.name());
            } else if (value instanceof List<?> list) {
                ListTag listTag = new ListTag();
                // A null entry in the list throws here, since toString is called on each entry.
                for (Object entry : list)
                    listTag.add(StringTag.m_129297_(entry.toString()));
                tag.m_128365_(key, listTag);
            }
        }
        return tag;
    }

    /**
     * A field whose tag is missing or of another type keeps its current value, and so does an
     * enum field whose stored name matches no constant.
     */
    public static void deserialize(Object object, CompoundTag nbt) {
        for (Field field : object.getClass().getDeclaredFields()) {
            AutoSerialize autoSerialize = field.getAnnotation(AutoSerialize.class);
            if (autoSerialize == null)
                continue;

            String key = autoSerialize.value().isEmpty() ? field.getName() : autoSerialize.value();
            Class<?> type = field.getType();

            // 1 = byte (booleans), 3 = int, 8 = string, 9 = list
            if (type == boolean.class && nbt.m_128425_(key, 1)) {
                set(field, object, nbt.m_128471_(key));
            } else if (type == int.class && nbt.m_128425_(key, 3)) {
                set(field, object, nbt.m_128451_(key));
            } else if (type.isEnum() && nbt.m_128425_(key, 8)) {
                // Each constant's name is compared with the stored string; when none matches, the
                // field keeps its value.
                for (Object constant : type.getEnumConstants()) {
                    if (((Enum<?>) constant).name().equals(nbt.m_128461_(key)))
                        set(field, object, constant);
                }
            } else if (List.class.isAssignableFrom(type) && nbt.m_128425_(key, 9)) {
                ListTag listTag = nbt.m_128437_(key, 8);
                List<UUID> list = new ArrayList<>();
                // UUID.fromString throws IllegalArgumentException on an entry that is not a UUID,
                // and fields handled earlier in the loop stay set.
                for (int i = 0; i < listTag.size(); i++)
                    list.add(UUID.fromString(listTag.m_128778_(i)));
                set(field, object, list);
            }
        }
    }

    private static Object get(Field field, Object object) {
        try {
            field.setAccessible(true);
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.setAccessible(true);
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
