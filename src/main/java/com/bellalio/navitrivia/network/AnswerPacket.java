/*
 * Carries a player's answer choice from client to server, tagged with a token; the server passes
 * both, with the sending player, to TriviaShow.responder. Decode reads the two fields in the same
 * order encode writes them.
 */
package com.bellalio.navitrivia.network;

import com.bellalio.navitrivia.game.TriviaShow;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Jugador -> servidor: "respondí la opción índice en la pregunta con este token". */
public record AnswerPacket(int token, int respuesta) {

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(token);
        buf.m_130130_(respuesta);
    }

    public static AnswerPacket decode(FriendlyByteBuf buf) {
        return new AnswerPacket(buf.readInt(), buf.m_130242_());
    }

    /**
     * A null sender means there is no player to credit the answer to, so the message is dropped.
     */
    public static void handle(AnswerPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ServerPlayer p = ctx.get().getSender();
        if (p != null) TriviaShow.responder(p, msg.token(), msg.respuesta());
    }
}
