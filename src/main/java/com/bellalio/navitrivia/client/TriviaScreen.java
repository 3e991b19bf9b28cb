/*
 * Answer picker for the team that buzzed first. It lays out up to four option buttons in two
 * columns, runs its own countdown from the packet's seconds and sends a single AnswerPacket
 * carrying the packet's token and the chosen index. After answering or timing out, the buttons are
 * disabled. A result from the server then colors the frame around the choice and starts a 50-tick
 * auto-close. ESC does not close the screen, and the game does not pause.
 */
package com.bellalio.navitrivia.client;

import com.bellalio.navitrivia.network.AnswerPacket;
import com.bellalio.navitrivia.network.OpenQuestionPacket;
import com.bellalio.navitrivia.network.TriviaNetwork;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.FormattedCharSequence;

import org.lwjgl.glfw.GLFW;

/** GUI emergente para el equipo que ganó el buzz: elegir la respuesta. */
public class TriviaScreen extends Screen {

    private static final String[] LETRAS = {"A", "B", "C", "D"};
    private static final int[] COLORES = {0xFF5555, 0x55FF55, 0x55AAFF, 0xFFAA00};
    /** Multiplicador del texto de la pregunta (1 = normal). */
    private static final float ESCALA_PREGUNTA = 1.5f;

    /**
     * The packet that opened the screen; its token is echoed back in the AnswerPacket.
     */
    private final OpenQuestionPacket q;
    private final List<Button> botones = new ArrayList<>();
    /**
     * Countdown in client ticks, segundos × 20; for example, 15 s gives 300.
     */
    private final int ticksTotales;
    private int ticksRestantes;

    private boolean respondido = false;
    private int elegido = -1;
    private String resultado = null;
    private boolean correcto = false;
    /**
     * Ticks until auto-close; -1 means no close is scheduled.
     */
    private int cierre = -1;

    public TriviaScreen(OpenQuestionPacket q) {
        super(Component.m_237113_("Trivia"));
        this.q = q;
        this.ticksTotales = q.segundos() * 20;
        this.ticksRestantes = ticksTotales;
    }

    @Override
    protected void m_7856_() {
        // Init can run more than once for the same screen, so the list is cleared before the
        // buttons are rebuilt and added again.
        botones.clear();
        int n = q.opciones().size();
        int gap = 10;
        // Width is capped at 200 px and at half the screen minus 30, so two columns with the 10 px
        // gap fit; for example, a width of 300 gives bw = 135.
        int bw = Math.min(200, (f_96543_ - 30) / 2); // dos columnas siempre
        int bh = 20;
        int startY = f_96544_ / 2 + 10;

        for (int i = 0; i < n; i++) {
            final int idx = i;
            int col = i % 2, row = i / 2;
            // The left column starts at centre − bw − 5 and the right at centre + 5; each row (i /
            // 2) moves down bh + gap = 30 px.
            int x = f_96543_ / 2 - bw - gap / 2 + col * (bw + gap);
            int y = startY + row * (bh + gap);
            MutableComponent label =
                    Component.m_237113_("[" + (i + 1) + "] ").m_130940_(ChatFormatting.GRAY)
                            .m_7220_(Component.m_237113_(LETRAS[i] + ") ")
                                    .m_130938_(s -> s.m_178520_(COLORES[idx]).m_131136_(true)))
                            .m_7220_(Component.m_237113_(q.opciones().get(i)).m_130940_(ChatFormatting.WHITE));
            Button b = Button.m_253074_(label, btn -> responder(idx))
                    .m_252987_(x, y, bw, bh).m_253136_();
            // Buttons rebuilt after an answer start disabled.
            b.f_93623_ = !respondido;
            botones.add(m_142416_(b));
        }
    }

    private void responder(int idx) {
        // This guard makes answering single-shot and refuses late picks, whether they come from a
        // click or a key.
        if (respondido || ticksRestantes <= 0) return;
        respondido = true;
        elegido = idx;
        for (Button b : botones) b.f_93623_ = false;
        TriviaNetwork.toServer(new AnswerPacket(q.token(), idx));
    }

    public void mostrarResultado(boolean ok, String msg) {
        resultado = msg;
        correcto = ok;
        respondido = true;
        // A result can arrive without a choice made on this screen, so it also marks the screen
        // answered, which stops the countdown and locks the buttons.
        for (Button b : botones) b.f_93623_ = false;
        cierre = 50; // ~2.5 s y se cierra sola
    }

    @Override
    public boolean m_7933_(int key, int scan, int mods) {
        int idx = -1;
        // Top-row 1–4, keypad 1–4 and letters A–D each map to indices 0–3; for example, C gives 2,
        // and unmatched keys fall through to Screen's handling.
        if (key >= GLFW.GLFW_KEY_1 && key <= GLFW.GLFW_KEY_4) idx = key - GLFW.GLFW_KEY_1;
        else if (key >= GLFW.GLFW_KEY_KP_1 && key <= GLFW.GLFW_KEY_KP_4) idx = key - GLFW.GLFW_KEY_KP_1;
        else if (key >= GLFW.GLFW_KEY_A && key <= GLFW.GLFW_KEY_D) idx = key - GLFW.GLFW_KEY_A;
        // Indices beyond the built buttons are ignored, so D does nothing when there are three
        // options.
        if (idx >= 0 && idx < botones.size()) {
            responder(idx);
            return true;
        }
        return super.m_7933_(key, scan, mods);
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        // The countdown halts once answered; reaching zero disables every button but leaves the
        // screen open.
        if (!respondido && ticksRestantes > 0) {
            ticksRestantes--;
            if (ticksRestantes == 0) {
                for (Button b : botones) b.f_93623_ = false; // se acabó el tiempo
            }
        }
        // The pre-decrement closes the screen on the 50th tick after the result; the starting
        // value of -1 never triggers it.
        if (cierre > 0 && --cierre == 0) m_7379_();
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        int cx = f_96543_ / 2;

        // título, subtítulo y barra de tiempo (tamaño normal)
        g.m_280653_(f_96547_, Component.m_237113_("★ " + q.categoria() + " ★")
                .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD), cx, 15, 0xFFFFFF);
        g.m_280137_(f_96547_, "¡Tu equipo presionó primero! Pregunta " + q.numero() + " de " + q.total(),
                cx, 28, 0xAAAAAA);
        int barW = 200;
        int bx = cx - barW / 2, by = 42;
        // The zero check avoids dividing by zero when segundos is 0, which leaves the bar empty.
        float frac = ticksTotales > 0 ? (float) ticksRestantes / ticksTotales : 0;
        int color = frac > 0.5f ? 0xFF55FF55 : frac > 0.25f ? 0xFFFFAA00 : 0xFFFF5555;
        g.m_280509_(bx - 1, by - 1, bx + barW + 1, by + 7, 0xFF000000);
        g.m_280509_(bx, by, bx + (int) (barW * frac), by + 6, color);
        g.m_280137_(f_96547_, ((ticksRestantes + 19) / 20) + " s", cx, by + 10, 0xFFFFFF);

        // pregunta en GRANDE (escalada 1.5x), justo encima de las opciones
        int anchoTexto = (int) (Math.min(f_96543_ - 40, 420) / ESCALA_PREGUNTA);
        // The wrap width is divided by the scale so the enlarged text still fits the 420 px cap;
        // for example, 420 / 1.5 = 280 unscaled pixels.
        List<FormattedCharSequence> lineas = f_96547_.m_92923_(Component.m_237113_(q.pregunta()), anchoTexto);
        int altoLinea = 16;
        int botonesY = botones.isEmpty() ? f_96544_ / 2 + 10 : botones.get(0).m_252907_();
        // The question block sits just above the first button row, but never higher than 24 px
        // below the time bar.
        int ly = Math.max(by + 24, botonesY - 10 - lineas.size() * altoLinea);
        for (FormattedCharSequence l : lineas) {
            // Each line is drawn inside its own saved pose, so translation and scale do not pile
            // up across lines or carry over to the buttons.
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(cx, ly, 0);
            g.m_280168_().m_85841_(ESCALA_PREGUNTA, ESCALA_PREGUNTA, 1f);
            g.m_280364_(f_96547_, l, 0, 0, 0xFFFFFF);
            g.m_280168_().m_85849_();
            ly += altoLinea;
        }

        super.m_88315_(g, mouseX, mouseY, partialTick); // dibuja los botones

        // resaltar la opción elegida y el mensaje de resultado
        if (elegido >= 0 && elegido < botones.size()) {
            Button b = botones.get(elegido);
            // The frame is yellow while waiting for the result, then green or red.
            int c = resultado == null ? 0xFFFFFF55 : (correcto ? 0xFF55FF55 : 0xFFFF5555);
            marco(g, b.m_252754_() - 2, b.m_252907_() - 2, b.m_5711_() + 4, b.m_93694_() + 4, c);
        }
        // The status line sits 32 px below the top of the last button row.
        int sy = botones.isEmpty() ? f_96544_ / 2 + 60 : botones.get(botones.size() - 1).m_252907_() + 32;
        if (resultado != null) {
            g.m_280653_(f_96547_, Component.m_237113_(resultado).m_130940_(ChatFormatting.BOLD), cx, sy,
                    correcto ? 0x55FF55 : 0xFF5555);
        } else if (respondido) {
            g.m_280137_(f_96547_, "Respuesta enviada por tu equipo...", cx, sy, 0xFFFF55);
        } else if (ticksRestantes <= 0) {
            g.m_280137_(f_96547_, "¡Se acabó el tiempo!", cx, sy, 0xFF5555);
        } else {
            g.m_280137_(f_96547_, "Haz clic en una opción o presiona 1, 2, 3, 4 (o A, B, C, D)", cx, sy, 0xAAAAAA);
        }
    }

    private static void marco(GuiGraphics g, int x, int y, int w, int h, int c) {
        g.m_280509_(x, y, x + w, y + 1, c);
        g.m_280509_(x, y + h - 1, x + w, y + h, c);
        g.m_280509_(x, y, x + 1, y + h, c);
        g.m_280509_(x + w - 1, y, x + w, y + h, c);
    }

    @Override
    public boolean m_6913_() {
        return false; // no se pausa en single player
    }

    @Override
    public boolean m_7043_() {
        return false; // no se cierra con ESC: hay que responder (o esperar el timeout)
    }
}
