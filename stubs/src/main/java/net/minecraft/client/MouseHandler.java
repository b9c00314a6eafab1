// Stand-in for Minecraft's net.minecraft.client.MouseHandler: there is no mouse to grab.
package net.minecraft.client;

public class MouseHandler {
    public void m_91601_() {
    }

    public void m_91602_() {
    }
}
