// Stand-in for the game server's API (not the server), written from the plugin's calls: the server's interaction systems.
package com.hypixel.hytale.server.core.modules.interaction.system;

import com.hypixel.hytale.component.ArchetypeChunk;
import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.component.query.Query;
import com.hypixel.hytale.component.system.tick.EntityTickingSystem;
import com.hypixel.hytale.server.core.io.handlers.game.GamePacketHandler;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public final class InteractionSystems {
    private InteractionSystems() {
    }

    /** Takes each player's queued interaction chains every tick, emptying the queue. */
    public static class TickInteractionManagerSystem extends EntityTickingSystem<EntityStore> {
        @Override
        public void tick(float dt, int index, ArchetypeChunk<EntityStore> chunk, Store<EntityStore> store, CommandBuffer<EntityStore> commandBuffer) {
            if (chunk.getComponent(index, PlayerRef.getComponentType()).getPacketHandler() instanceof GamePacketHandler handler) {
                handler.getInteractionPacketQueue().clear();
            }
        }

        @Override
        public Query<EntityStore> getQuery() {
            return PlayerRef.getComponentType();
        }
    }
}
