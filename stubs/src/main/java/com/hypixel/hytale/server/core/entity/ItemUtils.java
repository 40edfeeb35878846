// Stand-in for the game server's API (not the server), written from the plugin's calls: wears items down.
package com.hypixel.hytale.server.core.entity;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public final class ItemUtils {
    private ItemUtils() {
    }

    /** True for a player entity. */
    public static boolean canDecreaseItemStackDurability(Ref<EntityStore> ref, Store<EntityStore> store) {
        return store.getComponent(ref, Player.getComponentType()) != null;
    }

    /** Puts the item back in that slot with delta added to its durability, not below 0. */
    public static ItemStack updateItemStackDurability(Ref<EntityStore> ref, ItemStack item, ItemStack[] container, int slot, double delta, Store<EntityStore> store) {
        ItemStack updated = item.withDurability(Math.max(0.0D, item.getDurability() + delta));
        container[slot] = updated;
        return updated;
    }
}
