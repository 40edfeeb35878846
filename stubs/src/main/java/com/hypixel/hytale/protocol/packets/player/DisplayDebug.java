// Stand-in for the game server's API (not the server), written from the plugin's calls: draws one debug shape on the client; holds what it is given.
package com.hypixel.hytale.protocol.packets.player;

import com.hypixel.hytale.protocol.DebugShape;
import com.hypixel.hytale.protocol.ToClientPacket;

import org.joml.Vector3f;

/** extra: the plugin passes null. */
public record DisplayDebug(DebugShape shape, float[] matrix, Vector3f color, float time, byte flags, Object extra, float opacity)
        implements ToClientPacket {
}
