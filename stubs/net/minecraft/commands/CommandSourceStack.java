// Stand-in for Minecraft's CommandSourceStack: who runs a command, where, and with what permission.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import standin.Salida;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerLevel level;
    private final Vec3 posicion;
    private final Entity entidad;
    private final int permiso;
    private final String nombre;
    private final boolean silencioso;

    public CommandSourceStack(MinecraftServer server, ServerLevel level, Vec3 posicion, Entity entidad,
                              int permiso, String nombre, boolean silencioso) {
        this.server = server;
        this.level = level;
        this.posicion = posicion;
        this.entidad = entidad;
        this.permiso = permiso;
        this.nombre = nombre;
        this.silencioso = silencioso;
    }

    public boolean m_6761_(int nivel) { return permiso >= nivel; }

    /** The same source, printing no feedback. */
    public CommandSourceStack m_81324_() {
        return new CommandSourceStack(server, level, posicion, entidad, permiso, nombre, true);
    }

    public CommandSourceStack m_81325_(int nivel) {
        return new CommandSourceStack(server, level, posicion, entidad, nivel, nombre, silencioso);
    }

    public ServerLevel m_81372_() { return level; }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entidad instanceof ServerPlayer p) return p;
        throw new CommandSyntaxException("Este comando lo tiene que usar un jugador");
    }

    public MinecraftServer m_81377_() { return server; }

    public Vec3 posicion() { return posicion; }

    public String nombre() { return nombre; }

    /**
     * The boolean is ignored in this stub, so nothing goes to operators, whereas Minecraft also
     * broadcasts the message to operators when it is true.
     */
    public void m_288197_(Supplier<Component> mensaje, boolean aAdmins) { enviar(mensaje.get()); }

    public void m_81352_(Component mensaje) {
        enviar(Component.m_237113_("").m_7220_(mensaje).m_130940_(ChatFormatting.RED));
    }

    private void enviar(Component c) {
        if (silencioso) return;
        if (entidad instanceof ServerPlayer p) p.m_213846_(c);
        else Salida.decir("[" + nombre + "] " + c.getString());
    }
}
