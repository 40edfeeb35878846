/*
 * Registers the plugin's parts with the server. The constructor stores the instance in a static
 * field so that get() can return it. setup registers the PlayerStore component first, because
 * every system and the command are built with the component type it returns. A single InputTracker
 * instance is both registered as a system and passed to the command, so that bind and debug
 * requests go to the same tracker object that the registry runs.
 */
package com.melnotix;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.plugin.JavaPlugin;
import com.hypixel.hytale.server.core.plugin.JavaPluginInit;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.melnotix.commands.MelnotixCommand;
import com.melnotix.events.BreakBlockEventSystem;
import com.melnotix.input.InputTracker;
import com.melnotix.preview.VeinPreviewSystem;
import com.melnotix.stores.PlayerStore;

import javax.annotation.Nonnull;

/**
 * Plugin entry point: registers the per-player settings component, the input, break and preview
 * systems, and the /melnotix command.
 */
public class Melnotix extends JavaPlugin {
    /**
     * Assigned in the constructor, so get() returns null until the plugin has been constructed.
     */
    private static Melnotix MELNOTIX;

    private ComponentType<EntityStore, PlayerStore> playerStoreType;

    public Melnotix(@Nonnull final JavaPluginInit init) {
        super(init);
        MELNOTIX = this;
    }

    @Override
    protected void setup() {
        // This must run before the lines below, since every system and the command take the
        // returned type.
        this.playerStoreType = this.getEntityStoreRegistry().registerComponent(
                PlayerStore.class, "Melnotix_PlayerStore", PlayerStore.CODEC);

        // Kept in a local variable so the same instance reaches both the system registry and
        // MelnotixCommand.
        var inputTracker = new InputTracker(this.playerStoreType);
        this.getEntityStoreRegistry().registerSystem(inputTracker);

        this.getEntityStoreRegistry().registerSystem(new BreakBlockEventSystem(this.playerStoreType));
        this.getEntityStoreRegistry().registerSystem(new VeinPreviewSystem(this.playerStoreType));

        this.getCommandRegistry().registerCommand(new MelnotixCommand(this.playerStoreType, inputTracker));
    }

    public ComponentType<EntityStore, PlayerStore> getPlayerStoreType() {
        return this.playerStoreType;
    }
    public static Melnotix get() {
        return MELNOTIX;
    }
}
