// Stand-in for Minecraft's GuiGraphics: draws nothing, records the texts, rectangles and buttons asked for.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final List<String> lineas = new ArrayList<>();
    private final List<String> textos = new ArrayList<>();
    private int botones;

    /** pose: the moves and scales applied to what is drawn next. */
    public PoseStack m_280168_() { return pose; }

    /** fill: a rectangle from (x1,y1) to (x2,y2), colour ARGB. */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        lineas.add(String.format("rect %d,%d-%d,%d #%08X",
                pose.enX(x1), pose.enY(y1), pose.enX(x2), pose.enY(y2), color));
    }

    /** drawCenteredString of a component, centred on x; the component's own colour wins. */
    public void m_280653_(Font font, Component texto, int x, int y, int color) {
        Integer propio = texto.getStyle().color();
        texto(texto.getString(), x, y, propio != null ? propio : color, true);
    }

    /** drawCenteredString of a string, centred on x. */
    public void m_280137_(Font font, String texto, int x, int y, int color) {
        texto(texto, x, y, color, true);
    }

    /** drawString of a line, starting at x. */
    public void m_280648_(Font font, FormattedCharSequence texto, int x, int y, int color) {
        texto(texto.texto(), x, y, color, false);
    }

    /** drawCenteredString of a line, centred on x. */
    public void m_280364_(Font font, FormattedCharSequence texto, int x, int y, int color) {
        texto(texto.texto(), x, y, color, true);
    }

    private void texto(String texto, int x, int y, int color, boolean centrado) {
        textos.add(texto);
        float escala = pose.escala();
        lineas.add(String.format("texto \"%s\" %s(%d,%d) #%06X%s", texto, centrado ? "centro " : "",
                pose.enX(x), pose.enY(y), color & 0xFFFFFF, escala == 1f ? "" : " x" + escala));
    }

    // ---- host part ----

    /** A button as the screen draws it. */
    public void boton(Button b) {
        String etiqueta = b.mensaje().getString();
        textos.add(etiqueta);
        lineas.add(String.format("boton %d \"%s\" (%d,%d %dx%d) %s", ++botones, etiqueta,
                pose.enX(b.m_252754_()), pose.enY(b.m_252907_()), b.m_5711_(), b.m_93694_(),
                b.f_93623_ ? "activo" : "inactivo"));
    }

    /** Everything drawn, one printable line each, in drawing order. */
    public List<String> lineas() { return new ArrayList<>(lineas); }

    /** Only the texts drawn (button labels included), in drawing order. */
    public List<String> textos() { return new ArrayList<>(textos); }
}
