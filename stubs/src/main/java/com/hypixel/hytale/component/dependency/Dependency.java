// Stand-in for the game server's API (not the server), written from the plugin's calls: a system's ordering constraint.
package com.hypixel.hytale.component.dependency;

public interface Dependency<ECS> {
}
