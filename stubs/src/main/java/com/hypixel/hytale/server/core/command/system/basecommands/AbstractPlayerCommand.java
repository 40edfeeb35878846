// Stand-in for the game server's API (not the server), written from the plugin's calls: a command run by a player, in that player's world.
package com.hypixel.hytale.server.core.command.system.basecommands;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.command.system.CommandContext;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.List;

public abstract class AbstractPlayerCommand extends AbstractCommand {
    protected AbstractPlayerCommand(String name, String description) {
        super(name, description);
    }

    @Override
    protected void runAllowed(List<String> args, CommandContext context) {
        Ref<EntityStore> ref = context.sender().getReference();
        Store<EntityStore> store = ref.getStore();
        execute(context, store, ref, context.sender(), store.getExternalData().getWorld());
    }

    protected abstract void execute(CommandContext context, Store<EntityStore> store, Ref<EntityStore> ref, PlayerRef playerRef, World world);
}
