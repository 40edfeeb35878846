// Stand-in for the game server's API (not the server), written from the plugin's calls: the commands plugins register, run by name.
package com.hypixel.hytale.server.core.command.system;

import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.basecommands.AbstractCommand;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CommandRegistry {
    private final Map<String, AbstractCommand> commands = new ConcurrentHashMap<>();

    public void registerCommand(AbstractCommand command) {
        this.commands.put(command.getName(), command);
    }

    /** Runs "name args..." as the player of the context. */
    public void run(List<String> words, CommandContext context) {
        AbstractCommand command = this.commands.get(words.get(0));
        if (command == null) {
            context.sendMessage(Message.raw("Unknown command: /" + words.get(0)));
        } else {
            command.run(words.subList(1, words.size()), context);
        }
    }
}
