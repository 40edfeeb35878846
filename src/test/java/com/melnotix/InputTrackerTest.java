/*
 * Feeds key presses and ticks to the test server to check how the toggle key is bound, how it
 * switches the mode, how debug echoes presses, and which presses are dropped.
 */
package com.melnotix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class InputTrackerTest extends ServerTest {
    private static final String ON = "Melnotix: ON (crouch to mine veins)";

    @Test
    void bindTakesTheNextBindablePress() throws Exception {
        type("/melnotix bind");
        assertEquals(List.of("Melnotix toggle bound to Use."), type("press Use", "tick 1"));
        // After binding, Use toggles; the six ticks space the presses so the second one is not
        // dropped as a quick repeat, as the last test shows.
        assertEquals(List.of(ON), type("tick 6", "press Use", "tick 1"));
    }

    @Test
    void boundKeyTogglesAndOtherKeysDoNot() throws Exception {
        assertEquals(List.of(ON), type("press Pick", "tick 1"));
        assertEquals(List.of("Melnotix: OFF"), type("tick 6", "press Pick", "tick 1"));
        // Use is not the bound key, so it prints nothing.
        assertEquals(List.of(), type("tick 6", "press Use", "tick 1"));
    }

    @Test
    void debugPrintsEachPressUntilTurnedOff() throws Exception {
        type("/melnotix debug");
        assertEquals(List.of("[debug] Primary (Pickaxe)"), type("hold Pickaxe 5 5", "press Primary", "tick 1"));
        assertEquals(List.of("Input debug OFF.", ON), type("/melnotix debug", "tick 6", "press Pick", "tick 1"));
    }

    @Test
    void quickRepeatsAndUnbindableKeysAreIgnored() throws Exception {
        type("press Pick", "tick 1");
        // A second Pick press one tick after the first is ignored.
        assertEquals(List.of(), type("press Pick", "tick 1"));
        type("/melnotix bind");
        assertEquals(List.of(), type("tick 6", "press Primary", "tick 1"), "Primary neither binds nor toggles");
        assertEquals(List.of("Melnotix toggle bound to Secondary."), type("press Secondary", "tick 1"));
    }
}
