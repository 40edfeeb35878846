// Stand-in for the game server's API (not the server), written from the plugin's calls: a chat message.
package com.hypixel.hytale.server.core;

public final class Message {
    private final String text;

    private Message(String text) {
        this.text = text;
    }

    public static Message raw(String text) {
        return new Message(text);
    }

    /** Colours are not shown by the stand-in. */
    public Message color(String color) {
        return this;
    }

    public String getText() {
        return this.text;
    }
}
