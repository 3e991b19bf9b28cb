// Stand-in for Forge's RegisterKeyMappingsEvent: mods add their key mappings to the running client.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    public RegisterKeyMappingsEvent() {}

    /** The current client counts presses of this mapping's key from now on. */
    public void register(KeyMapping km) {
        Minecraft.m_91087_().registrarTecla(km);
    }
}
