// Stand-in for the game server's API (not the server), written from the plugin's calls: a command that hands its first word to one of its subcommands.
package com.hypixel.hytale.server.core.command.system.basecommands;

import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.CommandContext;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractCommandCollection extends AbstractCommand {
    private final Map<String, AbstractCommand> subCommands = new LinkedHashMap<>();

    protected AbstractCommandCollection(String name, String description) {
        super(name, description);
    }

    protected void addSubCommand(AbstractCommand command) {
        this.subCommands.put(command.getName(), command);
    }

    @Override
    protected void runAllowed(List<String> args, CommandContext context) {
        AbstractCommand sub = args.isEmpty() ? null : this.subCommands.get(args.get(0));
        if (sub == null) {
            context.sendMessage(Message.raw("Unknown subcommand" + (args.isEmpty() ? "" : " " + args.get(0))
                    + ", try: " + String.join(", ", this.subCommands.keySet())));
        } else {
            sub.run(args.subList(1, args.size()), context);
        }
    }
}
