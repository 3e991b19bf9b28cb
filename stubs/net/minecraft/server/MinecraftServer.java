// Stand-in for Minecraft's MinecraftServer: players, levels, scoreboard, commands and the tick.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private final PlayerList jugadores = new PlayerList();
    private final ServerScoreboard marcador = new ServerScoreboard();
    private final Commands comandos = new Commands();
    private final Map<ResourceKey<Level>, ServerLevel> niveles = new LinkedHashMap<>();

    /**
     * Only the overworld exists, unlike a real server, which also loads the nether and the end.
     */
    public MinecraftServer() {
        niveles.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
    }

    public PlayerList m_6846_() { return jugadores; }

    public ServerScoreboard m_129896_() { return marcador; }

    public Commands m_129892_() { return comandos; }

    /** The server's own source: the console, with full permission. */
    public CommandSourceStack m_129893_() {
        return new CommandSourceStack(this, overworld(), new Vec3(0, 0, 0), null, 4, "Servidor", false);
    }

    public Iterable<ServerLevel> m_129785_() { return new ArrayList<>(niveles.values()); }

    public ServerLevel m_129880_(ResourceKey<Level> dim) { return niveles.get(dim); }

    public ServerLevel overworld() { return niveles.get(Level.OVERWORLD); }

    /** Registers the commands, then tells the mods the server is starting. */
    public void iniciar() {
        ServerLifecycleHooks.fijar(this);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(comandos.getDispatcher()));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent());
    }

    /**
     * Posts only the START and END tick events with nothing between them, whereas the real server
     * ticks its levels, players and connections in between.
     */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }
}
