// Stand-in for the game server's API (not the server), written from the plugin's calls: where a command replies: the player who ran it.
package com.hypixel.hytale.server.core.command.system;

import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.universe.PlayerRef;

public record CommandContext(PlayerRef sender) {
    public void sendMessage(Message message) {
        this.sender.sendMessage(message);
    }
}
