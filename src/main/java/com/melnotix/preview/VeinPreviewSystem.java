/*
 * Draws an outline on each player's client around the vein they would mine from the block in their
 * sight, as thin debug cubes. Each player's tick is throttled to run every 0.2 s. A per-UUID State
 * holds the timers and the last set sent. Packets go out only when the set changes or, for a
 * non-empty set, after 25 s to renew shapes before their 30 s lifetime ends. BreakBlockHandler
 * supplies the activation check and the vein, and VeinOutline supplies the line segments.
 */
package com.melnotix.preview;

import com.hypixel.hytale.component.ArchetypeChunk;
import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.component.query.Query;
import com.hypixel.hytale.component.system.tick.EntityTickingSystem;
import com.hypixel.hytale.math.matrix.Matrix4dUtil;
import com.hypixel.hytale.protocol.DebugShape;
import com.hypixel.hytale.protocol.ToClientPacket;
import com.hypixel.hytale.protocol.packets.player.ClearDebugShapes;
import com.hypixel.hytale.protocol.packets.player.DisplayDebug;
import com.hypixel.hytale.server.core.asset.type.blocktype.config.BlockType;
import com.hypixel.hytale.server.core.inventory.InventoryComponent;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.hypixel.hytale.server.core.util.TargetUtil;
import com.melnotix.events.BreakBlockHandler;
import com.melnotix.functions.VectorFunctions;
import com.melnotix.stores.PlayerStore;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;

import org.joml.Matrix4d;
import org.joml.Vector3f;
import org.joml.Vector3i;

public class VeinPreviewSystem extends EntityTickingSystem<EntityStore> {

    private static final float UPDATE_INTERVAL = 0.2F;
    private static final double REACH = 8.0;
    private static final float SHAPE_LIFETIME = 30.0F;
    /**
     * Kept below SHAPE_LIFETIME so a still-valid outline is redrawn before the client drops it.
     */
    private static final float RESEND_AFTER = 25.0F;
    private static final Vector3f COLOR = new Vector3f(1.0F, 1.0F, 1.0F);
    private static final float OPACITY = 0.8F;
    /**
     * Cross-section of each line cube, in blocks.
     */
    private static final double THICKNESS = 0.025D;
    private static final byte FLAG_NO_WIREFRAME = 2;

    private final ComponentType<EntityStore, PlayerStore> playerStoreType;

    private static class State {
        float sinceUpdate;
        float sinceSent;
        /**
         * The last set sent; it starts empty, so nothing is sent until a vein first appears.
         */
        Set<Vector3i> shown = Collections.emptySet();
    }

    private final Map<UUID, State> states = new ConcurrentHashMap<>();

    public VeinPreviewSystem(ComponentType<EntityStore, PlayerStore> playerStoreType) {
        this.playerStoreType = playerStoreType;
    }

    @Override
    public Query<EntityStore> getQuery() {
        return PlayerRef.getComponentType();
    }

    @Override
    public boolean isParallel(int archetypeChunkSize, int taskCount) {
        return false;
    }

    @Override
    public void tick(float dt, int index, @Nonnull ArchetypeChunk<EntityStore> chunk, @Nonnull Store<EntityStore> store, @Nonnull CommandBuffer<EntityStore> commandBuffer) {
        PlayerRef playerRef = chunk.getComponent(index, PlayerRef.getComponentType());
        if (playerRef == null) {
            return;
        }

        State state = this.states.computeIfAbsent(playerRef.getUuid(), u -> new State());
        state.sinceUpdate += dt;
        // sinceSent grows on every tick, including throttled ones.
        state.sinceSent += dt;
        if (state.sinceUpdate < UPDATE_INTERVAL) {
            return;
        }
        // Reset to zero rather than reduced by the interval, so leftover time is dropped.
        state.sinceUpdate = 0.0F;

        Ref<EntityStore> ref = chunk.getReferenceTo(index);
        PlayerStore playerStore = chunk.getComponent(index, this.playerStoreType);

        // A missing PlayerStore or an inactive state yields an empty target, which clears any
        // outline already shown.
        Set<Vector3i> target = playerStore != null && BreakBlockHandler.isActive(playerStore, ref, store)
                ? findTargetVein(ref, store)
                : Collections.emptySet();

        boolean changed = !target.equals(state.shown);
        // Sends when the set changed (an empty new set sends only a clear) or when an unchanged
        // non-empty set is due for renewal; an unchanged empty set is never resent.
        if (!changed && (target.isEmpty() || state.sinceSent < RESEND_AFTER)) {
            return;
        }

        send(playerRef, target);
        state.shown = target;
        state.sinceSent = 0.0F;
    }

    private Set<Vector3i> findTargetVein(Ref<EntityStore> ref, Store<EntityStore> store) {
        Vector3i hit = TargetUtil.getTargetBlock(ref, REACH, store);
        if (hit == null) {
            return Collections.emptySet();
        }

        World world = store.getExternalData().getWorld();
        BlockType blockType = VectorFunctions.getBlockType(world, hit);
        // A target in the "Air" group shows nothing.
        if (blockType == null || Objects.equals(blockType.getGroup(), "Air")) {
            return Collections.emptySet();
        }

        InventoryComponent.Hotbar hotbar = store.getComponent(ref, InventoryComponent.Hotbar.getComponentType());
        ItemStack activeItem = hotbar == null ? null : hotbar.getActiveItem();
        List<Vector3i> vein = BreakBlockHandler.findVein(ref, world, new Vector3i(hit), blockType, activeItem, store);

        // A vein of one block gives no outline.
        return vein.size() > 1 ? new HashSet<>(vein) : Collections.emptySet();
    }

    private static void send(PlayerRef playerRef, Set<Vector3i> target) {
        List<VeinOutline.Segment> segments = target.isEmpty()
                ? List.of()
                : VeinOutline.build(target);

        // Slot 0 clears earlier shapes, so each send replaces the whole outline, and an empty
        // target sends only the clear.
        ToClientPacket[] packets = new ToClientPacket[segments.size() + 1];
        packets[0] = new ClearDebugShapes();
        int i = 1;

        for (VeinOutline.Segment s : segments) {
            // A segment from 2 to 5 along x gives a centre of 3.5 and a length of 3 + 0.025 =
            // 3.025.
            double center = (s.from() + s.to()) / 2.0D;
            double length = s.to() - s.from() + THICKNESS;
            Matrix4d transform = switch (s.axis()) {
                // Translates first, then scales, so the cube is stretched along the segment's axis
                // and thin on the other two, placed at grid lines u and v.
                case 0 -> new Matrix4d().translate(center, s.u(), s.v()).scale(length, THICKNESS, THICKNESS);
                case 1 -> new Matrix4d().translate(s.u(), center, s.v()).scale(THICKNESS, length, THICKNESS);
                default -> new Matrix4d().translate(s.u(), s.v(), center).scale(THICKNESS, THICKNESS, length);
            };

            packets[i++] = new DisplayDebug(
                    DebugShape.Cube,
                    Matrix4dUtil.asFloatData(transform),
                    COLOR,
                    SHAPE_LIFETIME,
                    FLAG_NO_WIREFRAME,
                    null,
                    OPACITY
            );
        }

        // All packets, the clear first, go out in a single write.
        playerRef.getPacketHandler().write(packets);
    }
}
