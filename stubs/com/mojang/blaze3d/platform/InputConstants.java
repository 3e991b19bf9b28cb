// Stand-in for Mojang's InputConstants: only the kind of key a key mapping is bound to.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {}

    /** KEYSYM: a keyboard key named by its GLFW key code. */
    public enum Type { KEYSYM }
}
