/*
 * Computes the wireframe outline of a set of voxel cells. It enumerates the unit edges of every
 * cell and keeps those whose four surrounding cells form a corner (isOutline). It then groups the
 * kept edges by the straight grid line they lie on and merges consecutive unit edges into
 * Segments. Edges inside flat faces or fully enclosed are dropped.
 */
package com.melnotix.preview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joml.Vector3i;

/**
 * Turns a set of block cells into the line segments tracing their combined
 * outline.
 */
public final class VeinOutline {

    /** A straight line: [from, to) along {@code axis}, at grid lines u/v on the other two axes. */
    public record Segment(int axis, int u, int v, int from, int to) {}

    /**
     * One unit edge from t to t+1 along axis, at grid coordinates u and v on the other two axes.
     */
    private record Edge(int axis, int u, int v, int t) {}

    private VeinOutline() {}

    public static List<Segment> build(Set<Vector3i> cells) {
        Set<Edge> boundary = new HashSet<>();

        for (Vector3i c : cells) {
            // Each cell adds four edges per axis at its corners (du, dv); edges shared with
            // neighbouring cells collapse in the HashSet.
            for (int du = 0; du <= 1; du++) {
                for (int dv = 0; dv <= 1; dv++) {
                    boundary.add(new Edge(0, c.y + du, c.z + dv, c.x));
                    boundary.add(new Edge(1, c.x + du, c.z + dv, c.y));
                    boundary.add(new Edge(2, c.x + du, c.y + dv, c.z));
                }
            }
        }

        Map<Edge, List<Integer>> groups = new HashMap<>();
        for (Edge e : boundary) {
            if (isOutline(cells, e)) {
                // The key uses t = 0, so all edges on the same grid line share one list of start
                // positions.
                groups.computeIfAbsent(new Edge(e.axis, e.u, e.v, 0), k -> new ArrayList<>()).add(e.t);
            }
        }

        List<Segment> segments = new ArrayList<>();

        for (Map.Entry<Edge, List<Integer>> entry : groups.entrySet()) {
            Edge g = entry.getKey();
            List<Integer> ts = entry.getValue();
            ts.sort(null);
            int from = ts.get(0), end = from;

            // Runs one step past the end so the final run is flushed; starts [2,3,5] give the
            // segments [2,4) and [5,6).
            for (int i = 1; i <= ts.size(); i++) {
                if (i < ts.size() && ts.get(i) == end + 1) {
                    end = ts.get(i);
                } else {
                    segments.add(new Segment(g.axis, g.u, g.v, from, end + 1));
                    if (i < ts.size()) {
                        from = end = ts.get(i);
                    }
                }
            }
        }

        return segments;
    }

    /** An edge lies on the outline if 1 or 3 of its four surrounding cells are filled, or 2 diagonally opposite ones. */
    private static boolean isOutline(Set<Vector3i> cells, Edge e) {
        boolean a = filled(cells, e, -1, -1);
        boolean b = filled(cells, e, 0, -1);
        boolean c = filled(cells, e, -1, 0);
        boolean d = filled(cells, e, 0, 0);

        int count = (a ? 1 : 0) + (b ? 1 : 0) + (c ? 1 : 0) + (d ? 1 : 0);

        // Two filled cells with a equal to d means a diagonal pair (a and d, or b and c); two
        // side-by-side cells lie in a flat face, and four mean the edge is interior.
        return count == 1 || count == 3 || (count == 2 && a == d);
    }

    private static boolean filled(Set<Vector3i> cells, Edge e, int du, int dv) {
        // The four cells touching the edge have their lower corners at u-1 or u and v-1 or v.
        int u = e.u + du, v = e.v + dv;

        return switch (e.axis) {
            case 0 -> cells.contains(new Vector3i(e.t, u, v));
            case 1 -> cells.contains(new Vector3i(u, e.t, v));
            default -> cells.contains(new Vector3i(u, v, e.t));
        };
    }
}
