/*
 * Empty server-to-client message whose only effect is to run ClientPacketHandler.cerrar on the
 * client; with no fields, nothing is written or read.
 */
package com.bellalio.navitrivia.network;

import com.bellalio.navitrivia.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Servidor -> jugador: cierra la pantalla de pregunta. */
public record ClosePacket() {

    public void encode(FriendlyByteBuf buf) { }

    public static ClosePacket decode(FriendlyByteBuf buf) {
        return new ClosePacket();
    }

    /**
     * DistExecutor runs the handler only on the client distribution, so client-only classes are
     * not loaded on a dedicated server.
     */
    public static void handle(ClosePacket msg, Supplier<NetworkEvent.Context> ctx) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> ClientPacketHandler::cerrar);
    }
}
