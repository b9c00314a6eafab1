// Stand-in for Forge's net.minecraftforge.registries.RegistryObject: an entry that resolves in the registry phase.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public class RegistryObject<T> {
    private final ResourceLocation id;
    private T value;

    RegistryObject(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation getId() {
        return id;
    }

    public T get() {
        if (value == null) {
            throw new NullPointerException("Registry Object not present: " + id);
        }
        return value;
    }

    /**
     * Stub takes the value directly; Forge resolves it from the registry.
     */
    void resolve(T value) {
        this.value = value;
    }
}
