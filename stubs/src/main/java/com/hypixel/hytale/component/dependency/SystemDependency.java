// Stand-in for the game server's API (not the server), written from the plugin's calls: runs a system in the given order relative to the systems of a class.
package com.hypixel.hytale.component.dependency;

public record SystemDependency<ECS>(Order order, Class<?> system) implements Dependency<ECS> {
}
