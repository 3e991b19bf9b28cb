// Stand-in for Minecraft's ServerLevel: a level of the running server.
package net.minecraft.server.level;

import java.util.ArrayList;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension);
        this.server = server;
    }

    public MinecraftServer servidor() { return server; }

    /** A copy, so callers may add or remove entities while they walk it. */
    public Iterable<Entity> m_8583_() { return new ArrayList<>(entidades); }
}
