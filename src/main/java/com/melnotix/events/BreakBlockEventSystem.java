/*
 * Handles block-break events for entities that have a PlayerRef component. It ignores breaks that
 * are cancelled, have no block type, or hit a block whose group is "Air". It then requires a
 * Player component and looks up the player's PlayerStore, using a shared default instance when the
 * player has none. Finally it delegates to BreakBlockHandler, which decides whether a vein is
 * mined.
 */
package com.melnotix.events;

import com.hypixel.hytale.component.ArchetypeChunk;
import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.component.query.Query;
import com.hypixel.hytale.component.system.EntityEventSystem;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.event.events.ecs.BreakBlockEvent;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.melnotix.stores.PlayerStore;

import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * Sends each block break by a player entity to BreakBlockHandler, with that player's melnotix
 * settings.
 */
public class BreakBlockEventSystem extends EntityEventSystem<EntityStore, BreakBlockEvent> {
    /**
     * Shared across all players. The handler only reads it, so a player without stored settings
     * behaves as one with default settings.
     */
    private static final PlayerStore DEFAULTS = new PlayerStore();

    private final ComponentType<EntityStore, PlayerStore> playerStoreType;

    public BreakBlockEventSystem(ComponentType<EntityStore, PlayerStore> playerStoreType) {
        super(BreakBlockEvent.class);
        this.playerStoreType = playerStoreType;
    }

    @Override
    public void handle(int index, @Nonnull ArchetypeChunk<EntityStore> archetypeChunk, @Nonnull Store<EntityStore> store, @Nonnull CommandBuffer<EntityStore> commandBuffer, @Nonnull BreakBlockEvent breakBlockEvent) {
        // Objects.equals also covers a block type whose group is null.
        if (breakBlockEvent.isCancelled()
                || breakBlockEvent.getBlockType() == null
                || Objects.equals(breakBlockEvent.getBlockType().getGroup(), "Air")) {
            return;
        }
        Ref<EntityStore> ref = archetypeChunk.getReferenceTo(index);

        // The PlayerRef query alone does not guarantee a Player component, so entities without one
        // are skipped.
        Player player = store.getComponent(ref, Player.getComponentType());
        if (player == null) {
            return;
        }
        // Read through the chunk by index; null means the player has never stored settings.
        PlayerStore playerStore = archetypeChunk.getComponent(index, this.playerStoreType);
        if (playerStore == null) {
            playerStore = DEFAULTS;
        }

        BreakBlockHandler.onBlockBreak(ref, breakBlockEvent, playerStore, store);
    }

    @Override
    public Query<EntityStore> getQuery() {
        // Limits this system to entities that carry a PlayerRef component.
        return PlayerRef.getComponentType();
    }
}
