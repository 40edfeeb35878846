// Stand-in for the game server's API (not the server), written from the plugin's calls: a packet sent to the client.
package com.hypixel.hytale.protocol;

public interface ToClientPacket {
}
