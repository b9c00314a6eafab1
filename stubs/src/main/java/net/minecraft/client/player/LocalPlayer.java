// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer: the client's own player; its messages are printed.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import host.Output;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;

public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    /**
     * Prints the message instead of showing it in the chat or on the action bar, as Minecraft
     * does.
     */
    @Override
    public void m_5661_(Component message, boolean actionBar) {
        Output.print(m_7755_().getString() + ": " + (actionBar ? "actionbar " : "chat ") + message.getString());
    }
}
