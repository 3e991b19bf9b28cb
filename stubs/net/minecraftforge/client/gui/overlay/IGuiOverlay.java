// Stand-in for Forge's IGuiOverlay: a piece of HUD drawn every frame over the game.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.gui.GuiGraphics;

@FunctionalInterface
public interface IGuiOverlay {
    void render(ForgeGui gui, GuiGraphics g, float partialTick, int ancho, int alto);
}
