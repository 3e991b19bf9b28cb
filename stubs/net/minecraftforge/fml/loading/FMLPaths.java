// Stand-in for Forge's FMLPaths: the game folder and its config folder.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config");

    /** The game folder, set by the host before the mod loads. */
    public static Path juego = Path.of("run");
    private final String sub;

    FMLPaths(String sub) { this.sub = sub; }

    public Path get() {
        return sub.isEmpty() ? juego : juego.resolve(sub);
    }
}
