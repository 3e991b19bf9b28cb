// Stand-in for Minecraft's KeyMapping: a named key binding that counts the presses of its key.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.client.settings.KeyConflictContext;

public class KeyMapping {
    private final String nombre;
    private final int tecla;
    private int pulsaciones;

    public KeyMapping(String nombre, KeyConflictContext contexto, InputConstants.Type tipo, int tecla,
                      String categoria) {
        this.nombre = nombre;
        this.tecla = tecla;
    }

    /** consumeClick: true once for every press counted and not yet consumed. */
    public boolean m_90859_() {
        if (pulsaciones == 0) return false;
        pulsaciones--;
        return true;
    }

    // ---- host part ----

    public String nombre() { return nombre; }

    /** The GLFW key code it is bound to. */
    public int tecla() { return tecla; }

    /** Counts one press of its key. */
    public void pulsar() { pulsaciones++; }

    /** Forgets presses not consumed (a new launch registers it afresh). */
    public void reiniciar() { pulsaciones = 0; }
}
