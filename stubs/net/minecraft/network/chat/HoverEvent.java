// Stand-in for Minecraft's HoverEvent: the tooltip shown over a piece of chat text.
package net.minecraft.network.chat;

public record HoverEvent(Action action, Component value) {
    public static final class Action {
        /** Shows a text tooltip. */
        public static final Action f_130831_ = new Action("show_text");
        public final String nombre;

        private Action(String nombre) { this.nombre = nombre; }
    }
}
