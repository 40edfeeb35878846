// Stand-in for the game server's API (not the server), written from the plugin's calls: the base of a plugin; the server calls setup() once after constructing it.
package com.hypixel.hytale.server.core.plugin;

import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.command.system.CommandRegistry;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public abstract class JavaPlugin {
    private final JavaPluginInit init;

    protected JavaPlugin(JavaPluginInit init) {
        this.init = init;
    }

    protected abstract void setup();

    /** Called by the server once the plugin is constructed. */
    public final void start() {
        setup();
    }

    public Store<EntityStore> getEntityStoreRegistry() {
        return this.init.entityStoreRegistry();
    }

    public CommandRegistry getCommandRegistry() {
        return this.init.commandRegistry();
    }
}
