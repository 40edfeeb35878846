// Stand-in for the game server's API (not the server), written from the plugin's calls: the entities one system call looks at, by index.
package com.hypixel.hytale.component;

import java.util.List;

public final class ArchetypeChunk<ECS> {
    private final List<Ref<ECS>> refs;

    ArchetypeChunk(List<Ref<ECS>> refs) {
        this.refs = refs;
    }

    public Ref<ECS> getReferenceTo(int index) {
        return this.refs.get(index);
    }

    public <T> T getComponent(int index, ComponentType<ECS, T> type) {
        Ref<ECS> ref = this.refs.get(index);
        return ref.getStore().getComponent(ref, type);
    }
}
