package com.bellalio.navitrivia.game;

/** Resultado de una acción: mensaje y si fue bien. */
public record Result(boolean ok, String msg) {
    /**
     * Shorthands for a successful or failed result carrying the message.
     */
    public static Result bien(String m) { return new Result(true, m); }
    public static Result mal(String m) { return new Result(false, m); }
}
