// Stand-in for Forge's net.minecraftforge.fml.loading.FMLPaths (the game directory only).
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR;

    private Path path = Path.of("").toAbsolutePath();

    public Path get() {
        return path;
    }

    /** The loader sets the game directory before the mod loads. */
    public static void setGameDir(Path gameDir) {
        GAMEDIR.path = gameDir.toAbsolutePath();
    }
}
