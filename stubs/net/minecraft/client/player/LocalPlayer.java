// Stand-in for Minecraft's LocalPlayer: the player at this keyboard; prints what it is shown.
package net.minecraft.client.player;

import net.minecraft.network.chat.Component;
import standin.Salida;

public class LocalPlayer {
    private final String nombre;

    public LocalPlayer(String nombre) { this.nombre = nombre; }

    /** displayClientMessage: shows the text on the action bar (true) or in the chat (false). */
    public void m_5661_(Component texto, boolean barraDeAccion) {
        Salida.decir("[" + nombre + "] " + (barraDeAccion ? "(barra) " : "(chat) ") + texto.getString());
    }

    // ---- host part ----

    public String nombre() { return nombre; }
}
