// Stand-in for the game server's API (not the server), written from the plugin's calls: one world, with its stores and the tasks queued for its thread.
package com.hypixel.hytale.server.core.universe.world;

import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class World {
    private final EntityStore entityStore = new EntityStore(this);
    private final ChunkStore chunkStore = new ChunkStore();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public EntityStore getEntityStore() {
        return this.entityStore;
    }

    public ChunkStore getChunkStore() {
        return this.chunkStore;
    }

    public void execute(Runnable task) {
        this.tasks.add(task);
    }

    /** Runs the queued tasks, as the world thread does. */
    public void runTasks() {
        for (Runnable task; (task = this.tasks.poll()) != null; ) {
            task.run();
        }
    }
}
