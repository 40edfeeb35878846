// Stand-in for the game server's API (not the server), written from the plugin's calls: an entity's inventory parts.
package com.hypixel.hytale.server.core.inventory;

import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public final class InventoryComponent {
    private InventoryComponent() {
    }

    /** Nine slots, one of them active. */
    public static class Hotbar implements Component<EntityStore> {
        private static final ComponentType<EntityStore, Hotbar> TYPE = new ComponentType<>(Hotbar.class, "Hotbar", null);

        private final ItemStack[] inventory = new ItemStack[9];
        private int activeSlot;

        public static ComponentType<EntityStore, Hotbar> getComponentType() {
            return TYPE;
        }

        public ItemStack getActiveItem() {
            return this.inventory[this.activeSlot];
        }

        public ItemStack[] getInventory() {
            return this.inventory;
        }

        public int getActiveSlot() {
            return this.activeSlot;
        }
    }
}
