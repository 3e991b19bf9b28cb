// Stand-in for Minecraft's FormattedCharSequence: one line of text made by wrapping (plain text only).
package net.minecraft.util;

public final class FormattedCharSequence {
    private final String texto;

    public FormattedCharSequence(String texto) { this.texto = texto; }

    // ---- host part ----

    /** The plain text of the line. */
    public String texto() { return texto; }

    @Override public String toString() { return texto; }
}
