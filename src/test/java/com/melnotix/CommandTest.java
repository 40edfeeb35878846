/*
 * Drives the /melnotix command through the test server, checking its replies, that status alone
 * creates no saved settings, and that the on state and bound key survive both a rejoin and a
 * decode with an empty key.
 */
package com.melnotix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.melnotix.stores.PlayerStore;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CommandTest extends ServerTest {
    private static final String TAIL = ". Crouch while it is on to see and mine veins.";

    @Test
    void statusShowsDefaultsUntilOnOrOffSwitches() throws Exception {
        assertEquals(List.of("Melnotix: off, toggle key: Pick" + TAIL), type("/melnotix status"));
        // Status alone attaches no settings component to the player.
        assertNull(this.server.getWorld().getEntityStore().getStore().getComponent(this.server.getPlayer(), Melnotix.get().getPlayerStoreType()));
        assertEquals(List.of("Melnotix enabled, crouch to mine veins.", "Melnotix: on, toggle key: Pick" + TAIL),
                type("/melnotix on", "/melnotix status"));
        assertEquals(List.of("Melnotix disabled.", "Melnotix: off, toggle key: Pick" + TAIL), type("/melnotix off", "/melnotix status"));
        assertEquals(List.of("Unknown subcommand nope, try: on, off, bind, status, debug"), type("/melnotix nope"));
    }

    @Test
    void rejoinKeepsOnAndTheBoundKey() throws Exception {
        type("/melnotix on", "/melnotix bind", "press Use", "tick 1");
        // Rejoin prints the saved component as stored, then status shows both values read back.
        assertEquals(List.of("saved Melnotix_PlayerStore {MelnotixActivated=true, Key=Use}", "Melnotix: on, toggle key: Use" + TAIL),
                type("rejoin", "/melnotix status"));

        // An empty stored key decodes to the default Pick while the on flag is kept.
        PlayerStore emptyKey = PlayerStore.CODEC.decode(Map.of("MelnotixActivated", true, "Key", ""));
        assertEquals("Pick", emptyKey.getKey());
        assertEquals(true, emptyKey.getMelnotixActivated());
    }
}
