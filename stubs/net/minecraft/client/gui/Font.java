// Stand-in for Minecraft's Font: wraps text to a width, counting a fixed width for every character.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    /** Width of every character, in GUI pixels. */
    public static final int ANCHO_CARACTER = 6;

    /**
     * Splits the text into lines no wider than {@code ancho}: breaks at the last space that fits,
     * or inside a word longer than a whole line. A newline always starts a new line.
     */
    public List<FormattedCharSequence> m_92923_(Component texto, int ancho) {
        int max = Math.max(1, ancho / ANCHO_CARACTER);
        List<FormattedCharSequence> lineas = new ArrayList<>();
        for (String parrafo : texto.getString().split("\n", -1)) {
            String resto = parrafo;
            while (resto.codePointCount(0, resto.length()) > max) {
                int corte = resto.offsetByCodePoints(0, max); // first character that does not fit
                int espacio = resto.lastIndexOf(' ', corte);
                String linea;
                if (espacio > 0) {
                    linea = resto.substring(0, espacio);
                    resto = resto.substring(espacio + 1);
                } else {
                    linea = resto.substring(0, corte);
                    resto = resto.substring(corte);
                }
                lineas.add(new FormattedCharSequence(linea.stripTrailing()));
                resto = resto.stripLeading();
            }
            lineas.add(new FormattedCharSequence(resto));
        }
        return lineas;
    }
}
