// Stand-in for Brigadier's StringReader: a cursor over the typed command line.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String texto;
    private int cursor;

    public StringReader(String texto) { this.texto = texto; }

    public StringReader(StringReader otro) {
        texto = otro.texto;
        cursor = otro.cursor;
    }

    public boolean canRead() { return cursor < texto.length(); }

    public char peek() { return texto.charAt(cursor); }

    public void skip() { cursor++; }

    public int getCursor() { return cursor; }

    public void setCursor(int c) { cursor = c; }

    public String getRemaining() { return texto.substring(cursor); }

    public static boolean permitido(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z'
                || c == '_' || c == '-' || c == '.' || c == '+';
    }

    /** A word of letters, digits and _-.+ . */
    public String readUnquotedString() {
        int inicio = cursor;
        while (canRead() && permitido(peek())) cursor++;
        return texto.substring(inicio, cursor);
    }

    /**
     * Unlike Brigadier's readInt, which also takes '.' into the number and then rejects it, this
     * stub stops at a dot, so "1.5" gives 1 and leaves ".5" unread.
     */
    public int readInt() throws CommandSyntaxException {
        int inicio = cursor;
        while (canRead() && (Character.isDigit(peek()) || peek() == '-')) cursor++;
        String n = texto.substring(inicio, cursor);
        try {
            return Integer.parseInt(n);
        } catch (NumberFormatException e) {
            cursor = inicio;
            throw new CommandSyntaxException(n.isEmpty() ? "Se esperaba un número entero" : "Número entero no válido: " + n);
        }
    }
}
