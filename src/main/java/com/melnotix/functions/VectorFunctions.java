/*
 * Looks up the block type at a world position and flood-fills outward from a start position to
 * collect a bounded cluster of blocks of one type. findConnectedBlocks runs a breadth-first search
 * over the 26 neighbours in ALL_DIRECTIONS. It tests each candidate with getBlockType and keeps
 * the search inside a sphere around the start with isWithinRadius.
 */
package com.melnotix.functions;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.asset.type.blocktype.config.BlockType;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.chunk.section.BlockSection;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import org.joml.Vector3i;

public class VectorFunctions {

    /**
     * Offsets to every cell that touches a block by a face, an edge or a corner; the static block
     * below fills it once with the 26 non-zero combinations of -1, 0 and 1.
     */
    private static final List<Vector3i> ALL_DIRECTIONS = new ArrayList<>();

    static {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    if (dx == 0 && dy == 0 && dz == 0) {
                        continue;
                    }

                    ALL_DIRECTIONS.add(new Vector3i(dx, dy, dz));
                }
            }
        }
    }

    private static boolean isWithinRadius(Vector3i center, Vector3i blockPos, int radius) {
        int dx = center.x - blockPos.x;
        int dy = center.y - blockPos.y;
        int dz = center.z - blockPos.z;

        // Compares squared distances, so no square root is needed; with radius 3, an offset of
        // (2,2,1) gives 9 and is inside, while (2,2,2) gives 12 and is outside.
        return dx * dx + dy * dy + dz * dz <= radius * radius;
    }

    public static BlockType getBlockType(World world, Vector3i pos) {
        ChunkStore chunkStore = world.getChunkStore();
        Ref<ChunkStore> chunkRef = chunkStore.getChunkSectionReferenceAtBlock(pos.x, pos.y, pos.z);

        // Returns null when no valid chunk section reference exists or the section has no
        // BlockSection component, so callers must treat null as "unknown".
        if (chunkRef != null && chunkRef.isValid()) {
            BlockSection blockSection = chunkStore.getStore().getComponent(chunkRef, BlockSection.getComponentType());
            if (blockSection == null) {
                return null;
            }

            return BlockType.getAssetMap().getAsset(blockSection.get(pos.x, pos.y, pos.z));
        }

        return null;
    }

    public static List<Vector3i> findConnectedBlocks(World world, Vector3i startPos, BlockType blockType, int radius, int maxAmount) {
        List<Vector3i> connectedBlocks = new ArrayList<>();
        Queue<Vector3i> queue = new ArrayDeque<>();
        Set<Vector3i> visited = new HashSet<>();

        // The start position is emitted without a type check; if maxAmount is zero or less, the
        // loop never runs and the result is empty.
        queue.add(startPos);
        visited.add(startPos);

        // The cap is checked once per dequeued block, so the result never exceeds maxAmount even
        // though the queue may still hold more matches.
        while (!queue.isEmpty() && connectedBlocks.size() < maxAmount) {
            Vector3i currentPos = queue.poll();

            connectedBlocks.add(currentPos);

            for (Vector3i dir : ALL_DIRECTIONS) {
                Vector3i neighbor = new Vector3i(currentPos).add(dir);

                if (visited.contains(neighbor) || !isWithinRadius(startPos, neighbor, radius)) {
                    continue;
                }

                // A neighbour is marked visited before its type is checked, so a non-matching
                // block is probed only once, however many matching blocks surround it.
                visited.add(neighbor);

                if (blockType.equals(getBlockType(world, neighbor))) {
                    queue.add(neighbor);
                }
            }
        }

        return connectedBlocks;
    }

}
