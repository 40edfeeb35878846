// Stand-in for the game server's API (not the server), written from the plugin's calls: an item with its durability; null is the empty stack.
package com.hypixel.hytale.server.core.inventory;

public record ItemStack(String itemId, double durability, double maxDurability, boolean unbreakable) {
    public static boolean isEmpty(ItemStack stack) {
        return stack == null;
    }

    public double getDurability() {
        return this.durability;
    }

    public double getMaxDurability() {
        return this.maxDurability;
    }

    public boolean isUnbreakable() {
        return this.unbreakable;
    }

    public ItemStack withDurability(double durability) {
        return new ItemStack(this.itemId, durability, this.maxDurability, this.unbreakable);
    }
}
