// Stand-in for Minecraft's Minecraft: the one local client (open window, player, HUD, keys, sounds).
package net.minecraft.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import org.lwjgl.glfw.GLFW;
import standin.Salida;

public class Minecraft {
    /** Size of the GUI, in GUI pixels, given to windows and overlays. */
    public static final int ANCHO = 427;
    public static final int ALTO = 240;

    private static volatile Minecraft actual;

    /** screen: the open window, or null. */
    public Screen f_91080_;
    /** player: the local player, or null while not in a world. */
    public LocalPlayer f_91074_;
    /** font */
    public final Font f_91062_ = new Font();
    /** options */
    public final Options f_91066_ = new Options();

    private final SoundManager sonidos = new SoundManager(this);
    private final ForgeGui gui = new ForgeGui();
    private final List<KeyMapping> teclas = new ArrayList<>();
    private final Map<String, IGuiOverlay> overlays = new LinkedHashMap<>();

    private Minecraft() {}

    /** getInstance: the running client. */
    public static Minecraft m_91087_() { return actual; }

    /** getSoundManager */
    public SoundManager m_91106_() { return sonidos; }

    /** setScreen: closes the open window, then opens this one (null opens none). */
    public void m_91152_(Screen nueva) {
        Screen vieja = f_91080_;
        f_91080_ = null;
        if (vieja != null) Salida.decir("[" + nombre() + "] cierra la ventana " + vieja.titulo().getString());
        if (nueva == null) return;
        f_91080_ = nueva;
        Salida.decir("[" + nombre() + "] abre la ventana " + nueva.titulo().getString());
        nueva.iniciar(f_91062_, ANCHO, ALTO);
    }

    // ---- host part ----

    /** A new client, with nothing open, registered or played, made the running one. */
    public static Minecraft crear() {
        Minecraft mc = new Minecraft();
        actual = mc;
        return mc;
    }

    /** The local player's name, for printed lines ("cliente" while there is none). */
    public String nombre() {
        LocalPlayer p = f_91074_;
        return p != null ? p.nombre() : "cliente";
    }

    /** The local player enters the world. */
    public void conectar(String nombre) {
        f_91074_ = new LocalPlayer(nombre);
    }

    /** The local player leaves: mods hear of it, the open window closes, the player goes. */
    public void desconectar() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        m_91152_(null);
        f_91074_ = null;
    }

    /** One client tick: the START event, the open window's tick, the END event. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        Screen s = f_91080_;
        if (s != null) s.m_86600_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /**
     * A key press (GLFW key code). With a window open it goes to the window (Escape closes it
     * where the window allows); with none, F1 hides or shows the HUD and every registered key
     * mapping of that key counts a press.
     */
    public void tecla(int tecla) {
        Screen s = f_91080_;
        if (s != null) {
            if (tecla == GLFW.GLFW_KEY_ESCAPE) {
                if (s.m_7043_()) s.m_7379_();
            } else {
                s.m_7933_(tecla, 0, 0);
            }
            return;
        }
        if (tecla == GLFW.GLFW_KEY_F1) {
            f_91066_.f_92062_ = !f_91066_.f_92062_;
            Salida.decir("[" + nombre() + "] " + (f_91066_.f_92062_ ? "oculta" : "muestra") + " el HUD (F1)");
        }
        for (KeyMapping km : teclas) if (km.tecla() == tecla) km.pulsar();
    }

    /** A click on the n-th button (from 1, in the order added) of the open window; true if it acted. */
    public boolean clic(int n) {
        Screen s = f_91080_;
        if (s == null) return false;
        List<Button> botones = s.botones();
        if (n < 1 || n > botones.size()) return false;
        return botones.get(n - 1).pulsar();
    }

    /**
     * What the client shows: a heading line ({@code ventana "<title>"}, {@code hud} or
     * {@code hud oculto (F1)}), then one line per thing drawn, or {@code (nada)}.
     */
    public List<String> ver() {
        List<String> out = new ArrayList<>();
        Screen s = f_91080_;
        if (s != null) out.add("ventana \"" + s.titulo().getString() + "\"");
        else out.add(f_91066_.f_92062_ ? "hud oculto (F1)" : "hud");
        List<String> lineas = dibujar().lineas();
        if (lineas.isEmpty()) out.add("(nada)");
        out.addAll(lineas);
        return out;
    }

    /** Only the texts that ver() would show (button labels included), in drawing order. */
    public List<String> textos() {
        return dibujar().textos();
    }

    /**
     * Draws one frame: the HUD overlays (each one checks F1 and the open window itself), then the
     * open window above them.
     */
    private GuiGraphics dibujar() {
        GuiGraphics g = new GuiGraphics();
        for (IGuiOverlay o : new ArrayList<>(overlays.values())) o.render(gui, g, 0f, ANCHO, ALTO);
        Screen s = f_91080_;
        if (s != null) s.m_88315_(g, -1, -1, 0f);
        return g;
    }

    /** For RegisterKeyMappingsEvent: from now on the mapping counts presses of its key. */
    public void registrarTecla(KeyMapping km) {
        km.reiniciar();
        if (!teclas.contains(km)) teclas.add(km);
    }

    /** For RegisterGuiOverlaysEvent: the overlay is drawn last, above all others. */
    public void registrarOverlay(String id, IGuiOverlay overlay) {
        if (overlays.containsKey(id)) throw new IllegalStateException("Overlay ya registrado: " + id);
        overlays.put(id, overlay);
    }
}
