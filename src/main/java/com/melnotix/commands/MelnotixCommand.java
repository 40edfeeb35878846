/*
 * Builds the /melnotix command tree, in which each subcommand runs for the calling player with
 * that player's entity store, ref and PlayerRef. on and off write the activation flag on the
 * player's PlayerStore component. status only reads that component and falls back to a fresh
 * default object when it is missing. bind and debug never touch the component: they hand the
 * player's UUID to the shared InputTracker, which keeps its own per-player state. Neither the
 * collection nor any subcommand requires a permission.
 */
package com.melnotix.commands;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.CommandContext;
import com.hypixel.hytale.server.core.command.system.basecommands.AbstractCommandCollection;
import com.hypixel.hytale.server.core.command.system.basecommands.AbstractPlayerCommand;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.melnotix.input.InputTracker;
import com.melnotix.stores.PlayerStore;

import javax.annotation.Nonnull;

/**
 * Root /melnotix command. Its subcommands on, off, bind, status and debug all act on the calling
 * player.
 */
public class MelnotixCommand extends AbstractCommandCollection {
    public MelnotixCommand(ComponentType<EntityStore, PlayerStore> playerStoreType, InputTracker inputTracker) {
        super("melnotix", "Vein-mine connected blocks of the same type.");
        this.addSubCommand(new SetEnabled("on", "Enable melnotix", true, playerStoreType));
        this.addSubCommand(new SetEnabled("off", "Disable melnotix", false, playerStoreType));
        this.addSubCommand(new Bind(playerStoreType, inputTracker));
        this.addSubCommand(new Status(playerStoreType));
        this.addSubCommand(new Debug(playerStoreType, inputTracker));
        // Each Sub also calls this, so every subcommand is open to all players.
        this.requireNoPermission();
    }

    /**
     * Common base that carries the component type, so each subcommand only implements execute.
     */
    private abstract static class Sub extends AbstractPlayerCommand {
        protected final ComponentType<EntityStore, PlayerStore> playerStoreType;

        Sub(String name, String description, ComponentType<EntityStore, PlayerStore> playerStoreType) {
            super(name, description);
            this.playerStoreType = playerStoreType;
            this.requireNoPermission();
        }
    }

    /**
     * One class serves both on and off; the flag it writes is fixed when the subcommand is
     * constructed.
     */
    private static class SetEnabled extends Sub {
        private final boolean value;

        SetEnabled(String name, String description, boolean value, ComponentType<EntityStore, PlayerStore> playerStoreType) {
            super(name, description, playerStoreType);
            this.value = value;
        }

        @Override
        protected void execute(@Nonnull CommandContext context, @Nonnull Store<EntityStore> store, @Nonnull Ref<EntityStore> ref, @Nonnull PlayerRef playerRef, @Nonnull World world) {
            // Written through ensureAndGetComponent, while Status reads with getComponent and
            // handles a null result itself.
            PlayerStore melnotixState = store.ensureAndGetComponent(ref, this.playerStoreType);
            melnotixState.setMelnotixActivated(this.value);

            context.sendMessage(Message.raw("Melnotix " + (this.value ? "enabled, crouch to mine veins" : "disabled") + "."));
        }
    }

    /**
     * Only puts the player into binding mode; the key is captured later, by whatever InputTracker
     * does with the next input it sees for that UUID.
     */
    private static class Bind extends Sub {
        private final InputTracker inputTracker;

        Bind(ComponentType<EntityStore, PlayerStore> playerStoreType, InputTracker inputTracker) {
            super("bind", "Press a key after this command to use it as the melnotix on/off toggle", playerStoreType);
            this.inputTracker = inputTracker;
        }

        @Override
        protected void execute(@Nonnull CommandContext context, @Nonnull Store<EntityStore> store, @Nonnull Ref<EntityStore> ref, @Nonnull PlayerRef playerRef, @Nonnull World world) {
            this.inputTracker.startBinding(playerRef.getUuid());

            // The text lists which inputs can be bound, since only inputs that reach the server
            // can be captured.
            context.sendMessage(Message.raw("Press the key you want to use: interact (Use), middle mouse (Pick), right click or an ability key. Movement keys and left click are not sent to the server."));
        }
    }

    /**
     * A toggle: running it a second time turns the debug output back off.
     */
    private static class Debug extends Sub {
        private final InputTracker inputTracker;

        Debug(ComponentType<EntityStore, PlayerStore> playerStoreType, InputTracker inputTracker) {
            super("debug", "Show which of your key presses reach the server", playerStoreType);
            this.inputTracker = inputTracker;
        }

        @Override
        protected void execute(@Nonnull CommandContext context, @Nonnull Store<EntityStore> store, @Nonnull Ref<EntityStore> ref, @Nonnull PlayerRef playerRef, @Nonnull World world) {
            // toggleDebug returns the new state, and that state decides which message is sent.
            context.sendMessage(Message.raw(this.inputTracker.toggleDebug(playerRef.getUuid())
                    ? "Input debug ON: press keys, everything the server receives is printed here. /melnotix debug to stop."
                    : "Input debug OFF."));
        }
    }

    private static class Status extends Sub {
        Status(ComponentType<EntityStore, PlayerStore> playerStoreType) {
            super("status", "Show melnotix settings", playerStoreType);
        }

        @Override
        protected void execute(@Nonnull CommandContext context, @Nonnull Store<EntityStore> store, @Nonnull Ref<EntityStore> ref, @Nonnull PlayerRef playerRef, @Nonnull World world) {
            // May be null for a player who has never run on or off.
            PlayerStore melnotixState = store.getComponent(ref, this.playerStoreType);

            if (melnotixState == null) {
                // This default object is only read for the message and is not attached to the
                // entity, so running status creates no state.
                melnotixState = new PlayerStore();
            }

            context.sendMessage(Message.raw("Melnotix: " + (melnotixState.getMelnotixActivated() ? "on" : "off") + ", toggle key: " + melnotixState.getKey() + ". Crouch while it is on to see and mine veins."));
        }
    }
}
