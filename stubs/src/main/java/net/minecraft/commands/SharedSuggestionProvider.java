// Stand-in for Minecraft's net.minecraft.commands.SharedSuggestionProvider.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public interface SharedSuggestionProvider {
    /** suggest: the strings matching what is typed. */
    static CompletableFuture<Suggestions> m_82967_(String[] strings, SuggestionsBuilder builder) {
        return m_82967_(Arrays.asList(strings), builder);
    }

    /** suggest: the strings that start with what is typed (ignoring case), or have it right after an underscore. */
    static CompletableFuture<Suggestions> m_82967_(Iterable<String> strings, SuggestionsBuilder builder) {
        String typed = builder.getRemainingLowerCase();
        for (String string : strings) {
            if (matches(typed, string.toLowerCase(Locale.ROOT))) {
                builder.suggest(string);
            }
        }
        return builder.buildFuture();
    }

    private static boolean matches(String typed, String candidate) {
        int from = 0;
        while (!candidate.startsWith(typed, from)) {
            from = candidate.indexOf('_', from) + 1;
            if (from == 0) {
                return false;
            }
        }
        return true;
    }
}
