// Stand-in for the game server's API (not the server), written from the plugin's calls: what an entity looks at.
package com.hypixel.hytale.server.core.util;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.asset.type.blocktype.config.BlockType;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import org.joml.Vector3i;

public final class TargetUtil {
    private TargetUtil() {
    }

    /** The non-air block the player looks at (Player.lookingAt), else null. Reach is not measured here. */
    public static Vector3i getTargetBlock(Ref<EntityStore> ref, double reach, Store<EntityStore> store) {
        Player player = store.getComponent(ref, Player.getComponentType());
        Vector3i target = player == null ? null : player.lookingAt;
        if (target == null || store.getExternalData().getWorld().getChunkStore().getBlockType(target) == BlockType.AIR) {
            return null;
        }
        return new Vector3i(target);
    }
}
