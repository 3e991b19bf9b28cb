/*
 * Client-only wiring. On the mod bus it registers the buzzer key and the trivia HUD overlay. On
 * the game bus it counts down the client state each tick, sends buzz packets for key presses and
 * clears the show state on logout, so the HUD does not carry stale data to the next server.
 */
package com.bellalio.navitrivia.client;

import com.bellalio.navitrivia.NaviTrivia;
import com.bellalio.navitrivia.network.BuzzPacket;
import com.bellalio.navitrivia.network.TriviaNetwork;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

public final class ClientEvents {

    /** Tecla del buzzer. G por defecto. */
    public static final KeyMapping BUZZER =
            new KeyMapping("key.navitrivia.buzzer", KeyConflictContext.IN_GAME,
                    InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_G, "key.categories.navitrivia");

    private ClientEvents() {}

    // ---- bus del mod ----
    @Mod.EventBusSubscriber(modid = NaviTrivia.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class ModBus {

        @SubscribeEvent
        public static void teclas(RegisterKeyMappingsEvent e) {
            // The mapping is declared with the IN_GAME conflict context, so it only conflicts with
            // other in-game keys.
            e.register(BUZZER);
        }

        @SubscribeEvent
        public static void overlays(RegisterGuiOverlaysEvent e) {
            e.registerAboveAll("trivia", new TriviaOverlay());
        }
    }

    // ---- bus de Forge ----
    @Mod.EventBusSubscriber(modid = NaviTrivia.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static final class ForgeBus {

        @SubscribeEvent
        public static void tick(TickEvent.ClientTickEvent e) {
            // Only the END phase is handled, so the countdown and key polling run once per client
            // tick.
            if (e.phase != TickEvent.Phase.END) return;
            ClientState.tick();
            // Each loop pass consumes one pending press, so several quick presses between ticks
            // each send their own BuzzPacket instead of collapsing into one.
            while (BUZZER.m_90859_()) {
                TriviaNetwork.toServer(new BuzzPacket());
            }
        }

        @SubscribeEvent
        public static void salir(ClientPlayerNetworkEvent.LoggingOut e) {
            ClientState.limpiar();
        }
    }
}
