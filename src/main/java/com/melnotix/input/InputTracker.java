/*
 * Scans each player's pending interaction packets once per tick and handles each new initial,
 * non-forked chain once. It can echo the chain as a debug message and routes presses of bindable
 * types to onKeyPressed. onKeyPressed debounces per player, then, on the world's executor, either
 * stores the pressed key as the player's binding (after startBinding) or flips the melnotix flag
 * when the key matches the stored one. All per-player state is keyed by UUID in concurrent
 * collections. The system is declared to run before the interaction manager's tick system.
 */
package com.melnotix.input;

import com.hypixel.hytale.component.ArchetypeChunk;
import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.component.dependency.Dependency;
import com.hypixel.hytale.component.dependency.Order;
import com.hypixel.hytale.component.dependency.SystemDependency;
import com.hypixel.hytale.component.query.Query;
import com.hypixel.hytale.component.system.tick.EntityTickingSystem;
import com.hypixel.hytale.protocol.InteractionType;
import com.hypixel.hytale.protocol.packets.interaction.SyncInteractionChain;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.io.handlers.game.GamePacketHandler;
import com.hypixel.hytale.server.core.modules.interaction.system.InteractionSystems;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.melnotix.stores.PlayerStore;

import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;

/**
 * Reads each player's queued interaction chains and turns presses of bindable interactions into
 * either a key binding or a melnotix toggle.
 */
public class InputTracker extends EntityTickingSystem<EntityStore> {

    /**
     * Only these interaction types reach onKeyPressed; presses of any other type appear solely in
     * debug output.
     */
    private static final Set<InteractionType> BINDABLE = EnumSet.of(
            InteractionType.Secondary,
            InteractionType.Ability1,
            InteractionType.Ability2,
            InteractionType.Ability3,
            InteractionType.Ability4,
            InteractionType.Use,
            InteractionType.Pick
    );
    private static final long DEBOUNCE_MS = 250L;

    private final ComponentType<EntityStore, PlayerStore> playerStoreType;
    /**
     * Players whose next accepted bindable press becomes their toggle key; an entry is consumed by
     * that press.
     */
    private final Set<UUID> waitingForBind = ConcurrentHashMap.newKeySet();
    private final Set<UUID> debugging = ConcurrentHashMap.newKeySet();
    /**
     * Chain IDs already handled per player, kept in insertion order so the oldest can be trimmed
     * first.
     */
    private final Map<UUID, Set<Integer>> seenChains = new ConcurrentHashMap<>();
    private final Map<UUID, Long> lastPress = new ConcurrentHashMap<>();

    public InputTracker(ComponentType<EntityStore, PlayerStore> playerStoreType) {
        this.playerStoreType = playerStoreType;
    }

    public void startBinding(UUID uuid) {
        waitingForBind.add(uuid);
    }

    /** @return true if debug is now on. */
    public boolean toggleDebug(UUID uuid) {
        // A successful remove means debug was on, so this call turns it off.
        if (debugging.remove(uuid)) {
            return false;
        }

        debugging.add(uuid);

        return true;
    }

    @Override
    public Query<EntityStore> getQuery() {
        return PlayerRef.getComponentType();
    }

    // single-threaded
    @Override
    public boolean isParallel(int archetypeChunkSize, int taskCount) {
        return false;
    }

    @Override
    public Set<Dependency<EntityStore>> getDependencies() {
        return Set.of(new SystemDependency<>(Order.BEFORE, InteractionSystems.TickInteractionManagerSystem.class));
    }

    @Override
    public void tick(float dt, int index, @Nonnull ArchetypeChunk<EntityStore> chunk, @Nonnull Store<EntityStore> store, @Nonnull CommandBuffer<EntityStore> commandBuffer) {
        PlayerRef playerRef = chunk.getComponent(index, PlayerRef.getComponentType());
        if (playerRef == null || !(playerRef.getPacketHandler() instanceof GamePacketHandler handler)) {
            return;
        }

        // The set is created on first sight of a player and reused on later ticks, so a chain
        // still queued in a later tick is not handled twice.
        Set<Integer> chains = this.seenChains.computeIfAbsent(playerRef.getUuid(), u -> new LinkedHashSet<>());
        for (SyncInteractionChain chain : handler.getInteractionPacketQueue()) {
            // Skips null entries, non-initial chain packets, forks, and any chain whose ID is
            // already in the set; add returns false for a duplicate.
            if (chain == null || !chain.initial || chain.forkedId != null || !chains.add(chain.chainId)) {
                continue;
            }

            if (this.debugging.contains(playerRef.getUuid())) {
                playerRef.sendMessage(Message.raw("[debug] " + chain.interactionType + " (" + chain.itemInHandId + ")").color("#AAAAAA"));
            }

            if (BINDABLE.contains(chain.interactionType)) {
                onKeyPressed(playerRef, chain.interactionType.name());
            }
        }

        // Drops the oldest IDs until at most 256 remain, which bounds memory per player.
        while (chains.size() > 256) {
            chains.remove(chains.iterator().next());
        }
    }

    private void onKeyPressed(PlayerRef playerRef, String keyName) {
        Ref<EntityStore> ref = playerRef.getReference();

        // Ignores presses from players without a valid entity reference.
        if (ref == null || !ref.isValid()) {
            return;
        }

        long now = System.currentTimeMillis();
        // put records the new time even when the press is then suppressed; presses at 0, 200 and
        // 400 ms suppress both later ones, because each is compared with the one just before it.
        Long prev = this.lastPress.put(playerRef.getUuid(), now);
        if (prev != null && now - prev < DEBOUNCE_MS) {
            return;
        }

        // Taken only after the debounce check, so a suppressed press does not consume a pending
        // bind.
        boolean wasWaiting = this.waitingForBind.remove(playerRef.getUuid());

        // The component work runs later on the world's executor, so the reference is checked again
        // inside in case the entity is gone by then.
        ref.getStore().getExternalData().getWorld().execute(() -> {
            if (!ref.isValid()) {
                return;
            }

            // Creates the PlayerStore if the player has none yet.
            PlayerStore playerStore = ref.getStore().ensureAndGetComponent(ref, this.playerStoreType);
            if (wasWaiting) {
                playerStore.setKey(keyName);
                playerRef.sendMessage(Message.raw("Melnotix toggle bound to " + keyName + ".").color("#55FF55"));
                return;
            }

            // With no stored key, equals is false, so a player who never bound a key never
            // toggles.
            if (!keyName.equals(playerStore.getKey())) {
                return;
            }

            playerStore.setMelnotixActivated(!playerStore.getMelnotixActivated());
            playerRef.sendMessage(playerStore.getMelnotixActivated() ? Message.raw("Melnotix: ON (crouch to mine veins)").color("#55FF55") : Message.raw("Melnotix: OFF").color("#FF5555"));
        });
    }
}
