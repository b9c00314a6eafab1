// Stand-in for Minecraft's net.minecraft.client.renderer.texture.TextureManager: no textures are loaded.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    public void m_174784_(ResourceLocation texture) {
    }
}
