/*
 * Client-side targets for the show's packets. A question packet opens TriviaScreen and a vote
 * packet opens VoteScreen. A result goes into an open trivia screen, or otherwise to the local
 * player as a message. A close packet dismisses only those two screens, and state packets go to
 * ClientState for the HUD.
 */
package com.bellalio.navitrivia.client;

import com.bellalio.navitrivia.network.OpenQuestionPacket;
import com.bellalio.navitrivia.network.ResultPacket;
import com.bellalio.navitrivia.network.StatePacket;
import com.bellalio.navitrivia.network.VoteOpenPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/**
 * Handlers de los paquetes del show, lado cliente.
 */
public final class ClientPacketHandler {

    private ClientPacketHandler() {}

    public static void abrir(OpenQuestionPacket msg) {
        Minecraft.m_91087_().m_91152_(new TriviaScreen(msg));
    }

    public static void resultado(ResultPacket msg) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91080_ instanceof TriviaScreen s) {
            s.mostrarResultado(msg.correcto(), msg.mensaje());
        } else if (mc.f_91074_ != null) {
            mc.f_91074_.m_5661_(Component.m_237113_(msg.mensaje()), true);
        }
    }

    public static void cerrar() {
        Minecraft mc = Minecraft.m_91087_();
        // The type check stops a close packet from shutting an unrelated screen the player has
        // open.
        if (mc.f_91080_ instanceof TriviaScreen || mc.f_91080_ instanceof VoteScreen) mc.m_91152_(null);
    }

    public static void votacion(VoteOpenPacket msg) {
        Minecraft.m_91087_().m_91152_(new VoteScreen(msg));
    }

    public static void estado(StatePacket msg) {
        ClientState.actualizar(msg);
    }
}
