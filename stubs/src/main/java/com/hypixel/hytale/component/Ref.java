// Stand-in for the game server's API (not the server), written from the plugin's calls: a handle to one entity of a store.
package com.hypixel.hytale.component;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Ref<ECS> {
    private final Store<ECS> store;
    final Map<ComponentType<ECS, ?>, Object> components = new LinkedHashMap<>();
    boolean valid = true;

    Ref(Store<ECS> store) {
        this.store = store;
    }

    public boolean isValid() {
        return this.valid;
    }

    public Store<ECS> getStore() {
        return this.store;
    }
}
