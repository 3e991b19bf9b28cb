// Stand-in for Minecraft's ClientboundSetTitleTextPacket: shows the title (with the last subtitle).
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundSetTitleTextPacket(Component texto) implements Packet {}
