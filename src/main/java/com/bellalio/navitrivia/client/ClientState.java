package com.bellalio.navitrivia.client;

import com.bellalio.navitrivia.network.StatePacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

/** Estado del HUD del show en la vista del cliente. */
public final class ClientState {

    /**
     * Written by the packet handler and read by the overlay. Null means there is no show to draw.
     */
    public static StatePacket estado = null;
    public static int ticks = 0;
    /**
     * Never below 1, because the overlay divides ticks by it for the time bar.
     */
    public static int ticksTotal = 1;
    private static int visibleRevelado = 0; // ticks restantes de la revelación visible

    private ClientState() {}

    public static void actualizar(StatePacket s) {
        estado = s;
        ticks = s.ticks();
        ticksTotal = Math.max(1, s.ticks());
        // Every state packet restarts the reveal timer: 240 ticks at 20 per second is 12 s.
        visibleRevelado = 240; // ~12 s de respuesta visible
        // Codes 7 and 8 share a sound. Any other code, including 0, plays nothing.
        SoundEvent snd = switch (s.sonido()) {
            case 1 -> SoundEvents.f_12210_.m_203334_();
            case 2 -> SoundEvents.f_12216_.m_203334_();
            case 3 -> SoundEvents.f_12169_.m_203334_();
            case 4 -> SoundEvents.f_12275_;
            case 5 -> SoundEvents.f_12507_;
            case 6 -> SoundEvents.f_12209_.m_203334_();
            case 7 -> SoundEvents.f_12496_;
            case 8 -> SoundEvents.f_12496_;
            case 9 -> SoundEvents.f_12215_.m_203334_();
            default -> null;
        };
        if (snd != null) Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119752_(snd, 1.0f));
    }

    public static void tick() {
        if (ticks > 0) ticks--;
        if (visibleRevelado > 0) visibleRevelado--;
    }

    /** ¿Hay que dibujar el overlay esta tick? */
    public static boolean visible() {
        if (estado == null) return false;
        int f = estado.fase();
        if (f == 0) return false;
        if (f == 5) return true; // SCOREBOARD: siempre
        if (f == 4) return visibleRevelado > 0; // REVELADO: temporal
        return true;
    }

    public static void limpiar() {
        // Only estado is reset. ticks keeps counting down to zero, which has no visible effect.
        estado = null;
    }
}
