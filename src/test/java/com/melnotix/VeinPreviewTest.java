/*
 * Checks the outline of the crouching player's looked-at vein that is sent to the client as debug
 * shapes: when it is sent, cleared or resent, and how many edges it has.
 */
package com.melnotix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.melnotix.preview.VeinOutline;

import java.util.List;
import java.util.Set;

import org.joml.Vector3i;
import org.junit.jupiter.api.Test;

class VeinPreviewTest extends ServerTest {
    /**
     * Two stones in a row make one box outline, so 12 shapes follow the clear.
     */
    private static final String OUTLINE = "client: ClearDebugShapes + 12 DisplayDebug";
    private static final String CLEAR = "client: ClearDebugShapes";

    @Test
    void outlineIsSentWhenTheVeinChangesAndClearedWhenItGoes() throws Exception {
        type("fill 0 0 0 1 0 0 Stone", "fill 5 0 0 5 0 0 Stone", "/melnotix on", "crouch");
        assertEquals(List.of(OUTLINE), type("look 0 0 0", "tick 5"));
        assertEquals(List.of(), type("tick 5"));
        // Looking at the lone stone clears the outline and draws nothing; standing up later clears
        // it too.
        assertEquals(List.of(CLEAR), type("look 5 0 0", "tick 5"));
        assertEquals(List.of(), type("tick 5"));
        assertEquals(List.of(OUTLINE, CLEAR), type("look 0 0 0", "tick 5", "stand", "tick 5"));
    }

    @Test
    void unchangedVeinIsResentAfter25Seconds() throws Exception {
        type("fill 0 0 0 1 0 0 Stone", "/melnotix on", "crouch", "look 0 0 0", "tick 5");
        Store<EntityStore> store = this.server.getWorld().getEntityStore().getStore();
        this.printed.clear();
        // One tick of 24.5 seconds is not enough; the next half second reaches 25 and resends.
        store.tick(24.5F);
        assertEquals(List.of(), this.printed);
        store.tick(0.5F);
        assertEquals(List.of(OUTLINE), this.printed);
    }

    @Test
    void nothingIsSentWhileOff() throws Exception {
        assertEquals(List.of(), type("fill 0 0 0 1 0 0 Stone", "crouch", "look 0 0 0", "tick 5"));
    }

    @Test
    void outlineDrawsSharedEdgesOnceAndMergesCollinearOnes() {
        assertEquals(12, VeinOutline.build(Set.of(new Vector3i(0, 0, 0))).size());
        assertEquals(12, VeinOutline.build(Set.of(new Vector3i(0, 0, 0), new Vector3i(1, 0, 0))).size());

        List<VeinOutline.Segment> byEdge = VeinOutline.build(Set.of(new Vector3i(0, 0, 0), new Vector3i(1, 1, 0)));
        // Two cubes sharing one edge have 24 edges; the shared one counts once (23) and the four
        // collinear pairs meeting along it merge, leaving 19.
        assertEquals(19, byEdge.size());
        assertEquals(1, byEdge.stream().filter(new VeinOutline.Segment(2, 1, 1, 0, 1)::equals).count());
        assertTrue(byEdge.contains(new VeinOutline.Segment(0, 1, 0, 0, 2)));
    }
}
