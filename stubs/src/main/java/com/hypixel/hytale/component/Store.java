// Stand-in for the game server's API (not the server), written from the plugin's calls: entities and their components, the registry of component types and systems, ticking and event dispatch.
package com.hypixel.hytale.component;

import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.component.dependency.Dependency;
import com.hypixel.hytale.component.dependency.Order;
import com.hypixel.hytale.component.dependency.SystemDependency;
import com.hypixel.hytale.component.system.EntityEventSystem;
import com.hypixel.hytale.component.system.tick.EntityTickingSystem;

import java.util.ArrayList;
import java.util.List;

public final class Store<ECS> {
    private final ECS externalData;
    private final List<Ref<ECS>> entities = new ArrayList<>();
    private final List<ComponentType<ECS, ?>> registered = new ArrayList<>();
    private final List<EntityTickingSystem<ECS>> tickingSystems = new ArrayList<>();
    /** The ticking systems in dependency order, worked out when one is registered. */
    private List<EntityTickingSystem<ECS>> ordered = List.of();
    private final List<EntityEventSystem<ECS, ?>> eventSystems = new ArrayList<>();

    public Store(ECS externalData) {
        this.externalData = externalData;
    }

    public ECS getExternalData() {
        return this.externalData;
    }

    @SuppressWarnings("unchecked")
    public <T> T getComponent(Ref<ECS> ref, ComponentType<ECS, T> type) {
        return (T) ref.components.get(type);
    }

    public <T> T ensureAndGetComponent(Ref<ECS> ref, ComponentType<ECS, T> type) {
        T component = getComponent(ref, type);
        if (component == null) {
            component = type.create();
            addComponent(ref, type, component);
        }
        return component;
    }

    public <T> void addComponent(Ref<ECS> ref, ComponentType<ECS, T> type, T component) {
        ref.components.put(type, component);
    }

    public Ref<ECS> addEntity() {
        Ref<ECS> ref = new Ref<>(this);
        this.entities.add(ref);
        return ref;
    }

    public void removeEntity(Ref<ECS> ref) {
        ref.valid = false;
        this.entities.remove(ref);
    }

    public <T> ComponentType<ECS, T> registerComponent(Class<T> type, String name, Codec<T> codec) {
        ComponentType<ECS, T> componentType = new ComponentType<>(type, name, codec);
        this.registered.add(componentType);
        return componentType;
    }

    public List<ComponentType<ECS, ?>> getRegisteredComponents() {
        return this.registered;
    }

    public void registerSystem(EntityTickingSystem<ECS> system) {
        this.tickingSystems.add(system);
        List<EntityTickingSystem<ECS>> ordered = new ArrayList<>();
        for (EntityTickingSystem<ECS> each : this.tickingSystems) {
            place(each, ordered, new ArrayList<>());
        }
        this.ordered = ordered;
    }

    public void registerSystem(EntityEventSystem<ECS, ?> system) {
        this.eventSystems.add(system);
    }

    /** One tick: each ticking system, in dependency order, for every entity its query matches. */
    public void tick(float dt) {
        for (EntityTickingSystem<ECS> system : this.ordered) {
            List<Ref<ECS>> matching = this.entities.stream().filter(system.getQuery()::test).toList();
            ArchetypeChunk<ECS> chunk = new ArchetypeChunk<>(matching);
            for (int i = 0; i < matching.size(); i++) {
                system.tick(dt, i, chunk, this, new CommandBuffer<>());
            }
        }
    }

    /** Places first every system that declares it runs BEFORE this one's class. */
    private void place(EntityTickingSystem<ECS> system, List<EntityTickingSystem<ECS>> ordered, List<EntityTickingSystem<ECS>> visiting) {
        if (ordered.contains(system) || visiting.contains(system)) {
            return;
        }
        visiting.add(system);
        for (EntityTickingSystem<ECS> other : this.tickingSystems) {
            for (Dependency<ECS> dependency : other.getDependencies()) {
                if (dependency instanceof SystemDependency<ECS> before && before.order() == Order.BEFORE
                        && before.system().isInstance(system)) {
                    place(other, ordered, visiting);
                }
            }
        }
        ordered.add(system);
    }

    /** Dispatches an event on one entity to every system of that event class whose query matches it. */
    public <E> void invoke(Ref<ECS> ref, E event) {
        for (EntityEventSystem<ECS, ?> system : this.eventSystems) {
            if (system.getEventType().isInstance(event) && system.getQuery().test(ref)) {
                handle(system, ref, event);
            }
        }
    }

    private <E> void handle(EntityEventSystem<ECS, E> system, Ref<ECS> ref, Object event) {
        system.handle(0, new ArchetypeChunk<>(List.of(ref)), this, new CommandBuffer<>(), system.getEventType().cast(event));
    }
}
