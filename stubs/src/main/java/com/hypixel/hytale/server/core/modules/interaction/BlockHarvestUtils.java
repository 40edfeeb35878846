// Stand-in for the game server's API (not the server), written from the plugin's calls: breaks blocks as a player's own break does.
package com.hypixel.hytale.server.core.modules.interaction;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.asset.type.blocktype.config.BlockType;
import com.hypixel.hytale.server.core.event.events.ecs.BreakBlockEvent;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.universe.world.storage.ChunkStore;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.List;

import org.joml.Vector3i;

public final class BlockHarvestUtils {
    private BlockHarvestUtils() {
    }

    /**
     * Each listed non-air block: a BreakBlockEvent on the entity, then air unless it was cancelled.
     * options: the plugin passes 0. Returns how many blocks were broken.
     */
    public static int performBlockBreak(Ref<EntityStore> ref, ItemStack tool, List<Vector3i> positions, int options, Store<EntityStore> entities, Store<ChunkStore> chunks) {
        int broken = 0;
        for (Vector3i pos : positions) {
            if (chunks.getExternalData().getBlockType(pos) != BlockType.AIR && breakBlock(ref, tool, pos, chunks)) {
                broken++;
            }
        }
        return broken;
    }

    /** One block broken by the entity: the event on it, then air unless cancelled. */
    public static boolean breakBlock(Ref<EntityStore> ref, ItemStack tool, Vector3i pos, Store<ChunkStore> chunks) {
        BreakBlockEvent event = new BreakBlockEvent(tool, new Vector3i(pos), chunks.getExternalData().getBlockType(pos));
        ref.getStore().invoke(ref, event);
        if (event.isCancelled()) {
            return false;
        }
        chunks.getExternalData().setBlock(pos.x, pos.y, pos.z, BlockType.AIR);
        return true;
    }
}
