// Stand-in for Minecraft's Component: chat text with style and siblings, and its JSON form.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import net.minecraft.ChatFormatting;

/**
 * Only literal text exists here, and the serializer writes only text, colour, bold, click, hover
 * and siblings, whereas Minecraft's components also have translatable and score contents and
 * styles such as italic, underline and font.
 */
public interface Component {
    String texto();

    Style getStyle();

    List<Component> getSiblings();

    /** The plain text of this component and all its siblings. */
    default String getString() {
        StringBuilder sb = new StringBuilder(texto());
        for (Component c : getSiblings()) sb.append(c.getString());
        return sb.toString();
    }

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }

    /** Writes the standard JSON text form. */
    final class Serializer {
        private Serializer() {}

        public static String m_130703_(Component c) {
            return json(c).toString();
        }

        private static JsonElement json(Component c) {
            JsonObject o = new JsonObject();
            o.addProperty("text", c.texto());
            Style s = c.getStyle();
            if (s.color() != null) {
                String nombre = null;
                for (ChatFormatting f : ChatFormatting.values())
                    if (s.color().equals(f.m_126665_())) { nombre = f.getName(); break; }
                o.addProperty("color", nombre != null ? nombre : String.format("#%06X", s.color()));
            }
            if (s.bold() != null) o.addProperty("bold", s.bold());
            if (s.click() != null) {
                JsonObject ce = new JsonObject();
                ce.addProperty("action", s.click().action().name().toLowerCase());
                ce.addProperty("value", s.click().value());
                o.add("clickEvent", ce);
            }
            if (s.hover() != null) {
                JsonObject he = new JsonObject();
                he.addProperty("action", s.hover().action().nombre);
                he.add("contents", json(s.hover().value()));
                o.add("hoverEvent", he);
            }
            if (!c.getSiblings().isEmpty()) {
                JsonArray extra = new JsonArray();
                for (Component h : c.getSiblings()) extra.add(json(h));
                o.add("extra", extra);
            }
            return o;
        }
    }
}
