// Stand-in for the game server's API (not the server), written from the plugin's calls: a connected player: UUID, entity, connection and chat.
package com.hypixel.hytale.server.core.universe;

import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.io.PacketHandler;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.UUID;
import java.util.function.Consumer;

public class PlayerRef implements Component<EntityStore> {
    private static final ComponentType<EntityStore, PlayerRef> TYPE = new ComponentType<>(PlayerRef.class, "PlayerRef", null);

    private final UUID uuid;
    private final Ref<EntityStore> reference;
    private final PacketHandler packetHandler;
    private final Consumer<String> chat;

    public PlayerRef(UUID uuid, Ref<EntityStore> reference, PacketHandler packetHandler, Consumer<String> chat) {
        this.uuid = uuid;
        this.reference = reference;
        this.packetHandler = packetHandler;
        this.chat = chat;
    }

    public static ComponentType<EntityStore, PlayerRef> getComponentType() {
        return TYPE;
    }

    public UUID getUuid() {
        return this.uuid;
    }

    public Ref<EntityStore> getReference() {
        return this.reference;
    }

    public PacketHandler getPacketHandler() {
        return this.packetHandler;
    }

    public void sendMessage(Message message) {
        this.chat.accept(message.getText());
    }
}
