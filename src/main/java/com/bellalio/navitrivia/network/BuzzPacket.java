package com.bellalio.navitrivia.network;

import com.bellalio.navitrivia.game.TriviaShow;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Jugador -> servidor: "presioné el buzzer". */
public record BuzzPacket() {

    /**
     * No fields: the packet id alone says "buzz".
     */
    public void encode(FriendlyByteBuf buf) { }

    public static BuzzPacket decode(FriendlyByteBuf buf) {
        return new BuzzPacket();
    }

    public static void handle(BuzzPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ServerPlayer p = ctx.get().getSender();
        // A null sender leaves no player to buzz for, so the packet is dropped.
        if (p != null) TriviaShow.buzz(p);
    }
}
