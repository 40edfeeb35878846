// Stand-in for the game server's API (not the server), written from the plugin's calls: the block ids of one 32x32x32 section of a chunk.
package com.hypixel.hytale.server.core.universe.world.chunk.section;

import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;

public class BlockSection implements Component<ChunkStore> {
    public static final int SIZE = 32;
    private static final ComponentType<ChunkStore, BlockSection> TYPE = new ComponentType<>(BlockSection.class, "BlockSection", null);

    private final int[] blocks = new int[SIZE * SIZE * SIZE];

    public static ComponentType<ChunkStore, BlockSection> getComponentType() {
        return TYPE;
    }

    /** The block id at those world coordinates, which must lie in this section. */
    public int get(int x, int y, int z) {
        return this.blocks[index(x, y, z)];
    }

    public void set(int x, int y, int z, int id) {
        this.blocks[index(x, y, z)] = id;
    }

    public int count(int id) {
        int count = 0;
        for (int block : this.blocks) {
            count += block == id ? 1 : 0;
        }
        return count;
    }

    private static int index(int x, int y, int z) {
        return (Math.floorMod(y, SIZE) * SIZE + Math.floorMod(z, SIZE)) * SIZE + Math.floorMod(x, SIZE);
    }
}
