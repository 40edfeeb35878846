// Stand-in for the game server's API (not the server), written from the plugin's calls: block types by id; id 0 is air, group "Air".
package com.hypixel.hytale.server.core.asset.type.blocktype.config;

import java.util.ArrayList;
import java.util.List;

public final class BlockType {
    private static final AssetMap ASSETS = new AssetMap();
    public static final BlockType AIR = named("Air");

    private final int id;
    private final String name;

    private BlockType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public static AssetMap getAssetMap() {
        return ASSETS;
    }

    /** The type of that name; a new name becomes a new type. */
    public static synchronized BlockType named(String name) {
        for (BlockType type : ASSETS.types) {
            if (type.name.equals(name)) {
                return type;
            }
        }
        BlockType type = new BlockType(ASSETS.types.size(), name);
        ASSETS.types.add(type);
        return type;
    }

    public int getId() {
        return this.id;
    }

    /** Only air has a group here. */
    public String getGroup() {
        return this.id == 0 ? "Air" : null;
    }

    public static final class AssetMap {
        private final List<BlockType> types = new ArrayList<>();

        public BlockType getAsset(int id) {
            return id >= 0 && id < this.types.size() ? this.types.get(id) : null;
        }
    }
}
