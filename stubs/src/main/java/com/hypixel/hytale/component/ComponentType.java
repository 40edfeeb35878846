// Stand-in for the game server's API (not the server), written from the plugin's calls: a registered component type, and a query for the entities that hold it.
package com.hypixel.hytale.component;

import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.component.query.Query;

public final class ComponentType<ECS, T> implements Query<ECS> {
    private final Class<T> type;
    private final String name;
    private final Codec<T> codec;

    public ComponentType(Class<T> type, String name, Codec<T> codec) {
        this.type = type;
        this.name = name;
        this.codec = codec;
    }

    public String getName() {
        return this.name;
    }

    /** Null for a type that is not saved. */
    public Codec<T> getCodec() {
        return this.codec;
    }

    T create() {
        try {
            return this.type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + this.name, e);
        }
    }

    @Override
    public boolean test(Ref<ECS> ref) {
        return ref.getStore().getComponent(ref, this) != null;
    }
}
