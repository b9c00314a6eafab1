// Stand-in for Minecraft's net.minecraft.network.chat.TextColor.
package net.minecraft.network.chat;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;

public final class TextColor {
    private final int value;

    private TextColor(int value) {
        this.value = value;
    }

    /** fromLegacyFormat: null for a format that is no colour. */
    @Nullable
    public static TextColor m_131270_(ChatFormatting format) {
        Integer color = format.getColor();
        return color == null ? null : new TextColor(color);
    }

    /** getValue: the RGB colour. */
    public int m_131265_() {
        return value;
    }
}
