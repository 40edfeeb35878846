// Stand-in for the game server's API (not the server), written from the plugin's calls: ticked once per tick for every entity its query matches.
package com.hypixel.hytale.component.system.tick;

import com.hypixel.hytale.component.ArchetypeChunk;
import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.component.dependency.Dependency;
import com.hypixel.hytale.component.query.Query;

import java.util.Set;

public abstract class EntityTickingSystem<ECS> {
    public abstract void tick(float dt, int index, ArchetypeChunk<ECS> chunk, Store<ECS> store, CommandBuffer<ECS> commandBuffer);

    public abstract Query<ECS> getQuery();

    public boolean isParallel(int archetypeChunkSize, int taskCount) {
        return false;
    }

    public Set<Dependency<ECS>> getDependencies() {
        return Set.of();
    }
}
