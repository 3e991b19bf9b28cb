// Stand-in for Forge's ServerLifecycleHooks: the running server.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleHooks {
    private static MinecraftServer actual;

    private ServerLifecycleHooks() {}

    public static MinecraftServer getCurrentServer() { return actual; }

    /**
     * Real Forge sets the current server itself as the server starts.
     */
    public static void fijar(MinecraftServer server) { actual = server; }
}
