// Stand-in for the game server's API (not the server), written from the plugin's calls: where a system runs relative to another.
package com.hypixel.hytale.component.dependency;

public enum Order {
    BEFORE
}
