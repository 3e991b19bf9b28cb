// Stand-in for Forge's PacketDistributor: where a message goes (here, to one player).
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    private PacketDistributor() {}

    public PacketTarget with(Supplier<T> destino) { return new PacketTarget((ServerPlayer) destino.get()); }

    public record PacketTarget(ServerPlayer jugador) {}
}
