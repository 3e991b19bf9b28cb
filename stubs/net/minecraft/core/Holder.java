// Stand-in for Minecraft's Holder: a reference to a registered value.
package net.minecraft.core;

public interface Holder<T> {
    /** value: the value held. */
    T m_203334_();

    // ---- host part ----

    /** A holder of a value known right away. */
    static <T> Holder<T> directo(T valor) {
        return () -> valor;
    }
}
