/*
 * Shows a category vote built from a VoteOpenPacket: one button per option in two columns, a
 * countdown bar, and a yellow frame around the current choice. Mouse clicks and the keys 1-4 (top
 * row or keypad) both go through votar. votar sends a VoteCastPacket with the packet's token and
 * the option index, but only while time remains and the choice has changed. A tick counter starts
 * at segundos × 20 and drops once per m_86600_ call; at zero every button is disabled. Drawing
 * also shows the contest message from ClientState.estado.
 */
package com.bellalio.navitrivia.client;

import com.bellalio.navitrivia.game.TriviaShow;
import com.bellalio.navitrivia.network.StatePacket;
import com.bellalio.navitrivia.network.TriviaNetwork;
import com.bellalio.navitrivia.network.VoteCastPacket;
import com.bellalio.navitrivia.network.VoteOpenPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import org.lwjgl.glfw.GLFW;

/**
 * Pantalla de voto de categoría: un botón por opción + temporizador.
 * Se puede cambiar el voto clicando otro.
 */
public class VoteScreen extends Screen {

    /**
     * Option i's name is tinted with COLORES[i], so the four entries line up with the four number
     * keys.
     */
    private static final int[] COLORES = {0xFF5555, 0x55FF55, 0x55FFFF, 0xFFAA00};

    private final VoteOpenPacket v;
    private final List<Button> botones = new ArrayList<>();
    /**
     * Fixed at segundos × 20 (15 s gives 300) and used as the denominator of the timer bar.
     */
    private final int ticksTotales;
    private int ticksRestantes;
    /**
     * -1 means no vote yet; otherwise it is the index into both v.opciones() and botones.
     */
    private int elegido = -1;

    public VoteScreen(VoteOpenPacket v) {
        super(Component.m_237113_("Votación"));
        this.v = v;
        this.ticksTotales = v.segundos() * 20;
        this.ticksRestantes = ticksTotales;
    }

    @Override
    protected void m_7856_() {
        botones.clear();
        int n = v.opciones().size();
        int gap = 10;
        // 2 columnas
        int bw = Math.min(200, (this.f_96543_ - 30) / 2);
        int bh = 20;
        int startY = this.f_96544_ / 2 - 10;
        for (int i = 0; i < n; i++) {
            final int idx = i;
            // Options fill rows left to right: i = 2 lands in column 0, row 1, which is 30 px
            // below startY.
            int col = i % 2, row = i / 2;
            int x = this.f_96543_ / 2 - bw - gap / 2 + col * (bw + gap);
            int y = startY + row * (bh + gap);
            Component label = Component.m_237113_("[" + (i + 1) + "] ")
                    .m_130940_(ChatFormatting.GRAY)
                    .m_7220_(Component.m_237113_(v.opciones().get(i))
                            .m_130938_(s -> s.m_178520_(COLORES[idx]).m_131136_(true)));
            // Buttons are stored in option order, so the keyboard path, the disabling at zero and
            // the highlight all use the same index as v.opciones().
            botones.add(this.m_142416_(
                    Button.m_253074_(label, b -> votar(idx))
                            .m_252987_(x, y, bw, bh).m_253136_()));
        }
    }

    private void votar(int idx) {
        // Once the timer has run out, keys are ignored as well, not just the disabled buttons.
        if (ticksRestantes <= 0) return; // tiempo agotado
        // Re-picking the current option sends nothing, so only real changes reach the server.
        if (idx == elegido) return;
        elegido = idx;
        TriviaNetwork.toServer(new VoteCastPacket(v.token(), idx));
    }

    @Override
    public boolean m_7933_(int key, int scan, int mods) {
        int idx = -1;
        // Subtracting the first key code maps 1 to index 0 through 4 to index 3.
        if (key >= GLFW.GLFW_KEY_1 && key <= GLFW.GLFW_KEY_4) idx = key - GLFW.GLFW_KEY_1;
        else if (key >= GLFW.GLFW_KEY_KP_1 && key <= GLFW.GLFW_KEY_KP_4) idx = key - GLFW.GLFW_KEY_KP_1;
        // Keys beyond the number of options fall through to the default handling instead of
        // voting.
        if (idx >= 0 && idx < botones.size()) { votar(idx); return true; }
        return super.m_7933_(key, scan, mods);
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        if (ticksRestantes > 0) {
            ticksRestantes--;
            // The buttons are disabled once, on the tick the counter reaches zero; the counter
            // then stays at zero.
            if (ticksRestantes == 0) {
                for (Button b : botones) b.f_93623_ = false;
            }
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float pt) {
        this.m_280273_(g);
        int cx = this.f_96543_ / 2;

        g.m_280653_(this.f_96547_,
                Component.m_237113_("★ ¡VOTEN LA CATEGORÍA! ★")
                        .m_130944_(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD),
                cx, 15, 0xFFFFFF);
        g.m_280137_(this.f_96547_, v.subtitulo() + " · La más votada gana",
                cx, 28, 0xAAAAAA);

        // Temporizador (barra)
        int barW = 200;
        int bx = cx - barW / 2, by = 42;
        // The guard covers segundos = 0, which would otherwise divide by zero; the bar is then
        // empty.
        float frac = ticksTotales > 0 ? (float) ticksRestantes / ticksTotales : 0f;
        g.m_280509_(bx - 1, by - 1, bx + barW + 1, by + 7, 0xFF000000);
        // Green above half time, orange above a quarter, red below that; for example, 80 of 300
        // ticks is 0.27, which is orange.
        g.m_280509_(bx, by, bx + (int) (barW * frac), by + 6,
                frac > 0.5f ? 0xFF55FF55 : frac > 0.25f ? 0xFFFFAA00 : 0xFFFF5555);
        // Adding 19 before dividing rounds up: 21 ticks shows 2 s, 1 tick shows 1 s, and only 0
        // shows 0 s.
        g.m_280137_(this.f_96547_, ((ticksRestantes + 19) / 20) + " s", cx, by + 10, 0xFFFFFF);

        // The frame is drawn after this call so that it sits on top of the buttons.
        super.m_88315_(g, mouseX, mouseY, pt); // botones

        // Marca visual de la opción elegida (borde amarillo)
        if (elegido >= 0 && elegido < botones.size()) {
            Button b = botones.get(elegido);
            int c = 0xFFFFFF55;
            // The rectangle extends 2 px beyond the button on every side, and four 1 px strips
            // form its border.
            int x = b.m_252754_() - 2, y = b.m_252907_() - 2, w = b.m_5711_() + 4, h = b.m_93694_() + 4;
            g.m_280509_(x, y, x + w, y + 1, c);
            g.m_280509_(x, y + h - 1, x + w, y + h, c);
            g.m_280509_(x, y, x + 1, y + h, c);
            g.m_280509_(x + w - 1, y, x + w, y + h, c);
        }

        // The hint line sits 32 px below the top of the last button; with no options it falls back
        // to 40 px below the middle.
        int sy = botones.isEmpty() ? this.f_96544_ / 2 + 40 : botones.get(botones.size() - 1).m_252907_() + 32;
        g.m_280137_(this.f_96547_,
                elegido < 0 ? "Haz clic o presiona 1-" + botones.size() :
                        "Votaste por " + v.opciones().get(elegido) + " (puedes cambiarlo)",
                cx, sy, elegido < 0 ? 0xAAAAAA : 0xFFFF55);

        // Mensaje del estado del concurso
        StatePacket s = ClientState.estado;
        // The contest message is only shown in the INFO phase and when non-empty. It is wrapped at
        // 300 px, one line every 10 px.
        if (s != null && s.fase() == TriviaShow.INFO && !s.mensaje().isEmpty()) {
            int ly = sy + 16;
            for (FormattedCharSequence l :
                    this.f_96547_.m_92923_(Component.m_237113_(s.mensaje()), 300)) {
                g.m_280364_(this.f_96547_, l, cx, ly, 0xDDDDDD);
                ly += 10;
            }
        }
    }

    @Override public boolean m_6913_() { return true; }

    @Override
    public boolean m_7043_() { return false; }
}
