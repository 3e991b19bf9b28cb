// Stand-in for Minecraft's Display entities: the text display keeps its JSON text under "text".
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public abstract class Display extends Entity {
    protected Display(Level level) { super(level); }

    public static class TextDisplay extends Display {
        private String texto = "{\"text\":\"\"}";

        public TextDisplay(Level level) { super(level); }

        public String texto() { return texto; }

        /**
         * Saves only the text, unlike Minecraft, whose text display also saves width, background,
         * opacity and alignment.
         */
        @Override public CompoundTag m_20240_(CompoundTag t) {
            super.m_20240_(t);
            t.m_128359_("text", texto);
            return t;
        }

        @Override public void m_20258_(CompoundTag t) {
            super.m_20258_(t);
            if (t.contiene("text")) texto = (String) t.leer("text");
        }
    }
}
