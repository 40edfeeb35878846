// Stand-in for the game server's API (not the server), written from the plugin's calls: an entity breaks a block; a cancelled break leaves the block.
package com.hypixel.hytale.server.core.event.events.ecs;

import com.hypixel.hytale.server.core.asset.type.blocktype.config.BlockType;
import com.hypixel.hytale.server.core.inventory.ItemStack;

import org.joml.Vector3i;

public class BreakBlockEvent {
    private final ItemStack itemInHand;
    private final Vector3i targetBlock;
    private final BlockType blockType;
    private boolean cancelled;

    public BreakBlockEvent(ItemStack itemInHand, Vector3i targetBlock, BlockType blockType) {
        this.itemInHand = itemInHand;
        this.targetBlock = targetBlock;
        this.blockType = blockType;
    }

    public ItemStack getItemInHand() {
        return this.itemInHand;
    }

    public Vector3i getTargetBlock() {
        return this.targetBlock;
    }

    public BlockType getBlockType() {
        return this.blockType;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
