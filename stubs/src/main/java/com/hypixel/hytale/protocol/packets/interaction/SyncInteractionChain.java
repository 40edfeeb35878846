// Stand-in for the game server's API (not the server), written from the plugin's calls: an interaction chain the client queued.
package com.hypixel.hytale.protocol.packets.interaction;

import com.hypixel.hytale.protocol.InteractionType;

public class SyncInteractionChain {
    public boolean initial;
    public Integer forkedId;
    public int chainId;
    public InteractionType interactionType;
    public String itemInHandId;

    public SyncInteractionChain(boolean initial, Integer forkedId, int chainId, InteractionType interactionType, String itemInHandId) {
        this.initial = initial;
        this.forkedId = forkedId;
        this.chainId = chainId;
        this.interactionType = interactionType;
        this.itemInHandId = itemInHandId;
    }
}
