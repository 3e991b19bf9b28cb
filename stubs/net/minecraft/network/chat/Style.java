// Stand-in for Minecraft's Style: colour, bold, click and hover of a chat component (immutable).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(Integer color, Boolean bold, ClickEvent click, HoverEvent hover) {
    public static final Style EMPTY = new Style(null, null, null, null);

    public Style m_178520_(int rgb) { return new Style(rgb & 0xFFFFFF, bold, click, hover); }

    public Style m_131140_(ChatFormatting f) { return m_131157_(f); }

    public Style m_131136_(Boolean b) { return new Style(color, b, click, hover); }

    public Style m_131142_(ClickEvent c) { return new Style(color, bold, c, hover); }

    public Style m_131144_(HoverEvent h) { return new Style(color, bold, click, h); }

    /** Applies a colour or a style code; RESET clears the style. */
    public Style m_131157_(ChatFormatting f) {
        if (f == ChatFormatting.RESET) return EMPTY;
        if (f == ChatFormatting.BOLD) return m_131136_(true);
        if (f.isColor()) return new Style(f.m_126665_(), bold, click, hover);
        return this;
    }
}
