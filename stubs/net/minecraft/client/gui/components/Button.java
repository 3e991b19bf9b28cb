// Stand-in for Minecraft's Button: a labelled rectangle that runs an action when clicked while active.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button {
    /** What a click does; it gets the button clicked. */
    @FunctionalInterface
    public interface OnPress {
        void onPress(Button b);
    }

    /** active: a click does nothing while false. */
    public boolean f_93623_ = true;

    private final Component mensaje;
    private final OnPress accion;
    private final int x, y, ancho, alto;

    private Button(Component mensaje, OnPress accion, int x, int y, int ancho, int alto) {
        this.mensaje = mensaje;
        this.accion = accion;
        this.x = x;
        this.y = y;
        this.ancho = ancho;
        this.alto = alto;
    }

    /** builder: starts a button with this label and action. */
    public static Builder m_253074_(Component mensaje, OnPress accion) {
        return new Builder(mensaje, accion);
    }

    public static class Builder {
        private final Component mensaje;
        private final OnPress accion;
        private int x, y, ancho, alto;

        private Builder(Component mensaje, OnPress accion) {
            this.mensaje = mensaje;
            this.accion = accion;
        }

        /** bounds: position and size. */
        public Builder m_252987_(int x, int y, int ancho, int alto) {
            this.x = x;
            this.y = y;
            this.ancho = ancho;
            this.alto = alto;
            return this;
        }

        /** build */
        public Button m_253136_() {
            return new Button(mensaje, accion, x, y, ancho, alto);
        }
    }

    /** getX */
    public int m_252754_() { return x; }

    /** getY */
    public int m_252907_() { return y; }

    /** getWidth */
    public int m_5711_() { return ancho; }

    /** getHeight */
    public int m_93694_() { return alto; }

    // ---- host part ----

    /** The label. */
    public Component mensaje() { return mensaje; }

    /** A click: runs the action if the button is active; says whether it did. */
    public boolean pulsar() {
        if (!f_93623_) return false;
        accion.onPress(this);
        return true;
    }
}
