/*
 * Draws the live show panel at the top centre of the HUD from ClientState. Text is first wrapped
 * into a list of colored lines, and a translucent box sized to that list is then filled and the
 * lines drawn over it. The INFO phase gets a short title panel and returns early. Other phases
 * show a header, the question, the lettered options, a status line with the seconds left and, for
 * admins, the answer and the buzz order. During reading, buzzer and answer phases, a time bar sits
 * under the header.
 */
package com.bellalio.navitrivia.client;

import com.bellalio.navitrivia.game.TriviaShow;
import com.bellalio.navitrivia.network.StatePacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

/**
 * HUD del show en vivo.
 * Se oculta mientras el jugador tiene la pantalla de la trivia/votación abierta.
 */
public class TriviaOverlay implements IGuiOverlay {

    private static final String[] LETRAS = {"A", "B", "C", "D"};
    private static final int[] COLORES = {0xFF5555, 0x55FF55, 0x55FFFF, 0xFFAA00};

    /**
     * Wraps the component to the pixel width and appends one entry per wrapped row in a single
     * color, so box height can be computed from the list size.
     */
    private static void agregar(List<Linea> out, Font f, Component c, int ancho, int color) {
        for (FormattedCharSequence l : f.m_92923_(c, ancho)) out.add(new Linea(l, color));
    }

    private record Linea(FormattedCharSequence texto, int color) {}

    @Override
    public void render(ForgeGui gui, GuiGraphics g, float partialTick, int w, int h) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91066_.f_92062_ || !ClientState.visible()) return; // F1 / nada que mostrar
        if (mc.f_91080_ instanceof TriviaScreen || mc.f_91080_ instanceof VoteScreen) return;

        StatePacket s = ClientState.estado;
        Font f = mc.f_91062_;
        // The panel is at most 360 px wide and keeps 10 px free on each side on narrow screens;
        // for example, w = 300 gives pw = 280, x = 10 and ancho = 268.
        int pw = Math.min(360, w - 20);
        int x = (w - pw) / 2;
        int y = 6;
        int pad = 6;
        int ancho = pw - pad * 2;
        // Reading, buzzer and answer show a countdown; INFO is the title panel.
        boolean conTiempo = s.fase() == TriviaShow.LECTURA || s.fase() == TriviaShow.BUZZER
                || s.fase() == TriviaShow.RESPUESTA;

        List<Linea> lineas = new ArrayList<>();
        if (s.fase() == TriviaShow.INFO) {
            agregar(lineas, f, Component.m_237113_(s.categoria()).m_130940_(ChatFormatting.BOLD), ancho, 0xFFD700);
            agregar(lineas, f, Component.m_237113_(s.mensaje()), ancho, 0xFFFFFF);
            // (ticks + 19) / 20 rounds up to whole seconds, so 21 ticks shows 2 s and only 0 ticks
            // shows 0 s.
            if (ClientState.ticks > 0) agregar(lineas, f,
                    Component.m_237113_(((ClientState.ticks + 19) / 20) + " s").m_130940_(ChatFormatting.BOLD),
                    ancho, 0xFFFF55);

            // Padding top and bottom plus 10 px per line; for example, three lines give 12 + 30 =
            // 42 px.
            int altoI = pad * 2 + lineas.size() * 10;
            // Colors are ARGB: 0xAA alpha makes the fill translucent, and the two 1 px gold rows
            // frame its top and bottom.
            g.m_280509_(x, y, x + pw, y + altoI, 0xAA000000);
            g.m_280509_(x, y, x + pw, y + 1, 0xFFFFD700);
            g.m_280509_(x, y + altoI - 1, x + pw, y + altoI, 0xFFFFD700);
            int yi = y + pad;
            for (Linea l : lineas) {
                g.m_280648_(f, l.texto(), x + pad, yi, l.color());
                yi += 10;
            }
            return;
        }
        agregar(lineas, f, Component.m_237113_("★ " + s.categoria() + "  " + s.numero() + "/" + s.total())
                .m_130940_(ChatFormatting.BOLD), ancho, 0xFFD700);
        agregar(lineas, f, Component.m_237113_(s.pregunta()), ancho, 0xFFFFFF);
        for (int i = 0; i < s.opciones().size(); i++) {
            // LETRAS and COLORES hold four entries each, so this loop expects at most four
            // options.
            int color = COLORES[i];
            String pre = LETRAS[i] + ") ";
            // Green/gray only after the reveal with a known correct index. Otherwise each letter
            // keeps its own color.
            if (s.correcta() >= 0 && s.fase() == TriviaShow.REVELADO) { // verde / gris
                color = (i == s.correcta()) ? 0x55FF55 : 0x777777;
                if (i == s.correcta()) pre = "✔ " + pre;
            }
            agregar(lineas, f, Component.m_237113_(pre + s.opciones().get(i)), ancho, color);
        }
        // The answer phase uses the team color. The border ORs in 0xFF000000 to force it fully
        // opaque.
        int colorEstado = s.fase() == TriviaShow.RESPUESTA ? s.colorEquipo() : 0xFFFF55;
        String estado = s.mensaje() + (conTiempo ? "  " + ((ClientState.ticks + 19) / 20) + " s" : "");
        agregar(lineas, f, Component.m_237113_(estado).m_130940_(ChatFormatting.BOLD), ancho, colorEstado);
        // The admin lines need a correct index inside the option list, so a negative correcta
        // hides them, as it also skips the reveal coloring above.
        if (s.admin() && s.correcta() >= 0 && s.correcta() < s.opciones().size()) {
            agregar(lineas, f, Component.m_237113_("[ADMIN] Respuesta: " + LETRAS[s.correcta()]
                    + ") " + s.opciones().get(s.correcta())), ancho, 0x55FF55);
            if (!s.ordenBuzz().isEmpty()) agregar(lineas, f,
                    Component.m_237113_("[ADMIN] Orden: " + s.ordenBuzz()), ancho, 0xAAAAAA);
        }

        // The extra 6 px make room for the time bar: 3 px of bar plus a 3 px gap below the header.
        int alto = pad * 2 + lineas.size() * 10 + (conTiempo ? 6 : 0);
        g.m_280509_(x, y, x + pw, y + alto, 0xAA000000);
        int borde = s.fase() == TriviaShow.RESPUESTA ? (0xFF000000 | s.colorEquipo()) : 0xFFFFD700;
        g.m_280509_(x, y, x + pw, y + 1, borde);
        g.m_280509_(x, y + alto - 1, x + pw, y + alto, borde);

        int ly = y + pad;
        for (int i = 0; i < lineas.size(); i++) {
            Linea l = lineas.get(i);
            g.m_280648_(f, l.texto(), x + pad, ly, l.color());
            ly += 10;
            if (i == 0 && conTiempo) { // barra de tiempo bajo el encabezado
                // The fraction of the original budget left sets both width and color: green above
                // 0.5, orange above 0.25, otherwise red. For example, 30 of 100 ticks gives 0.3,
                // an orange bar 0.3 × ancho wide.
                float frac = (float) ClientState.ticks / ClientState.ticksTotal;
                int c = frac > 0.5f ? 0xFF55FF55 : frac > 0.25f ? 0xFFFFAA00 : 0xFFFF5555;
                g.m_280509_(x + pad, ly, x + pad + (int) (ancho * frac), ly + 3, c);
                ly += 6;
            }
        }
    }
}
