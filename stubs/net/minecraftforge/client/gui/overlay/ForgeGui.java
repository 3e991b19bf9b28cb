// Stand-in for Forge's ForgeGui: the in-game HUD that hands itself to every overlay it draws.
package net.minecraftforge.client.gui.overlay;

public class ForgeGui {}
