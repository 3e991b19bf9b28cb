// Stand-in for Forge's ServerStartingEvent: posted as the server starts, after the commands.
package net.minecraftforge.event.server;

import net.neoforged.bus.api.Event;

public class ServerStartingEvent extends Event {}
