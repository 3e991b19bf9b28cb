// Stand-in for Minecraft's SoundManager: plays a sound by printing and recording it.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import standin.Salida;

public class SoundManager {
    private final Minecraft mc;
    private final List<SoundInstance> sonados = new ArrayList<>();

    public SoundManager(Minecraft mc) { this.mc = mc; }

    /** play: the player hears the sound. */
    public synchronized void m_120367_(SoundInstance s) {
        sonados.add(s);
        Salida.decir("[" + mc.nombre() + "] suena " + s.sonido().nombre());
    }

    // ---- host part ----

    /** Names of the sounds played so far, in order. */
    public synchronized List<String> sonidos() {
        List<String> nombres = new ArrayList<>();
        for (SoundInstance s : sonados) nombres.add(s.sonido().nombre());
        return nombres;
    }
}
