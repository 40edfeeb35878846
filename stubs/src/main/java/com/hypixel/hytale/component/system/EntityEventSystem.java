// Stand-in for the game server's API (not the server), written from the plugin's calls: handles one event class dispatched on an entity that its query matches.
package com.hypixel.hytale.component.system;

import com.hypixel.hytale.component.ArchetypeChunk;
import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.component.query.Query;

public abstract class EntityEventSystem<ECS, E> {
    private final Class<E> eventType;

    protected EntityEventSystem(Class<E> eventType) {
        this.eventType = eventType;
    }

    public Class<E> getEventType() {
        return this.eventType;
    }

    public abstract void handle(int index, ArchetypeChunk<ECS> archetypeChunk, Store<ECS> store, CommandBuffer<ECS> commandBuffer, E event);

    public abstract Query<ECS> getQuery();
}
