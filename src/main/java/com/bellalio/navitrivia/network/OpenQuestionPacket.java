/*
 * Server-to-client message for one question: a token, the question text, a variable-length list of
 * options, a time in seconds, the question's number and the total, and a category. On arrival it
 * hands itself to ClientPacketHandler.abrir, and only on the client.
 */
package com.bellalio.navitrivia.network;

import com.bellalio.navitrivia.client.ClientPacketHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Servidor -> jugador: abre la pantalla de pregunta. */
public record OpenQuestionPacket(int token, String pregunta, List<String> opciones, int segundos,
                                 int numero, int total, String categoria) {

    /**
     * The option count is written before the options so decode knows how many strings to read, and
     * every field's position here must match decode exactly.
     */
    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(token);
        buf.m_130070_(pregunta);
        buf.m_130130_(opciones.size());
        for (String o : opciones) buf.m_130070_(o);
        buf.m_130130_(segundos);
        buf.m_130130_(numero);
        buf.m_130130_(total);
        buf.m_130070_(categoria);
    }

    public static OpenQuestionPacket decode(FriendlyByteBuf buf) {
        int token = buf.readInt();
        String p = buf.m_130277_();
        int n = buf.m_130242_();
        List<String> ops = new ArrayList<>();
        for (int i = 0; i < n; i++) ops.add(buf.m_130277_());
        // Java evaluates arguments left to right, so these four reads fill segundos, numero, total
        // and categoria in the order encode wrote them.
        return new OpenQuestionPacket(token, p, ops, buf.m_130242_(), buf.m_130242_(),
                buf.m_130242_(), buf.m_130277_());
    }

    public static void handle(OpenQuestionPacket msg, Supplier<NetworkEvent.Context> ctx) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPacketHandler.abrir(msg));
    }
}
