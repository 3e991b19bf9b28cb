// Stand-in for Minecraft's ChatFormatting: the colour and style codes of chat text.
package net.minecraft;

public enum ChatFormatting {
    BLACK("black", 0x000000), DARK_BLUE("dark_blue", 0x0000AA), DARK_GREEN("dark_green", 0x00AA00),
    DARK_AQUA("dark_aqua", 0x00AAAA), DARK_RED("dark_red", 0xAA0000), DARK_PURPLE("dark_purple", 0xAA00AA),
    GOLD("gold", 0xFFAA00), GRAY("gray", 0xAAAAAA), DARK_GRAY("dark_gray", 0x555555), BLUE("blue", 0x5555FF),
    GREEN("green", 0x55FF55), AQUA("aqua", 0x55FFFF), RED("red", 0xFF5555), LIGHT_PURPLE("light_purple", 0xFF55FF),
    YELLOW("yellow", 0xFFFF55), WHITE("white", 0xFFFFFF),
    BOLD("bold", null), RESET("reset", null);

    private final String nombre;
    private final Integer color;

    ChatFormatting(String nombre, Integer color) {
        this.nombre = nombre;
        this.color = color;
    }

    /** The RGB colour, or null for a style code. */
    public Integer m_126665_() { return color; }

    public boolean isColor() { return color != null; }

    public String getName() { return nombre; }

    public static ChatFormatting porNombre(String n) {
        for (ChatFormatting f : values()) if (f.nombre.equalsIgnoreCase(n)) return f;
        return null;
    }
}
