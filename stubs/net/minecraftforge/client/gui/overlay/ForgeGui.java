// Stand-in for Forge's ForgeGui: the in-game HUD that hands itself to every overlay it draws.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.Minecraft;

public class ForgeGui {
    private final Minecraft mc;

    public ForgeGui(Minecraft mc) { this.mc = mc; }

    // ---- host part ----

    public Minecraft minecraft() { return mc; }
}
