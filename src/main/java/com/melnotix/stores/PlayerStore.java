/*
 * Holds a per-entity boolean flag and a string key as a component on the entity store, with a
 * codec that saves and loads both under named keys. Decoding and cloning each build a fresh
 * instance and then fill its fields.
 */
package com.melnotix.stores;

import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.KeyedCodec;
import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public class PlayerStore implements Component<EntityStore> {
    public static final String DEFAULT_KEY = "Pick";
    public static final BuilderCodec<PlayerStore> CODEC = BuilderCodec.builder(PlayerStore.class, PlayerStore::new)
            .append(new KeyedCodec<>("MelnotixActivated", Codec.BOOLEAN), (playerStore, b) -> playerStore.melnotixActivated = b, playerStore -> playerStore.melnotixActivated).add()
            // A missing or empty stored key falls back to the default
            .append(new KeyedCodec<>("Key", Codec.STRING), (playerStore, s) -> playerStore.key = s != null && !s.isEmpty() ? s : DEFAULT_KEY, playerStore -> playerStore.key).add()
            .build();
    private boolean melnotixActivated;
    /**
     * A new instance starts unactivated with key "Pick", so these values remain when stored data
     * sets nothing.
     */
    private String key = DEFAULT_KEY;

    public boolean getMelnotixActivated() {
        return melnotixActivated;
    }

    public void setMelnotixActivated(boolean isMelnotixActivated) {
        this.melnotixActivated = isMelnotixActivated;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        // Unlike decoding, this stores any value as given, including null or empty.
        this.key = key;
    }

    @Override
    public Component<EntityStore> clone() {
        // Both fields are copied into a new instance. The string is shared, since Java strings are
        // immutable.
        PlayerStore playerStore = new PlayerStore();
        playerStore.melnotixActivated = this.melnotixActivated;
        playerStore.key = this.key;
        return playerStore;
    }
}
