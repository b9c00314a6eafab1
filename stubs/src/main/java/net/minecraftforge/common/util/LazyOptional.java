// Stand-in for Forge's net.minecraftforge.common.util.LazyOptional: a value made on first use.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

    private final Supplier<T> supplier;
    private T value;

    private LazyOptional(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) {
        return supplier == null ? empty() : new LazyOptional<>(supplier);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() {
        return (LazyOptional<T>) EMPTY;
    }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() {
        return (LazyOptional<X>) this;
    }

    private T get() {
        if (supplier != null && value == null) {
            value = supplier.get();
        }
        return value;
    }

    /**
     * This stub has no invalidate, unlike Forge's, so a present optional stays present.
     */
    public boolean isPresent() {
        return supplier != null;
    }

    public Optional<T> resolve() {
        return Optional.ofNullable(get());
    }

    public void ifPresent(Consumer<? super T> consumer) {
        T resolved = get();
        if (resolved != null) {
            consumer.accept(resolved);
        }
    }

    public T orElse(T other) {
        T resolved = get();
        return resolved != null ? resolved : other;
    }
}
