// Stand-in host part: where the host prints what players see (the console, or a list in tests).
package standin;

import java.util.function.Consumer;

public final class Salida {
    /** Destination of every line the host prints; the launcher keeps stdout. */
    public static volatile Consumer<String> destino = System.out::println;

    private Salida() {}

    public static void decir(String linea) {
        destino.accept(linea);
    }
}
