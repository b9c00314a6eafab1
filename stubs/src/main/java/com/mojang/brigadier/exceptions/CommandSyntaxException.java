// Stand-in for Mojang Brigadier's com.mojang.brigadier.exceptions.CommandSyntaxException, with Minecraft's message texts.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.StringReader;

public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    /** A failure without a place in the input (e.g. "No player was found"). */
    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    /** A failure at the reader's cursor. */
    public CommandSyntaxException(String message, StringReader reader) {
        this(message, reader.getString(), reader.getCursor());
    }

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.input = input;
        this.cursor = cursor;
    }

    /** The message alone, without the position. */
    public String getRawMessage() {
        return super.getMessage();
    }

    /** The whole command text, or null. */
    public String getInput() {
        return input;
    }

    /** Where in the input it failed, or -1. */
    public int getCursor() {
        return cursor;
    }

    @Override
    public String getMessage() {
        return input == null ? getRawMessage() : getRawMessage() + " at position " + cursor + ": " + input;
    }
}
