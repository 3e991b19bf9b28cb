// Stand-in for Minecraft's Options: the client settings the mod reads (only hideGui, toggled by F1).
package net.minecraft.client;

public class Options {
    /** hideGui: true while F1 hides the HUD. */
    public boolean f_92062_;
}
