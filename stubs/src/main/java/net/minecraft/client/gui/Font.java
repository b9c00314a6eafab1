// Stand-in for Minecraft's net.minecraft.client.gui.Font: 9 px lines, 6 px per character, word wrap; draws nothing.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    private static final int CHAR_WIDTH = 6;

    /** lineHeight */
    public final int f_92710_ = 9;

    /** width(String) */
    public int m_92895_(String text) {
        return text.length() * CHAR_WIDTH;
    }

    /** width(FormattedText) */
    public int m_92852_(Component text) {
        return m_92895_(text.getString());
    }

    /** width(FormattedCharSequence) */
    public int m_92724_(FormattedCharSequence text) {
        return m_92895_(text.text());
    }

    /** plainSubstrByWidth: the longest start of the text that fits the width. */
    public String m_92834_(String text, int maxWidth) {
        return text.substring(0, Math.min(text.length(), Math.max(0, maxWidth) / CHAR_WIDTH));
    }

    /**
     * split: the text's lines (split at line breaks) wrapped to the width, breaking after the last
     * space that fits (the space itself is dropped), or inside a word that is longer than a line.
     */
    public List<FormattedCharSequence> m_92923_(Component text, int maxWidth) {
        int fit = Math.max(1, maxWidth / CHAR_WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            int start = 0;
            while (paragraph.length() - start > fit) {
                int space = paragraph.lastIndexOf(' ', start + fit);
                int end = space > start ? space : start + fit;
                lines.add(FormattedCharSequence.of(paragraph.substring(start, end)));
                start = space > start ? space + 1 : end;
            }
            lines.add(FormattedCharSequence.of(paragraph.substring(start)));
        }
        return lines;
    }
}
