// Stand-in for Minecraft's net.minecraft.network.chat.Style: kept on components, never drawn.
package net.minecraft.network.chat;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null, EnumSet.noneOf(ChatFormatting.class));

    @Nullable
    private final TextColor color;
    private final EnumSet<ChatFormatting> formats;

    private Style(@Nullable TextColor color, EnumSet<ChatFormatting> formats) {
        this.color = color;
        this.formats = formats;
    }

    @Nullable
    public TextColor getColor() {
        return color;
    }

    /** applyFormat: a colour replaces the colour, a format is added, RESET clears all. */
    public Style applyFormat(ChatFormatting format) {
        if (format == ChatFormatting.RESET) {
            return EMPTY;
        }
        if (!format.isFormat()) {
            return new Style(TextColor.m_131270_(format), formats);
        }
        EnumSet<ChatFormatting> more = formats.clone();
        more.add(format);
        return new Style(color, more);
    }
}
