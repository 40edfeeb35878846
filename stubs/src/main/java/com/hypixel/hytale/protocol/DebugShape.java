// Stand-in for the game server's API (not the server), written from the plugin's calls: the shapes a client can draw for debugging.
package com.hypixel.hytale.protocol;

public enum DebugShape {
    Cube
}
