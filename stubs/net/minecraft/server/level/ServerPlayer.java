// Stand-in for Minecraft's ServerPlayer: a player on the server, with chat, action bar and titles.
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import standin.Salida;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public final ServerGamePacketListenerImpl f_8906_;
    /** Permission level: 2 lets a player run /trivia. */
    public int permiso;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String nombre) {
        super(level, nombre);
        f_8924_ = server;
        f_8906_ = new ServerGamePacketListenerImpl(this);
    }

    @Override public ServerLevel m_9236_() { return (ServerLevel) level; }

    /** A command source at this player, with the player's permission level. */
    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(f_8924_, m_9236_(), new Vec3(m_20185_(), m_20186_(), m_20189_()), this,
                permiso, m_6302_(), false);
    }

    public void m_213846_(Component c) { Salida.decir("[" + m_6302_() + "] (chat) " + c.getString()); }

    @Override public void m_5661_(Component c, boolean barraDeAccion) {
        if (barraDeAccion) Salida.decir("[" + m_6302_() + "] (barra) " + c.getString());
        else m_213846_(c);
    }
}
