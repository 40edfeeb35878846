/*
 * Extends a single block break by a crouching player with melnotix on into the connected blocks of
 * the same type. The search is capped by MAX_RADIUS, by MAX_BLOCKS and by the tool's remaining
 * durability. The breaking itself is deferred to world.execute, and the held item is charged once
 * for each block that the bulk break reports. A ThreadLocal flag stops the breaks caused by that
 * bulk break from each starting a further vein.
 */
package com.melnotix.events;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.asset.type.blocktype.config.BlockType;
import com.hypixel.hytale.server.core.entity.ItemUtils;
import com.hypixel.hytale.server.core.entity.movement.MovementStatesComponent;
import com.hypixel.hytale.server.core.event.events.ecs.BreakBlockEvent;
import com.hypixel.hytale.server.core.inventory.InventoryComponent;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.modules.interaction.BlockHarvestUtils;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.melnotix.functions.VectorFunctions;
import com.melnotix.stores.PlayerStore;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3i;

public class BreakBlockHandler {
    public static final int MAX_RADIUS = 16;
    /**
     * Upper bound handed to the connected-block search; the durability cap in findVein can only
     * lower it.
     */
    public static final int MAX_BLOCKS = 128;

    // Set while our own bulk break runs, so the blocks it breaks don't each start a new vein
    private static final ThreadLocal<Boolean> BREAKING = ThreadLocal.withInitial(() -> false);

    public static void onBlockBreak(Ref<EntityStore> ref, BreakBlockEvent event, PlayerStore playerStore, Store<EntityStore> store) {
        // Runs only when the player has melnotix on and is crouching, and never for breaks caused
        // by our own bulk break.
        if (BREAKING.get() || !isActive(playerStore, ref, store)) {
            return;
        }
        World world = store.getExternalData().getWorld();
        ItemStack tool = event.getItemInHand();
        // Worked out now from the event's item, before the deferred break runs.
        boolean damageTool = usesDurability(ref, tool, store);

        // Copied so that remove can match it by coordinates; JOML Vector3i compares by value.
        Vector3i original = new Vector3i(event.getTargetBlock());
        BlockType blockType = event.getBlockType();
        List<Vector3i> blocks = findVein(ref, world, original, blockType, tool, store);
        // The event itself breaks the origin block, so it is taken out of the bulk list.
        blocks.remove(original);
        if (blocks.isEmpty()) {
            return;
        }
        // Deferred, so the player and the blocks can change before this runs; the next steps check
        // both again.
        world.execute(() -> {
            // Skips the break if the player entity is gone, for example after leaving.
            if (!ref.isValid()) {
                return;
            }
            Store<EntityStore> entityStore = world.getEntityStore().getStore();

            // Drops blocks whose type changed since the search, such as blocks broken or replaced
            // in between.
            blocks.removeIf(block -> !blockType.equals(VectorFunctions.getBlockType(world, block)));

            int broken;
            // Reset in finally; if the break threw with the flag still set, every later break on
            // this thread would be ignored.
            BREAKING.set(true);
            try {
                // The returned count, not the list size, drives the durability charge.
                broken = BlockHarvestUtils.performBlockBreak(ref, tool, blocks, 0, entityStore, world.getChunkStore().getStore());
            } finally {
                BREAKING.set(false);
            }

            // Charge the held tool once for every block the bulk break removed
            if (damageTool && broken > 0) {
                damageHeldItem(ref, broken, entityStore);
            }
        });
    }

    public static List<Vector3i> findVein(Ref<EntityStore> ref, World world, Vector3i origin, BlockType blockType, ItemStack tool, Store<EntityStore> store) {
        int maxBlocks = MAX_BLOCKS;
        if (usesDurability(ref, tool, store)) {
            // Don't let one swing mine through more blocks than the tool has durability left for
            maxBlocks = Math.min(maxBlocks, (int) Math.floor(tool.getDurability()));
        }
        // Example: durability 0.9 floors to 0. The result is only the origin, which onBlockBreak
        // removes, so nothing extra is broken.
        if (maxBlocks <= 1) {
            return new ArrayList<>(List.of(origin));
        }
        return VectorFunctions.findConnectedBlocks(world, origin, blockType, MAX_RADIUS, maxBlocks);
    }

    public static boolean isActive(PlayerStore playerStore, Ref<EntityStore> playerRef, Store<EntityStore> store) {
        if (!playerStore.getMelnotixActivated()) {
            return false;
        }
        MovementStatesComponent movementStatesComponent = store.getComponent(playerRef, MovementStatesComponent.getComponentType());
        // A missing component or missing movement states counts as not crouching, so the handler
        // stays inactive.
        return movementStatesComponent != null
                && movementStatesComponent.getMovementStates() != null
                && movementStatesComponent.getMovementStates().crouching;
    }

    /**
     * All four must hold. Empty hands, unbreakable items and items with no maximum durability are
     * never charged and never cap the vein.
     */
    private static boolean usesDurability(Ref<EntityStore> ref, ItemStack tool, Store<EntityStore> store) {
        return !ItemStack.isEmpty(tool)
                && !tool.isUnbreakable()
                && tool.getMaxDurability() > 0.0d
                && ItemUtils.canDecreaseItemStackDurability(ref, store);
    }

    private static void damageHeldItem(Ref<EntityStore> ref, int amount, Store<EntityStore> store) {
        // Charges whatever item is active in the hotbar when the deferred task runs.
        InventoryComponent.Hotbar hotbar = store.getComponent(ref, InventoryComponent.Hotbar.getComponentType());
        if (hotbar == null) {
            return;
        }
        ItemStack activeItem = hotbar.getActiveItem();
        if (ItemStack.isEmpty(activeItem)) {
            return;
        }
        // The amount is negated so that the durability goes down by one for each broken block.
        ItemUtils.updateItemStackDurability(ref, activeItem, hotbar.getInventory(), hotbar.getActiveSlot(), -amount, store);
    }
}
