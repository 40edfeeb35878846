// Stand-in for the game server's API (not the server), written from the plugin's calls: handed to systems; the plugin only passes it on.
package com.hypixel.hytale.component;

public class CommandBuffer<ECS> {
}
