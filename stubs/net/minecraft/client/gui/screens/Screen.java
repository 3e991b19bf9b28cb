// Stand-in for Minecraft's Screen: a window with a title, a size, a font and its buttons.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    /** Colour of the shade drawn behind a window. */
    private static final int FONDO = 0xC0101010;

    private final Component titulo;
    private final List<Button> botones = new ArrayList<>();
    /** width */
    public int f_96543_;
    /** height */
    public int f_96544_;
    /** font */
    protected Font f_96547_;

    protected Screen(Component titulo) { this.titulo = titulo; }

    /** init: builds the buttons once the size is known. */
    protected void m_7856_() {}

    /** addRenderableWidget: keeps the button so it is drawn and can be clicked. */
    protected <T extends Button> T m_142416_(T boton) {
        botones.add(boton);
        return boton;
    }

    /** tick: called every client tick while open. */
    public void m_86600_() {}

    /** keyPressed: true when the screen used the key. */
    public boolean m_7933_(int tecla, int codigo, int modificadores) { return false; }

    /** render: draws the buttons. */
    public void m_88315_(GuiGraphics g, int ratonX, int ratonY, float parcial) {
        for (Button b : botones) g.boton(b);
    }

    /** renderBackground: shades the whole screen. */
    public void m_280273_(GuiGraphics g) {
        g.m_280509_(0, 0, f_96543_, f_96544_, FONDO);
    }

    /** isPauseScreen */
    public boolean m_6913_() { return true; }

    /** shouldCloseOnEsc */
    public boolean m_7043_() { return true; }

    /** onClose: the game closes it. */
    public void m_7379_() {
        Minecraft.m_91087_().m_91152_(null);
    }

    // ---- host part ----

    public Component titulo() { return titulo; }

    /** The buttons, in the order added. */
    public List<Button> botones() { return Collections.unmodifiableList(botones); }

    /** Opening: takes the GUI size and font, drops old buttons and builds them again. */
    public void iniciar(Font font, int ancho, int alto) {
        f_96547_ = font;
        f_96543_ = ancho;
        f_96544_ = alto;
        botones.clear();
        m_7856_();
    }
}
