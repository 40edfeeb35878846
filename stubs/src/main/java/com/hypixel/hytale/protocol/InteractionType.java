// Stand-in for the game server's API (not the server), written from the plugin's calls: the interactions a client sends.
package com.hypixel.hytale.protocol;

public enum InteractionType {
    Primary, Secondary, Ability1, Ability2, Ability3, Ability4, Use, Pick
}
