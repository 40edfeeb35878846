// Stand-in for the game server's API (not the server), written from the plugin's calls: the component only player entities hold.
package com.hypixel.hytale.server.core.entity.entities;

import com.hypixel.hytale.component.Component;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import org.joml.Vector3i;

public class Player implements Component<EntityStore> {
    private static final ComponentType<EntityStore, Player> TYPE = new ComponentType<>(Player.class, "Player", null);

    /** The block the player looks at, set by the stand-in's look line; null for none. */
    public Vector3i lookingAt;

    public static ComponentType<EntityStore, Player> getComponentType() {
        return TYPE;
    }
}
