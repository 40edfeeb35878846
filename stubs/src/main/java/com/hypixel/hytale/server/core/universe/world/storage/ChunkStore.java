// Stand-in for the game server's API (not the server), written from the plugin's calls: a world's blocks: one entity per section that holds blocks, with its BlockSection.
package com.hypixel.hytale.server.core.universe.world.storage;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.asset.type.blocktype.config.BlockType;
import com.hypixel.hytale.server.core.universe.world.chunk.section.BlockSection;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.joml.Vector3i;

public class ChunkStore {
    private final Store<ChunkStore> store = new Store<>(this);
    private final Map<Vector3i, Ref<ChunkStore>> sections = new ConcurrentHashMap<>();

    public Store<ChunkStore> getStore() {
        return this.store;
    }

    /** Null where no section holds blocks. */
    public Ref<ChunkStore> getChunkSectionReferenceAtBlock(int x, int y, int z) {
        return this.sections.get(sectionKey(x, y, z));
    }

    public BlockType getBlockType(Vector3i pos) {
        Ref<ChunkStore> ref = getChunkSectionReferenceAtBlock(pos.x, pos.y, pos.z);
        return ref == null ? BlockType.AIR
                : BlockType.getAssetMap().getAsset(this.store.getComponent(ref, BlockSection.getComponentType()).get(pos.x, pos.y, pos.z));
    }

    public void setBlock(int x, int y, int z, BlockType type) {
        Ref<ChunkStore> ref = this.sections.computeIfAbsent(sectionKey(x, y, z), key -> {
            Ref<ChunkStore> section = this.store.addEntity();
            this.store.addComponent(section, BlockSection.getComponentType(), new BlockSection());
            return section;
        });
        this.store.getComponent(ref, BlockSection.getComponentType()).set(x, y, z, type.getId());
    }

    /** How many blocks of that type the world holds. */
    public int count(BlockType type) {
        return this.sections.values().stream()
                .mapToInt(ref -> this.store.getComponent(ref, BlockSection.getComponentType()).count(type.getId())).sum();
    }

    private static Vector3i sectionKey(int x, int y, int z) {
        return new Vector3i(Math.floorDiv(x, BlockSection.SIZE), Math.floorDiv(y, BlockSection.SIZE), Math.floorDiv(z, BlockSection.SIZE));
    }
}
