/*
 * Carries a player's vote, a token and an option index, from client to server, where it goes with
 * the sending player to TriviaShow.votar. Decode reads the fields back in the order encode wrote
 * them.
 */
package com.bellalio.navitrivia.network;

import com.bellalio.navitrivia.game.TriviaShow;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Jugador -> servidor: voto en la votación. */
public record VoteCastPacket(int token, int opcion) {

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(token);
        buf.m_130130_(opcion);
    }

    public static VoteCastPacket decode(FriendlyByteBuf buf) {
        return new VoteCastPacket(buf.readInt(), buf.m_130242_());
    }

    /**
     * A null sender means there is no player to credit the vote to, so it is dropped.
     */
    public static void handle(VoteCastPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ServerPlayer p = ctx.get().getSender();
        if (p != null) TriviaShow.votar(p, msg.token(), msg.opcion());
    }
}
