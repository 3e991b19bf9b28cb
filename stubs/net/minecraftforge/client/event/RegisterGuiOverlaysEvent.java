// Stand-in for Forge's RegisterGuiOverlaysEvent: mods add HUD overlays to the running client.
package net.minecraftforge.client.event;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.neoforged.bus.api.Event;

public class RegisterGuiOverlaysEvent extends Event {
    public RegisterGuiOverlaysEvent() {}

    /** The overlay is drawn after (so above) every overlay registered before it. */
    public void registerAboveAll(String id, IGuiOverlay overlay) {
        Minecraft.m_91087_().registrarOverlay(id, overlay);
    }
}
