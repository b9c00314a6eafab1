// Stand-in for Mojang Brigadier's com.mojang.brigadier.suggestion.Suggestions: the suggested texts, sorted.
package com.mojang.brigadier.suggestion;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
    private final List<String> list;

    public Suggestions(Collection<String> texts) {
        this.list = texts.stream().distinct().sorted(String.CASE_INSENSITIVE_ORDER).toList();
    }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(new Suggestions(List.of()));
    }

    /**
     * Plain strings, where Brigadier's getList gives Suggestion objects with ranges.
     */
    public List<String> getList() {
        return list;
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }
}
