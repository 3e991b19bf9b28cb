// Stand-in for Forge's NetworkRegistry: makes the channels and checks their versions on join.
package net.minecraftforge.network;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    private static final List<SimpleChannel> CANALES = new CopyOnWriteArrayList<>();

    private NetworkRegistry() {}

    public static SimpleChannel newSimpleChannel(ResourceLocation nombre, Supplier<String> version,
                                                 Predicate<String> aceptaCliente, Predicate<String> aceptaServidor) {
        SimpleChannel c = new SimpleChannel(nombre, version, aceptaCliente, aceptaServidor);
        CANALES.add(c);
        return c;
    }

    /** On join, both sides run the same mod: each channel's version must be accepted both ways. Null if so. */
    public static String rechazo() {
        for (SimpleChannel c : CANALES)
            if (!c.versionAceptada()) return "Versión de red incompatible en el canal " + c.nombre();
        return null;
    }
}
