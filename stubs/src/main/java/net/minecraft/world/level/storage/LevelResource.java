// Stand-in for Minecraft's net.minecraft.world.level.storage.LevelResource: a path inside the world's folder.
package net.minecraft.world.level.storage;

public final class LevelResource {
    /** ROOT: the world's folder itself. */
    public static final LevelResource f_78182_ = new LevelResource(".");

    private final String id;

    private LevelResource(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
