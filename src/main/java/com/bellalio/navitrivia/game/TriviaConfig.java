/*
 * Loads trivia.json from the navitrivia folder in the config directory into public static fields
 * that the rest of the game reads directly. cargar writes DEFAULT there if the file is missing. It
 * parses every setting, category and question into locals, validates them, and only then assigns
 * the fields, clamping most numbers to a minimum. Any exception on that path is returned as a
 * message rather than thrown, which leaves the previous values in place. The helpers entero and
 * lista fall back to a default or an empty list when a key is absent and can throw on a wrongly
 * typed value.
 */
package com.bellalio.navitrivia.game;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraftforge.fml.loading.FMLPaths;

/** Lee y valida trivia.json con mensajes de error que dicen exactamente qué está mal. */
public final class TriviaConfig {
    private TriviaConfig() {}

    /**
     * nombre is the display name and defaults to the JSON key, while the categorias map itself is
     * keyed by that JSON key.
     */
    public record Categoria(String nombre, List<Question> preguntas) {}

    /** Valores vigentes (arrancan con los defaults y se reemplazan al recargar con éxito). */
    public static int segLectura = 3;
    public static int segBuzzer = 15;
    public static int segRespuesta = 10;
    public static int segRebote = 8;
    public static int puntosAcierto = 10;
    public static int puntosError = 5;
    public static String tagAdmin = "staff";
    /** Escala de la pantalla. */
    public static float escalaPantalla = 1.5f;
    public static List<String> alAcertar = new ArrayList<>();
    public static List<String> alFallar = new ArrayList<>();
    /**
     * A LinkedHashMap keeps categories in file order. cargar swaps in a new map instead of
     * changing this one, so anyone holding the old reference keeps the old contents.
     */
    public static Map<String, Categoria> categorias = new LinkedHashMap<>();

    /* --- Bloque "show" --- */
    /** Título del show. */
    public static String titulo = "★ EL SABER DE SANTA ★";
    public static String nombrePuntos = "Puntos de Redención";
    public static String nombreComodin = "COMODÍN DE PEPITO";
    public static List<String> instrucciones = new ArrayList<>();
    /** Segundos dedicados a las instrucciones antes de empezar el show. */
    public static int segInstrucciones = 30;
    public static int segIntroRonda = 8;
    public static int segEntrePreguntas = 5;
    public static int segFinRonda = 12;
    public static int preguntasPorRonda = 25;
    public static int comodinesPorRonda = 2;
    public static int multComodin = 3;
    /** Cantidad de rondas del show. */
    public static int cantidadRondas = 4;
    /** Si se vota la categoría de las rondas. */
    public static boolean votacion = true;
    /** Cuántas categorías se ofrecen para votar (2-4). */
    public static int opcionesVotacion = 4;
    /** Segundos que dura la votación. */
    public static int segVotacion = 15;
    /** Categorías de las rondas (cada una debe existir en "categorias"). */
    public static List<String> rondas = new ArrayList<>();
    public static List<String> alGanar = new ArrayList<>();
    /** Premios por puesto, en orden: lugar 1, 2, 3... (vacío = ninguno). */
    public static List<Integer> premiosPorPuesto = new ArrayList<>();
    /** Comando de premio (vacío = ninguno). */
    public static String comandoPremio = "";

    /**
     * The path is rebuilt from the FML config directory on each call; cargar uses it both to
     * create the file and to read it.
     */
    public static Path archivo() {
        return FMLPaths.CONFIGDIR.get().resolve("navitrivia").resolve("trivia.json");
    }

    /** Recarga el archivo (lo crea si no existe). Devuelve null si salió bien o el mensaje de error si no. */
    public static String cargar() {
        // File creation, parsing and validation share one try, so I/O errors, malformed JSON and
        // the explicit IllegalStateExceptions all come back through the same string.
        try {
            Path f = archivo();
            // The default is written only when the file is absent, so an existing file is never
            // overwritten, even an invalid one.
            if (!Files.exists(f)) {
                Files.createDirectories(f.getParent());
                Files.writeString(f, DEFAULT, StandardCharsets.UTF_8);
            }
            // getAsJsonObject throws if the top level is not an object, for example an array; the
            // catch below turns that into the returned message.
            JsonObject root = JsonParser.parseString(Files.readString(f, StandardCharsets.UTF_8)).getAsJsonObject();

            int lec = entero(root, "segundos_lectura", 3);
            int buz = entero(root, "segundos_buzzer", 15);
            int res = entero(root, "segundos_respuesta", 10);
            int reb = entero(root, "segundos_rebote", 8);
            int pa = entero(root, "puntos_acierto", 10);
            int pe = entero(root, "puntos_error", 5);
            // The tag and the screen scale are taken as written, with no clamping, unlike the
            // timers.
            String tag = root.has("tag_admin") ? root.get("tag_admin").getAsString() : "staff";
            float esc = root.has("escala_pantalla") ? root.get("escala_pantalla").getAsFloat() : 1.5f;
            List<String> a = lista(root, "al_acertar");
            List<String> fa = lista(root, "al_fallar");

            // A missing "categorias" key comes back as null here rather than throwing, so the
            // explicit check is what reports it.
            JsonObject cats = root.getAsJsonObject("categorias");
            if (cats == null) throw new IllegalStateException("Falta la sección \"categorias\"");
            Map<String, Categoria> nuevas = new LinkedHashMap<>();
            for (var en : cats.entrySet()) {
                JsonObject co = en.getValue().getAsJsonObject();
                String nombre = co.has("nombre") ? co.get("nombre").getAsString() : en.getKey();
                if (!co.has("preguntas"))
                    throw new IllegalStateException("Categoría '" + en.getKey() + "': faltan \"preguntas\"");
                List<Question> qs = new ArrayList<>();
                // n counts from 1 and only labels errors; the third element of "preguntas" is
                // reported as "pregunta 3".
                int n = 0;
                for (JsonElement el : co.getAsJsonArray("preguntas")) {
                    n++;
                    String donde = "categoría '" + en.getKey() + "', pregunta " + n;
                    JsonObject o = el.getAsJsonObject();
                    if (!o.has("pregunta")) throw new IllegalStateException(donde + ": falta \"pregunta\"");
                    if (!o.has("opciones")) throw new IllegalStateException(donde + ": faltan \"opciones\"");
                    List<String> ops = new ArrayList<>();
                    for (JsonElement op : o.getAsJsonArray("opciones")) ops.add(op.getAsString());
                    // Between 2 and 4 options are allowed, matching the letters A to D that
                    // parseCorrecta accepts.
                    if (ops.size() < 2 || ops.size() > 4)
                        throw new IllegalStateException(donde + ": debe tener de 2 a 4 opciones");
                    // The answer must index an existing option. With three options, "D" gives 3
                    // and is rejected; "b" gives 1 and passes.
                    int c = parseCorrecta(o.get("correcta"));
                    if (c < 0 || c >= ops.size())
                        throw new IllegalStateException(donde + ": \"correcta\" debe ser A, B, C o D (o 1-4)");
                    // The options are stored as an unmodifiable copy, and the correct answer as a
                    // 0-based index.
                    qs.add(new Question(o.get("pregunta").getAsString(), List.copyOf(ops), c));
                }
                nuevas.put(en.getKey(), new Categoria(nombre, qs));
            }

            // A missing "show" block becomes an empty object, so every show lookup below falls
            // back to its default.
            JsonObject sh = root.has("show") ? root.getAsJsonObject("show") : new JsonObject();
            String tit = sh.has("titulo") ? sh.get("titulo").getAsString() : "★ EL SABER DE SANTA ★";
            String nPts = sh.has("nombre_puntos") ? sh.get("nombre_puntos").getAsString() : "Puntos de Redención";
            String nCom = sh.has("nombre_comodin") ? sh.get("nombre_comodin").getAsString() : "COMODÍN DE PEPITO";
            List<String> ins = lista(sh, "instrucciones");
            // The built-in instructions apply when the list is missing or empty; the "" entry
            // shows as a blank line.
            if (ins.isEmpty()) ins = List.of(
                "¡Pepito revolvió el Gran Libro del Saber de Santa!",
                "Cada respuesta correcta devuelve una página al libro.", "",
                "1. Lean la pregunta: el buzzer se abre a los 3 segundos.",
                "2. Presionen el botón de su podio o la tecla G.",
                "3. El primer equipo responde con los botones de su pantalla.",
                "4. Correcta: +10. Incorrecta: \u22125 y rebota al siguiente equipo.",
                "5. ¡Cuidado con los COMODINES DE PEPITO: valen el triple!");
            List<String> ron = lista(sh, "rondas");
            List<String> gan = lista(sh, "al_ganar");
            List<Integer> prem = new ArrayList<>();
            if (sh.has("premios_por_puesto"))
                for (JsonElement el : sh.getAsJsonArray("premios_por_puesto")) prem.add(el.getAsInt());
            String cPrem = sh.has("comando_premio") ? sh.get("comando_premio").getAsString() : "";
            // Every value is read before any is applied, so a bad one keeps the last good settings.
            int sIns = entero(sh, "segundos_instrucciones", 30), sIntro = entero(sh, "segundos_intro_ronda", 8),
                    sEntre = entero(sh, "segundos_entre_preguntas", 5), sFin = entero(sh, "segundos_fin_ronda", 12),
                    ppr = entero(sh, "preguntas_por_ronda", 25), com = entero(sh, "comodines_por_ronda", 2),
                    mult = entero(sh, "multiplicador_comodin", 3), cant = entero(sh, "cantidad_rondas", 4),
                    opv = entero(sh, "opciones_votacion", 4), sVot = entero(sh, "segundos_votacion", 15);
            // Voting is on unless "votacion" is present and false.
            boolean vot = !sh.has("votacion") || sh.get("votacion").getAsBoolean();
            // Round names are checked against the category keys, not their display names, and only
            // after every category has been built. An empty list passes.
            for (String r : ron) if (!nuevas.containsKey(r))
                throw new IllegalStateException("show.rondas: no existe la categoría '" + r + "'");

            // Validado: se aplica la configuración nueva.
            titulo = tit;
            nombrePuntos = nPts;
            nombreComodin = nCom;
            instrucciones = ins;
            rondas = ron;
            alGanar = gan;
            premiosPorPuesto = prem;
            comandoPremio = cPrem;
            // Most values get a floor. For example, segundos_buzzer 1 becomes 3, and
            // preguntas_por_ronda 0 becomes 1.
            segInstrucciones = Math.max(0, sIns);
            segIntroRonda = Math.max(1, sIntro);
            segEntrePreguntas = Math.max(1, sEntre);
            segFinRonda = Math.max(1, sFin);
            preguntasPorRonda = Math.max(1, ppr);
            comodinesPorRonda = Math.max(0, com);
            multComodin = Math.max(1, mult);
            cantidadRondas = Math.max(1, cant);
            votacion = vot;
            // Clamped into 2 to 4: 7 becomes 4 and 1 becomes 2.
            opcionesVotacion = Math.max(2, Math.min(4, opv));
            segVotacion = Math.max(5, sVot);
            segLectura = Math.max(0, lec);
            segBuzzer = Math.max(3, buz);
            segRespuesta = Math.max(3, res);
            segRebote = Math.max(0, reb);
            // Points can be any integer, including negative ones, because they are not clamped.
            puntosAcierto = pa;
            puntosError = pe;
            tagAdmin = tag;
            escalaPantalla = esc;
            alAcertar = a;
            alFallar = fa;
            categorias = nuevas;
            return null;
        } catch (Exception ex) {
            // Produces text such as "IllegalStateException: Falta la sección \"categorias\""; if
            // the exception has no message, the text ends in "null".
            return ex.getClass().getSimpleName() + ": " + ex.getMessage();
        }
    }

    private static int entero(JsonObject root, String key, int def) {
        // A present key whose value is not numeric makes getAsInt throw, which aborts the whole
        // load.
        return root.has(key) ? root.get(key).getAsInt() : def;
    }

    private static List<String> lista(JsonObject root, String key) {
        List<String> out = new ArrayList<>();
        // An absent key gives an empty, mutable list. Elements that are not strings make
        // getAsString throw, which aborts the load.
        if (root.has(key)) for (JsonElement el : root.getAsJsonArray(key)) out.add(el.getAsString());
        return out;
    }

    /** Acepta "A"-"D" o un número 1-4; devuelve el índice, o -1 si no se reconoce. */
    private static int parseCorrecta(JsonElement el) {
        // null means "correcta" was absent; -1 makes the caller's range check reject it.
        if (el == null) return -1;
        String s = el.getAsString().trim().toUpperCase(Locale.ROOT);
        // One letter from A to D maps to 0 to 3, after trimming and upper-casing, so " c " gives
        // 2.
        if (s.length() == 1 && s.charAt(0) >= 'A' && s.charAt(0) <= 'D') return s.charAt(0) - 'A';
        try {
            // Numbers are 1-based: "1" gives 0 and "0" gives -1. A number that is too large, such
            // as "7" giving 6, is left for the caller's range check.
            return Integer.parseInt(s) - 1;
        } catch (NumberFormatException x) {
            return -1;
        }
    }

    /**
     * Written to disk only when no file exists. It leaves out many show keys, which then take
     * cargar's fallbacks. Its single "prueba" category meets every validation rule, so a fresh
     * install loads without error.
     */
    private static final String DEFAULT = """
        {
          "segundos_lectura": 3,
          "segundos_buzzer": 15,
          "segundos_respuesta": 10,
          "segundos_rebote": 8,
          "puntos_acierto": 10,
          "puntos_error": 5,
          "tag_admin": "staff",
          "escala_pantalla": 1.5,
          "al_acertar": [],
          "al_fallar": [],
          "show": {
            "titulo": "★ EL SABER DE SANTA ★",
            "segundos_instrucciones": 30,
            "preguntas_por_ronda": 25,
            "cantidad_rondas": 4,
            "rondas": [],
            "comodines_por_ronda": 2,
            "multiplicador_comodin": 3,
            "instrucciones": ["Presionen el botón de su podio o la tecla G para responder."]
          },
          "categorias": {
            "prueba": {
              "nombre": "Prueba",
              "preguntas": [
                {
                  "pregunta": "¿De qué color es el traje clásico de Santa Claus?",
                  "opciones": ["Verde", "Rojo", "Azul", "Morado"],
                  "correcta": "B"
                },
                {
                  "pregunta": "¿Qué plato navideño venezolano se envuelve en hojas de plátano?",
                  "opciones": ["Arepa", "Tequeño", "Hallaca", "Cachapa"],
                  "correcta": "C"
                }
              ]
            }
          }
        }
        """;
}
