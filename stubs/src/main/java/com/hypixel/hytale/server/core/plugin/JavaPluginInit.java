// Stand-in for the game server's API (not the server), written from the plugin's calls: what the server hands a plugin it loads.
package com.hypixel.hytale.server.core.plugin;

import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.command.system.CommandRegistry;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public record JavaPluginInit(Store<EntityStore> entityStoreRegistry, CommandRegistry commandRegistry) {
}
