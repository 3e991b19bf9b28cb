// Stand-in for Forge's NetworkEvent: the context a message handler gets.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public final class NetworkEvent {
    private NetworkEvent() {}

    public static class Context {
        private final ServerPlayer remitente;

        public Context(ServerPlayer remitente) { this.remitente = remitente; }

        /** The sending player on the server side; null on the client side. */
        public ServerPlayer getSender() { return remitente; }
    }
}
