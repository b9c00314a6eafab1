// Stand-in for Minecraft's net.minecraft.util.FormattedCharSequence: one line of text as Font.split returns it.
package net.minecraft.util;

public interface FormattedCharSequence {
    /** The plain text of this line. */
    String text();

    static FormattedCharSequence of(String text) {
        return () -> text;
    }
}
