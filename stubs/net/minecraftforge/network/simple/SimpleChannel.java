// Stand-in for Forge's SimpleChannel: messages encoded to bytes (id first) and decoded on the other side.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import standin.Juego;

public class SimpleChannel {
    private record Mensaje<M>(int id, Class<M> clase, NetworkDirection direccion,
                              BiConsumer<M, FriendlyByteBuf> codificar, Function<FriendlyByteBuf, M> decodificar,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> manejar) {}

    private final ResourceLocation nombre;
    private final Supplier<String> version;
    private final Predicate<String> aceptaCliente, aceptaServidor;
    private final Map<Integer, Mensaje<?>> porId = new ConcurrentHashMap<>();
    private final Map<Class<?>, Mensaje<?>> porClase = new ConcurrentHashMap<>();

    public SimpleChannel(ResourceLocation nombre, Supplier<String> version, Predicate<String> aceptaCliente,
                         Predicate<String> aceptaServidor) {
        this.nombre = nombre;
        this.version = version;
        this.aceptaCliente = aceptaCliente;
        this.aceptaServidor = aceptaServidor;
    }

    public ResourceLocation nombre() { return nombre; }

    /**
     * Forge tests the version that each remote side reports, but this stub gives both predicates
     * the channel's own version, so a mismatch can only come from the predicates themselves.
     */
    public boolean versionAceptada() {
        return aceptaCliente.test(version.get()) && aceptaServidor.test(version.get());
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> clase, int id, NetworkDirection direccion) {
        return new MessageBuilder<>(this, clase, id, direccion);
    }

    /** To one player's game: the local client's handlers, or the remote client that keeps it. */
    public void send(PacketDistributor.PacketTarget destino, Object msg) {
        // Unlike Forge, nothing crosses a network here: the message is encoded and decoded in
        // process, and its handler runs at once on the caller's thread.
        Object recibido = viajar(msg, NetworkDirection.PLAY_TO_CLIENT);
        Juego j = Juego.actual;
        if (j == null) return;
        if (j.esLocal(destino.jugador())) manejar(recibido, new NetworkEvent.Context(null));
        else j.aRemoto(destino.jugador(), recibido);
    }

    /** From the local client, as its player. */
    public void sendToServer(Object msg) {
        Juego j = Juego.actual;
        ServerPlayer p = j == null ? null : j.jugadorLocal();
        if (p != null) enviarDesde(p, msg);
    }

    /** What a player's game sends to the server. */
    public void enviarDesde(ServerPlayer remitente, Object msg) {
        manejar(viajar(msg, NetworkDirection.PLAY_TO_SERVER), new NetworkEvent.Context(remitente));
    }

    /** Encodes the message with its id first, then decodes those bytes as the other side would. */
    @SuppressWarnings("unchecked")
    private <M> Object viajar(M msg, NetworkDirection direccion) {
        Mensaje<M> m = (Mensaje<M>) porClase.get(msg.getClass());
        if (m == null) throw new IllegalArgumentException("Mensaje no registrado: " + msg.getClass().getName());
        if (m.direccion() != direccion) throw new IllegalStateException(msg.getClass().getSimpleName() + " no viaja en " + direccion);
        FriendlyByteBuf out = new FriendlyByteBuf(Unpooled.buffer());
        out.m_130130_(m.id());
        m.codificar().accept(msg, out);
        FriendlyByteBuf in = new FriendlyByteBuf(Unpooled.wrappedBuffer(out.interno().array(), 0, out.interno().writerIndex()));
        Mensaje<?> r = porId.get(in.m_130242_());
        Object recibido = r.decodificar().apply(in);
        if (in.interno().isReadable()) throw new IllegalStateException("Sobran bytes al leer " + r.clase().getSimpleName());
        return recibido;
    }

    @SuppressWarnings("unchecked")
    private <M> void manejar(M msg, NetworkEvent.Context ctx) {
        ((Mensaje<M>) porClase.get(msg.getClass())).manejar().accept(msg, () -> ctx);
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel canal;
        private final Class<M> clase;
        private final int id;
        private final NetworkDirection direccion;
        private BiConsumer<M, FriendlyByteBuf> codificar;
        private Function<FriendlyByteBuf, M> decodificar;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> manejar;

        MessageBuilder(SimpleChannel canal, Class<M> clase, int id, NetworkDirection direccion) {
            this.canal = canal;
            this.clase = clase;
            this.id = id;
            this.direccion = direccion;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> e) { codificar = e; return this; }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> d) { decodificar = d; return this; }

        /**
         * Forge's consumerMainThread queues the handler on the main thread and marks the packet
         * handled, while this stub only stores the handler, and manejar calls it directly.
         */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> h) { manejar = h; return this; }

        /** A new launch registers again: the same id is replaced. */
        public void add() {
            Mensaje<M> m = new Mensaje<>(id, clase, direccion, codificar, decodificar, manejar);
            canal.porId.put(id, m);
            canal.porClase.put(clase, m);
        }
    }
}
