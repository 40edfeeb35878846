// Stand-in for the game server's API (not the server), written from the plugin's calls: a player's game connection, with the interaction chains the client queued.
package com.hypixel.hytale.server.core.io.handlers.game;

import com.hypixel.hytale.protocol.packets.interaction.SyncInteractionChain;
import com.hypixel.hytale.server.core.io.PacketHandler;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;

public class GamePacketHandler extends PacketHandler {
    private final Queue<SyncInteractionChain> interactionPacketQueue = new ConcurrentLinkedQueue<>();

    public GamePacketHandler(Consumer<String> client) {
        super(client);
    }

    public Queue<SyncInteractionChain> getInteractionPacketQueue() {
        return this.interactionPacketQueue;
    }
}
