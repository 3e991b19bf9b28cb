// Stand-in for Minecraft's MutableComponent: a literal component whose style and siblings change.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;

/**
 * Its contents are only a plain string, and m_130940_ changes the style only for colours, BOLD and
 * RESET; any other formatting code leaves the style unchanged, unlike Minecraft, which also
 * applies italic, underline and the others.
 */
public class MutableComponent implements Component {
    private final String texto;
    private Style style = Style.EMPTY;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String texto) { this.texto = texto; }

    @Override public String texto() { return texto; }

    @Override public Style getStyle() { return style; }

    @Override public List<Component> getSiblings() { return siblings; }

    public MutableComponent m_130940_(ChatFormatting f) {
        style = style.m_131157_(f);
        return this;
    }

    public MutableComponent m_130944_(ChatFormatting... fs) {
        for (ChatFormatting f : fs) m_130940_(f);
        return this;
    }

    public MutableComponent m_130938_(UnaryOperator<Style> op) {
        style = op.apply(style);
        return this;
    }

    public MutableComponent m_7220_(Component c) {
        siblings.add(c);
        return this;
    }

    public MutableComponent m_130946_(String s) {
        return m_7220_(Component.m_237113_(s));
    }

    @Override public String toString() { return getString(); }
}
