// Stand-in for the game server's API (not the server), written from the plugin's calls: turns a value into stored data and back.
package com.hypixel.hytale.codec;

public interface Codec<T> {
    Codec<Boolean> BOOLEAN = of(Boolean.class);
    Codec<String> STRING = of(String.class);

    Object encode(T value);

    T decode(Object data);

    private static <T> Codec<T> of(Class<T> type) {
        return new Codec<>() {
            public Object encode(T value) {
                return value;
            }

            public T decode(Object data) {
                return type.cast(data);
            }
        };
    }
}
