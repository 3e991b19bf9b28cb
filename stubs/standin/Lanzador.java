// Stand-in host part, the start: opens a game in run/, ticks it 20 times a second, and runs console lines.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class Lanzador {
    private Lanzador() {}

    public static void main(String[] args) throws Exception {
        ScheduledExecutorService hilo = Executors.newSingleThreadScheduledExecutor();
        try {
            Juego j = hilo.submit(() -> Juego.iniciar(Path.of(args.length > 0 ? args[0] : "run"))).get();
            hilo.scheduleAtFixedRate(() -> {
                try {
                    j.tick();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }, 50, 50, TimeUnit.MILLISECONDS);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String leida; (leida = in.readLine()) != null; ) {
                String l = leida, t = l.trim();
                // Waiting lets the game run by itself; every other line runs on the game's thread.
                if (t.startsWith("espera ")) Thread.sleep(Math.round(Double.parseDouble(t.substring(7)) * 1000));
                else {
                    try {
                        hilo.submit(() -> j.linea(l)).get();
                    } catch (ExecutionException e) {
                        e.getCause().printStackTrace();
                    }
                    // A line takes a tick, so what it starts (a key press, say) is acted on.
                    Thread.sleep(50);
                }
            }
        } finally {
            hilo.shutdownNow();
        }
    }
}
