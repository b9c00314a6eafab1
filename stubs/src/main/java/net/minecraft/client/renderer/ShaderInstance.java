// Stand-in for Minecraft's net.minecraft.client.renderer.ShaderInstance: a shader that is never compiled.
package net.minecraft.client.renderer;

public class ShaderInstance {
}
