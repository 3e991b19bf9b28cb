/*
 * Client copy of the show state. Each StatePacket is stored, its tick budget starts a local
 * countdown that the client tick handler decrements, and it plays a cue sound. The overlay reads
 * estado, ticks and ticksTotal, and visible decides whether it draws at all. Logout clears estado,
 * which hides the overlay.
 */
package com.bellalio.navitrivia.client;

import com.bellalio.navitrivia.game.TriviaShow;
import com.bellalio.navitrivia.network.StatePacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

/** Estado del HUD del show en la vista del cliente. */
public final class ClientState {

    public static StatePacket estado = null;
    public static int ticks = 0;
    /**
     * Kept at least 1 because the overlay divides ticks by it to size the time bar.
     */
    public static int ticksTotal = 1;
    private static int visibleRevelado = 0; // ticks restantes de la revelación visible

    private ClientState() {}

    public static void actualizar(StatePacket s) {
        estado = s;
        ticks = s.ticks();
        ticksTotal = Math.max(1, s.ticks());
        // Every packet restarts this window, so a REVELADO state stays drawn for 240 ticks after
        // it arrives (12 s at 20 ticks per second) and then hides.
        visibleRevelado = 240; // ~12 s de respuesta visible
        // S_COMODIN and S_FINAL share a sound. Any other code, including S_NADA, plays nothing.
        SoundEvent snd = switch (s.sonido()) {
            case TriviaShow.S_NUEVA -> SoundEvents.f_12210_.m_203334_();
            case TriviaShow.S_ABIERTO -> SoundEvents.f_12216_.m_203334_();
            case TriviaShow.S_BUZZ -> SoundEvents.f_12169_.m_203334_();
            case TriviaShow.S_CORRECTO -> SoundEvents.f_12275_;
            case TriviaShow.S_INCORRECTO -> SoundEvents.f_12507_;
            case TriviaShow.S_TIEMPO -> SoundEvents.f_12209_.m_203334_();
            case TriviaShow.S_COMODIN -> SoundEvents.f_12496_;
            case TriviaShow.S_FINAL -> SoundEvents.f_12496_;
            case TriviaShow.S_TICK -> SoundEvents.f_12215_.m_203334_();
            default -> null;
        };
        if (snd != null) Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119752_(snd, 1.0f));
    }

    public static void tick() {
        // Decrements stop at zero, so the counters never go below zero here.
        if (ticks > 0) ticks--;
        if (visibleRevelado > 0) visibleRevelado--;
    }

    /** ¿Hay que dibujar el overlay esta tick? */
    public static boolean visible() {
        if (estado == null) return false;
        int f = estado.fase();
        if (f == TriviaShow.INACTIVO) return false;
        if (f == TriviaShow.INFO) return true; // siempre
        if (f == TriviaShow.REVELADO) return visibleRevelado > 0; // temporal
        // Any other phase, such as reading, buzzer or answer, is drawn for as long as a state is
        // held.
        return true;
    }

    public static void limpiar() {
        estado = null;
    }
}
