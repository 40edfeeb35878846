/*
 * Fills blocks into the test world and breaks one as the player, checking which joined blocks go
 * with it, how the held tool's durability limits and pays for them, and when no vein starts at
 * all.
 */
package com.melnotix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.asset.type.blocktype.config.BlockType;
import com.hypixel.hytale.server.core.entity.movement.MovementStatesComponent;
import com.hypixel.hytale.server.core.event.events.ecs.BreakBlockEvent;
import com.hypixel.hytale.server.core.modules.interaction.BlockHarvestUtils;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.melnotix.stores.PlayerStore;

import java.util.List;
import java.util.UUID;

import org.joml.Vector3i;
import org.junit.jupiter.api.Test;

class VeinMiningTest extends ServerTest {
    @Test
    void crouchingBreakTakesTheJoinedVeinAndWearsTheTool() throws Exception {
        type("fill 0 0 0 2 2 2 Iron_Ore", "fill 3 3 3 3 3 3 Iron_Ore", "fill 6 0 0 6 0 0 Iron_Ore", "fill 0 5 0 0 5 0 Stone",
                "/melnotix on", "hold Pickaxe 100 100", "crouch");
        // 28 blocks go, including the one touching the cube only at a corner, while the detached
        // iron and the stone stay; durability drops 27, one point per block after the first.
        assertEquals(List.of("Iron_Ore: 1", "Stone: 1", "item: Pickaxe 73.0/100.0"),
                type("break 1 1 1", "count Iron_Ore", "count Stone", "item"));
    }

    @Test
    void durabilityCapsTheVeinUnlessTheToolDoesNotWear() throws Exception {
        type("fill 0 0 0 2 2 2 Iron_Ore", "/melnotix on", "crouch", "hold Pickaxe 10.5 100");
        // With 10.5 left, 9 extra blocks go with the broken one (27 to 17), leaving 1.5.
        assertEquals(List.of("Iron_Ore: 17", "item: Pickaxe 1.5/100.0"), type("break 1 1 1", "count Iron_Ore", "item"));
        // At 1.5 no extra block is taken and durability does not drop.
        assertEquals(List.of("Iron_Ore: 16", "item: Pickaxe 1.5/100.0"), type("break 2 2 2", "count Iron_Ore", "item"));
        // An unbreakable tool takes all 16 remaining blocks without losing durability.
        assertEquals(List.of("Iron_Ore: 0", "item: Pickaxe 1.0/100.0 unbreakable"),
                type("hold Pickaxe 1 100 unbreakable", "break 1 2 2", "count Iron_Ore", "item"));
        // With an empty hand nothing caps the vein and all 27 go.
        assertEquals(List.of("Iron_Ore: 0"), type("fill 0 0 0 2 2 2 Iron_Ore", "hold empty", "break 1 1 1", "count Iron_Ore"));
    }

    @Test
    void standingOrOffBreaksOneBlock() throws Exception {
        type("fill 0 0 0 2 0 0 Iron_Ore", "/melnotix on");
        assertEquals(List.of("Iron_Ore: 2"), type("break 0 0 0", "count Iron_Ore"));
        // Off but crouching also breaks one; subList skips the reply to /melnotix off.
        assertEquals(List.of("Iron_Ore: 1"), type("/melnotix off", "crouch", "break 1 0 0", "count Iron_Ore").subList(1, 2));
    }

    @Test
    void veinStopsAtRadius16And128Blocks() throws Exception {
        type("fill 0 0 0 20 0 0 Iron_Ore", "fill 0 10 0 5 15 5 Gold_Ore", "/melnotix on", "crouch");
        // The 21-block iron row loses x 0 to 16 (17 blocks), and the 6x6x6 gold cube (216) loses
        // 128.
        assertEquals(List.of("Iron_Ore: 4", "Gold_Ore: 88"), type("break 0 0 0", "break 0 10 0", "count Iron_Ore", "count Gold_Ore"));
    }

    @Test
    void cancelledBreaksAndNonPlayersStartNoVein() throws Exception {
        type("fill 0 0 0 2 0 0 Iron_Ore", "/melnotix on", "crouch");
        Store<EntityStore> store = this.server.getWorld().getEntityStore().getStore();
        // The cancelled event is dispatched straight to the store, so it removes no block itself
        // and all three stay.
        BreakBlockEvent cancelled = new BreakBlockEvent(null, new Vector3i(1, 0, 0), BlockType.named("Iron_Ore"));
        cancelled.setCancelled(true);
        store.invoke(this.server.getPlayer(), cancelled);
        // Runs queued world work so anything the event scheduled has happened before counting.
        this.server.getWorld().runTasks();
        assertEquals(List.of("Iron_Ore: 3"), type("count Iron_Ore"));

        // An entity with a PlayerRef, settings on and crouching, but no Player component.
        Ref<EntityStore> other = store.addEntity();
        store.addComponent(other, PlayerRef.getComponentType(), new PlayerRef(UUID.randomUUID(), other, null, text -> { }));
        store.ensureAndGetComponent(other, Melnotix.get().getPlayerStoreType()).setMelnotixActivated(true);
        store.ensureAndGetComponent(other, MovementStatesComponent.getComponentType()).getMovementStates().crouching = true;
        // Only the struck block goes, leaving 2.
        BlockHarvestUtils.breakBlock(other, null, new Vector3i(0, 0, 0), this.server.getWorld().getChunkStore().getStore());
        this.server.getWorld().runTasks();
        assertEquals(List.of("Iron_Ore: 2"), type("count Iron_Ore"));
    }
}
