// Stand-in for the game server's API (not the server), written from the plugin's calls: what every command has; players hold no permissions, so only a command that called
// requireNoPermission runs.
package com.hypixel.hytale.server.core.command.system.basecommands;

import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.CommandContext;

import java.util.List;

public abstract class AbstractCommand {
    private final String name;
    private boolean noPermission;

    /** The description is not shown by the stand-in. */
    protected AbstractCommand(String name, String description) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    protected void requireNoPermission() {
        this.noPermission = true;
    }

    public void run(List<String> args, CommandContext context) {
        if (!this.noPermission) {
            context.sendMessage(Message.raw("You do not have permission to use " + this.name + "."));
            return;
        }
        runAllowed(args, context);
    }

    protected abstract void runAllowed(List<String> args, CommandContext context);
}
