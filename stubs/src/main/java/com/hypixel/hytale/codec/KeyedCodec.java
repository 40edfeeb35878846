// Stand-in for the game server's API (not the server), written from the plugin's calls: a codec stored under a key.
package com.hypixel.hytale.codec;

public record KeyedCodec<T>(String key, Codec<T> codec) {
}
