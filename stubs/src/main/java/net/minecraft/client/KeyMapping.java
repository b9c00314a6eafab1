// Stand-in for Minecraft's net.minecraft.client.KeyMapping.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;

public class KeyMapping {
    private final String name;
    private final InputConstants.Key key;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.key = InputConstants.Key.of(keyCode);
    }

    public String getName() {
        return name;
    }

    public InputConstants.Key getKey() {
        return key;
    }

    /**
     * Gives the key's name as literal text here, whereas Minecraft gives the key's translated
     * display name.
     */
    public Component m_90863_() {
        return Component.m_237113_(key.name());
    }
}
