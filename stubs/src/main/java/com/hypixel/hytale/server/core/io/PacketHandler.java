// Stand-in for the game server's API (not the server), written from the plugin's calls: a connection to one client; here the client prints what it receives.
package com.hypixel.hytale.server.core.io;

import com.hypixel.hytale.protocol.ToClientPacket;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

public class PacketHandler {
    private final Consumer<String> client;

    public PacketHandler(Consumer<String> client) {
        this.client = client;
    }

    /** Prints e.g. "client: ClearDebugShapes + 12 DisplayDebug". */
    public void write(ToClientPacket... packets) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (ToClientPacket packet : packets) {
            counts.merge(packet.getClass().getSimpleName(), 1, Integer::sum);
        }
        this.client.accept("client: " + counts.entrySet().stream()
                .map(e -> e.getValue() == 1 ? e.getKey() : e.getValue() + " " + e.getKey())
                .collect(Collectors.joining(" + ")));
    }
}
