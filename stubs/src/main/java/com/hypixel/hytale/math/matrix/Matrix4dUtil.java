// Stand-in for the game server's API (not the server), written from the plugin's calls: matrix helpers.
package com.hypixel.hytale.math.matrix;

import org.joml.Matrix4d;

public final class Matrix4dUtil {
    private Matrix4dUtil() {
    }

    /** The 16 values of the matrix, column by column. */
    public static float[] asFloatData(Matrix4d matrix) {
        return matrix.get(new float[16]);
    }
}
