// Stand-in for Minecraft's net.minecraft.client.renderer.GameRenderer (the shader getter only).
package net.minecraft.client.renderer;

public class GameRenderer {
    private static final ShaderInstance POSITION_TEX_SHADER = new ShaderInstance();

    public static ShaderInstance m_172817_() {
        return POSITION_TEX_SHADER;
    }
}
