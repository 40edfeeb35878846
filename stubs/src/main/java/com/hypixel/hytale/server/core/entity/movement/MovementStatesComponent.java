// Stand-in for the game server's API (not the server), written from the plugin's calls: how an entity is moving.
package com.hypixel.hytale.server.core.entity.movement;

import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public class MovementStatesComponent implements Component<EntityStore> {
    private static final ComponentType<EntityStore, MovementStatesComponent> TYPE =
            new ComponentType<>(MovementStatesComponent.class, "MovementStates", null);

    private final MovementStates movementStates = new MovementStates();

    public static ComponentType<EntityStore, MovementStatesComponent> getComponentType() {
        return TYPE;
    }

    public MovementStates getMovementStates() {
        return this.movementStates;
    }

    public static class MovementStates {
        public boolean crouching;
    }
}
