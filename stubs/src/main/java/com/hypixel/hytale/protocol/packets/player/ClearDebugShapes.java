// Stand-in for the game server's API (not the server), written from the plugin's calls: clears the client's debug shapes.
package com.hypixel.hytale.protocol.packets.player;

import com.hypixel.hytale.protocol.ToClientPacket;

public class ClearDebugShapes implements ToClientPacket {
}
