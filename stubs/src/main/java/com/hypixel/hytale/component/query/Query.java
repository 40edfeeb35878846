// Stand-in for the game server's API (not the server), written from the plugin's calls: which entities a system acts on.
package com.hypixel.hytale.component.query;

import com.hypixel.hytale.component.Ref;

public interface Query<ECS> {
    boolean test(Ref<ECS> ref);
}
