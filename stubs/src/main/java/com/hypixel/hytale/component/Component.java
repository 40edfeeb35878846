// Stand-in for the game server's API (not the server), written from the plugin's calls: the type that components implement.
package com.hypixel.hytale.component;

public interface Component<ECS> {
}
