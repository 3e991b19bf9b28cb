// Stand-in host part: a game opened to LAN, with the loader, the server, the local client and the console lines.
package standin;

import com.bellalio.navitrivia.network.AnswerPacket;
import com.bellalio.navitrivia.network.ClosePacket;
import com.bellalio.navitrivia.network.OpenQuestionPacket;
import com.bellalio.navitrivia.network.ResultPacket;
import com.bellalio.navitrivia.network.TriviaNetwork;
import com.bellalio.navitrivia.network.VoteCastPacket;
import com.bellalio.navitrivia.network.VoteOpenPacket;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RedstoneLampBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.NetworkRegistry;
import net.neoforged.bus.api.IEventBus;

import org.lwjgl.glfw.GLFW;

public final class Juego {
    public static Juego actual;

    public final MinecraftServer server;
    public final Minecraft cliente;
    /** The player at this keyboard: the first to join while nobody is at it. */
    private String local;
    /** What each remote player's game keeps: its last message of each kind. */
    private final Map<String, Map<Class<?>, Object>> remotos = new ConcurrentHashMap<>();

    private Juego(MinecraftServer server, Minecraft cliente) {
        this.server = server;
        this.cliente = cliente;
    }

    /** Dist CLIENT: the loader builds the mod, the client registers its keys and overlays, the server starts. */
    public static Juego iniciar(Path dirJuego) throws Exception {
        FMLPaths.juego = dirJuego;
        List<IEventBus> buses = Cargador.cargar(Dist.CLIENT);
        Minecraft mc = Minecraft.crear();
        for (IEventBus b : buses) {
            b.post(new RegisterKeyMappingsEvent());
            b.post(new RegisterGuiOverlaysEvent());
        }
        actual = new Juego(new MinecraftServer(), mc);
        actual.server.iniciar();
        return actual;
    }

    /**
     * Minecraft runs the integrated server on its own thread, but here one server tick and then
     * one client tick run in turn on the caller's thread.
     */
    public void tick() {
        server.tick();
        cliente.tick();
    }

    public void ticks(int n) {
        for (int i = 0; i < n; i++) tick();
    }

    public boolean esLocal(ServerPlayer p) { return local != null && p.m_6302_().equals(local); }

    public ServerPlayer jugadorLocal() { return local == null ? null : server.m_6846_().porNombre(local); }

    /** A remote player's game keeps the message and shows its windows. */
    public void aRemoto(ServerPlayer p, Object msg) {
        Map<Class<?>, Object> m = remotos.computeIfAbsent(p.m_6302_(), k -> new ConcurrentHashMap<>());
        String n = "[" + p.m_6302_() + "] (ventana) ";
        if (msg instanceof OpenQuestionPacket q) {
            StringBuilder sb = new StringBuilder(n + "¡Tu equipo presionó primero! " + q.pregunta());
            for (int i = 0; i < q.opciones().size(); i++) sb.append("  ").append(i + 1).append(") ").append(q.opciones().get(i));
            Salida.decir(sb.append("  (").append(q.segundos()).append(" s)").toString());
        } else if (msg instanceof VoteOpenPacket v) {
            StringBuilder sb = new StringBuilder(n + "¡Voten la categoría! " + v.subtitulo());
            for (int i = 0; i < v.opciones().size(); i++) sb.append("  ").append(i + 1).append(") ").append(v.opciones().get(i));
            Salida.decir(sb.toString());
        } else if (msg instanceof ResultPacket r) {
            Salida.decir(n + r.mensaje());
        } else if (msg instanceof ClosePacket) {
            if (m.remove(OpenQuestionPacket.class) != null | m.remove(VoteOpenPacket.class) != null)
                Salida.decir(n + "se cierra");
            return;
        }
        m.put(msg.getClass(), msg);
    }

    /** Runs one console line; what it shows is printed. */
    public void linea(String texto) {
        String[] w = texto.trim().split("\\s+", 3), a = texto.trim().split("\\s+");
        try {
            switch (w[0]) {
                case "", "#" -> { }
                case "entra" -> entrar(a);
                case "sale" -> salir(w[1]);
                case "comando" -> server.m_129892_().m_230957_(jugador(w[1]).m_20203_(), w[2]);
                case "consola" -> server.m_129892_().m_230957_(server.m_129893_(), texto.trim().substring(8));
                case "tab" -> {
                    String parcial = texto.substring(texto.indexOf(w[1]) + w[1].length() + 1);
                    List<String> s = server.m_129892_().getDispatcher().sugerencias(
                            parcial.startsWith("/") ? parcial.substring(1) : parcial, jugador(w[1]).m_20203_());
                    Salida.decir("[" + w[1] + "] (tab) " + String.join(" ", s));
                }
                case "bloque" -> server.overworld().m_7731_(pos(a, 1), Blocks.porId(a[4]).estadoInicial(), 3);
                case "mueve" -> {
                    ServerPlayer p = jugador(a[1]);
                    p.mover(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
                    if (a.length > 5) p.girar(Float.parseFloat(a[5]), a.length > 6 ? Float.parseFloat(a[6]) : 0f);
                }
                case "clic" -> {
                    ServerPlayer p = jugador(a[1]);
                    // Minecraft tries the off hand only when the main hand did not act, but this
                    // stub always posts the event for both hands.
                    for (InteractionHand h : InteractionHand.values())
                        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(p, h, pos(a, 2)));
                }
                case "tecla" -> cliente.tecla(tecla(w[1]));
                case "boton" -> {
                    if (!cliente.clic(Integer.parseInt(w[1]))) Salida.decir("(no hay un botón activo " + w[1] + ")");
                }
                case "responde" -> {
                    OpenQuestionPacket q = ventana(w[1], OpenQuestionPacket.class);
                    if (q != null) TriviaNetwork.CHANNEL.enviarDesde(jugador(w[1]), new AnswerPacket(q.token(), opcion(w[2])));
                }
                case "vota" -> {
                    VoteOpenPacket v = ventana(w[1], VoteOpenPacket.class);
                    if (v != null) TriviaNetwork.CHANNEL.enviarDesde(jugador(w[1]), new VoteCastPacket(v.token(), opcion(w[2])));
                }
                case "ver" -> cliente.ver().forEach(Salida::decir);
                case "pantallas" -> pantallas();
                case "marcador" -> marcador();
                case "luces" -> luces();
                // Seconds become ticks at Minecraft's 20 per second and all run at once, with no
                // real waiting, so espera 1.5 runs 30 ticks and espera 0.03 rounds to 1 tick.
                case "espera" -> ticks((int) Math.round(Double.parseDouble(w[1]) * 20));
                default -> Salida.decir("Línea desconocida: " + texto.trim()
                        + " (entra, sale, comando, consola, tab, bloque, mueve, clic, tecla, boton, responde, vota, "
                        + "ver, pantallas, marcador, luces, espera)");
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            Salida.decir("Línea no válida: " + texto.trim() + " (" + e.getMessage() + ")");
        }
    }

    /** entra NOMBRE [equipo EQUIPO [COLOR]] [admin] [op] */
    private void entrar(String[] a) {
        String rechazo = NetworkRegistry.rechazo();
        if (rechazo != null) {
            Salida.decir("[" + a[1] + "] desconectado: " + rechazo);
            return;
        }
        ServerLevel nivel = server.overworld();
        ServerPlayer p = new ServerPlayer(server, nivel, a[1]);
        // New players start at 0.5, 64, 0.5, not at the world spawn as in Minecraft.
        p.mover(0.5, 64, 0.5);
        for (int i = 2; i < a.length; i++) {
            switch (a[i]) {
                case "equipo" -> {
                    PlayerTeam t = server.m_129896_().agregarEquipo(a[++i]);
                    ChatFormatting c = i + 1 < a.length ? ChatFormatting.porNombre(a[i + 1]) : null;
                    if (c != null) {
                        t.setColor(c);
                        i++;
                    }
                    server.m_129896_().unirse(p.m_6302_(), t);
                }
                case "admin" -> {
                    p.permiso = 2;
                    p.m_19880_().add("staff");
                }
                case "op" -> p.permiso = 2;
                default -> throw new IllegalArgumentException("opción desconocida " + a[i]);
            }
        }
        server.m_6846_().m_11314_().add(p);
        nivel.agregar(p);
        boolean esLocal = local == null;
        if (esLocal) {
            local = p.m_6302_();
            cliente.conectar(local);
        }
        Salida.decir("[" + p.m_6302_() + "] entra al juego" + (esLocal ? " (en este teclado)" : ""));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
    }

    private void salir(String nombre) {
        ServerPlayer p = jugador(nombre);
        if (esLocal(p)) {
            cliente.desconectar();
            local = null;
        }
        // No PlayerLoggedOutEvent is posted on leaving, unlike Forge, which posts one for each
        // player who disconnects.
        server.m_6846_().m_11314_().remove(p);
        p.m_9236_().quitar(p);
        remotos.remove(p.m_6302_());
        Salida.decir("[" + p.m_6302_() + "] sale del juego");
    }

    private ServerPlayer jugador(String nombre) {
        ServerPlayer p = server.m_6846_().porNombre(nombre);
        if (p == null) throw new IllegalArgumentException("no está el jugador " + nombre);
        return p;
    }

    private <T> T ventana(String nombre, Class<T> clase) {
        Object v = remotos.getOrDefault(jugador(nombre).m_6302_(), Map.of()).get(clase);
        if (v == null) Salida.decir("[" + nombre + "] no tiene esa ventana abierta");
        return clase.cast(v);
    }

    /** 1-4 or A-D, to the option index. */
    private static int opcion(String s) {
        char c = Character.toUpperCase(s.charAt(0));
        return c >= 'A' && c <= 'D' ? c - 'A' : Integer.parseInt(s) - 1;
    }

    private static int tecla(String s) {
        String k = s.toUpperCase();
        if (k.equals("ESC") || k.equals("ESCAPE")) return GLFW.GLFW_KEY_ESCAPE;
        if (k.equals("F1")) return GLFW.GLFW_KEY_F1;
        char c = k.charAt(0);
        if (k.length() == 1 && c >= '0' && c <= '9') return GLFW.GLFW_KEY_0 + (c - '0');
        if (k.length() == 1 && c >= 'A' && c <= 'Z') return GLFW.GLFW_KEY_A + (c - 'A');
        throw new IllegalArgumentException("tecla desconocida " + s);
    }

    private static BlockPos pos(String[] a, int i) {
        return new BlockPos(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
    }

    private void pantallas() {
        int n = 0;
        for (ServerLevel l : server.m_129785_())
            for (Entity e : l.m_8583_())
                if (e instanceof Display.TextDisplay d) {
                    n++;
                    Salida.decir(String.format(java.util.Locale.ROOT, "[pantalla] %.2f, %.2f, %.2f %s:%n%s",
                            d.m_20185_(), d.m_20186_(), d.m_20189_(), d.m_19880_(), textoPlano(JsonParser.parseString(d.texto()))));
                }
        if (n == 0) Salida.decir("[pantalla] ninguna");
    }

    /** The plain text of a JSON chat text. */
    public static String textoPlano(JsonElement e) {
        // Only text and extra are read, so translate, score and the other component kinds add
        // nothing here, unlike Minecraft, which resolves them.
        if (!e.isJsonObject()) return e.getAsString();
        JsonObject o = e.getAsJsonObject();
        StringBuilder sb = new StringBuilder(o.has("text") ? o.get("text").getAsString() : "");
        if (o.has("extra")) for (JsonElement x : o.getAsJsonArray("extra")) sb.append(textoPlano(x));
        return sb.toString();
    }

    private void marcador() {
        Objective o = server.m_129896_().enRanura(1);
        if (o == null) {
            Salida.decir("[marcador] vacío");
            return;
        }
        Salida.decir("[marcador] " + o.titulo().getString());
        List<Map.Entry<String, Integer>> l = new ArrayList<>();
        server.m_129896_().puntosDe(o).forEach((k, v) -> l.add(Map.entry(k, v.valor())));
        // Minecraft's sidebar shows at most 15 scores, but this listing prints every one of them,
        // highest first.
        l.sort((x, y) -> Integer.compare(y.getValue(), x.getValue()));
        for (Map.Entry<String, Integer> e : l) Salida.decir("[marcador]   " + e.getKey() + ": " + e.getValue());
    }

    private void luces() {
        int n = 0;
        for (ServerLevel l : server.m_129785_())
            for (Map.Entry<BlockPos, BlockState> e : l.bloques().entrySet())
                if (e.getValue().m_60713_(Blocks.f_50261_)) {
                    n++;
                    Salida.decir("[luz] " + e.getKey().m_123344_() + " "
                            + (e.getValue().m_61143_(RedstoneLampBlock.f_55654_) ? "encendida" : "apagada"));
                }
        if (n == 0) Salida.decir("[luz] ninguna lámpara");
    }
}
