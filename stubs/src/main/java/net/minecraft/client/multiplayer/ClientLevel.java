// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel: a client's view of one dimension's players.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final Map<UUID, Player> players = new LinkedHashMap<>();

    public ClientLevel(ResourceKey<Level> dimension) {
        super(true, dimension);
    }

    public void addPlayer(Player player) {
        players.put(player.m_20148_(), player);
    }

    public void removePlayer(UUID id) {
        players.remove(id);
    }

    /**
     * Gives a copy here, whereas Minecraft returns the level's own player list.
     */
    @Override
    public List<Player> m_6907_() {
        return new ArrayList<>(players.values());
    }
}
