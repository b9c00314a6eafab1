// Stand-in for Minecraft's net.minecraft.client.gui.narration.NarrationElementOutput: there is no narrator.
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput {
}
