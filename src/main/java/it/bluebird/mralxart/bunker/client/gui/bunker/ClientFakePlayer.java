/*
 * A concrete client-side player built from a client level and a game profile, adding nothing to
 * AbstractClientPlayer.
 */
package it.bluebird.mralxart.bunker.client.gui.bunker;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;

public class ClientFakePlayer extends AbstractClientPlayer {
    public ClientFakePlayer(ClientLevel pClientLevel, GameProfile pGameProfile) {
        super(pClientLevel, pGameProfile);
    }
}
