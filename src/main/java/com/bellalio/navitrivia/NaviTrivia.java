/*
 * Entry point of the mod. The constructor hooks common setup on the mod bus, and the command,
 * server-start, server-tick, block-click and login handlers on the Forge game bus. Each handler
 * passes its work to the game and network classes. Network channels are registered at common
 * setup, before any packets flow. At server start the trivia config is loaded, then podiums,
 * lights and used-question data, and afterwards each server tick advances the show.
 */
package com.bellalio.navitrivia;

import com.bellalio.navitrivia.game.Luces;
import com.bellalio.navitrivia.game.Podios;
import com.bellalio.navitrivia.game.TriviaCommands;
import com.bellalio.navitrivia.game.TriviaConfig;
import com.bellalio.navitrivia.game.TriviaShow;
import com.bellalio.navitrivia.game.Usadas;
import com.bellalio.navitrivia.network.TriviaNetwork;
import com.mojang.logging.LogUtils;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.slf4j.Logger;

@Mod(NaviTrivia.MODID)
public class NaviTrivia {
    public static final String MODID = "navitrivia";
    public static final Logger LOGGER = LogUtils.getLogger();

    public NaviTrivia() {
        // Common setup goes on the mod bus because it is a mod lifecycle event; the other handlers
        // listen on the game event bus.
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::commonSetup);
        MinecraftForge.EVENT_BUS.addListener(this::onRegisterCommands);
        MinecraftForge.EVENT_BUS.addListener(this::onServerStarting);
        MinecraftForge.EVENT_BUS.addListener(this::onServerTick);
        MinecraftForge.EVENT_BUS.addListener(this::onRightClickBlock);
        MinecraftForge.EVENT_BUS.addListener(this::onLogin);
    }

    private void commonSetup(FMLCommonSetupEvent e) {
        TriviaNetwork.register();
    }

    private void onRegisterCommands(RegisterCommandsEvent e) {
        TriviaCommands.register(e.getDispatcher());
    }

    private void onServerStarting(ServerStartingEvent e) {
        // cargar reports failure by returning a non-null message rather than by throwing, so a
        // config error is logged but the remaining data still loads.
        String error = TriviaConfig.cargar();
        if (error != null) LOGGER.error("[NaviTrivia] Error en trivia.json: {}", error);
        else LOGGER.info("[NaviTrivia] {} categorías cargadas", TriviaConfig.categorias.size());
        Podios.cargar();
        Luces.cargar();
        Usadas.cargar();
    }

    private void onServerTick(TickEvent.ServerTickEvent e) {
        // Server ticks fire in both START and END phases, so filtering to END advances the show
        // exactly once per tick.
        if (e.phase != TickEvent.Phase.END) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server != null) TriviaShow.tick(server);
    }

    /** Clic derecho en un podio = pulsar el buzzer de tu equipo. */
    private void onRightClickBlock(PlayerInteractEvent.RightClickBlock e) {
        // Right-click events fire once per hand, so keeping only the main hand makes one click
        // buzz at most once.
        if (e.getLevel().m_5776_() || e.getHand() != InteractionHand.MAIN_HAND) return;
        if (!(e.getEntity() instanceof ServerPlayer sp)) return;
        // A null team means the clicked block is not a registered podium, and the click is left
        // alone.
        String equipoPodio = Podios.equipoEn(e.getPos());
        if (equipoPodio != null) TriviaShow.buzzDesdePodio(sp, equipoPodio);
    }

    private void onLogin(PlayerEvent.PlayerLoggedInEvent e) {
        if (e.getEntity() instanceof ServerPlayer sp) TriviaShow.alEntrar(sp);
    }

}
