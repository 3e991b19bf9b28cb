// Stand-in for Forge's mod loader: reads mods.toml, builds the @Mod class and registers its subscribers.
package standin;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;

public final class Cargador {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");

    private Cargador() {}

    /** Loads every mod found through META-INF/mods.toml on the class path; returns their mod buses. */
    public static List<IEventBus> cargar(Dist dist) throws Exception {
        FMLEnvironment.dist = dist;
        MinecraftForge.EVENT_BUS = BusBuilder.builder().build();
        ClassLoader cl = Cargador.class.getClassLoader();
        List<IEventBus> buses = new ArrayList<>();
        for (URL url : Collections.list(cl.getResources("META-INF/mods.toml"))) {
            String toml;
            try (InputStream in = url.openStream()) { toml = new String(in.readAllBytes(), StandardCharsets.UTF_8); }
            Matcher m = MOD_ID.matcher(toml);
            // Only the first modId in mods.toml is read, unlike Forge, which loads each mods entry
            // in the file.
            if (!m.find()) continue;
            String modId = m.group(1);
            Path raiz = Path.of(url.toURI()).getParent().getParent();
            List<Class<?>> clases = clases(raiz, cl);
            Class<?> principal = null;
            for (Class<?> c : clases) {
                Mod mod = c.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) principal = c;
            }
            if (principal == null) throw new IllegalStateException("Ninguna clase @Mod(\"" + modId + "\")");
            IEventBus modBus = BusBuilder.builder().build();
            FMLJavaModLoadingContext.fijar(modBus);
            principal.getConstructor().newInstance();
            for (Class<?> c : clases) {
                Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
                if (s == null || !s.modid().equals(modId) || !Arrays.asList(s.value()).contains(dist)) continue;
                suscribir(c, s.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS);
            }
            buses.add(modBus);
        }
        // Forge dispatches common setup to the mods in parallel, but this stub posts it on the
        // calling thread, one mod bus after another.
        for (IEventBus b : buses) b.post(new FMLCommonSetupEvent());
        return buses;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void suscribir(Class<?> c, IEventBus bus) {
        for (Method m : c.getDeclaredMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(m.getModifiers())) continue;
            Class tipo = m.getParameterTypes()[0];
            m.setAccessible(true);
            Consumer<Event> llamada = e -> {
                try {
                    m.invoke(null, e);
                } catch (ReflectiveOperationException ex) {
                    throw new IllegalStateException(ex.getCause() != null ? ex.getCause() : ex);
                }
            };
            // Forge takes the priority and receiveCanceled values from SubscribeEvent, but here
            // every listener gets NORMAL priority and does not receive canceled events.
            bus.addListener(EventPriority.NORMAL, false, tipo, (Consumer) llamada);
        }
    }

    private static List<Class<?>> clases(Path raiz, ClassLoader cl) throws Exception {
        List<Class<?>> out = new ArrayList<>();
        try (Stream<Path> s = Files.walk(raiz)) {
            for (Path p : (Iterable<Path>) s.filter(x -> x.toString().endsWith(".class"))::iterator) {
                String n = raiz.relativize(p).toString().replace('/', '.').replace('\\', '.');
                n = n.substring(0, n.length() - ".class".length());
                if (n.endsWith("module-info") || n.endsWith("package-info")) continue;
                out.add(Class.forName(n, false, cl));
            }
        }
        return out;
    }
}
