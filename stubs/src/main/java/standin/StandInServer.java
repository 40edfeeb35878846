// Stand-in game server (not the real server): loads the plugin that manifest.json names, makes one world
// and one player, and runs typed lines as that player would; it prints what the player and client receive.
package standin;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.protocol.InteractionType;
import com.hypixel.hytale.protocol.packets.interaction.SyncInteractionChain;
import com.hypixel.hytale.server.core.asset.type.blocktype.config.BlockType;
import com.hypixel.hytale.server.core.command.system.CommandContext;
import com.hypixel.hytale.server.core.command.system.CommandRegistry;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.entity.movement.MovementStatesComponent;
import com.hypixel.hytale.server.core.inventory.InventoryComponent;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.io.handlers.game.GamePacketHandler;
import com.hypixel.hytale.server.core.modules.interaction.BlockHarvestUtils;
import com.hypixel.hytale.server.core.modules.interaction.system.InteractionSystems;
import com.hypixel.hytale.server.core.plugin.JavaPlugin;
import com.hypixel.hytale.server.core.plugin.JavaPluginInit;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joml.Vector3i;

public final class StandInServer {
    private static final Pattern MAIN = Pattern.compile("\"Main\"\\s*:\\s*\"([^\"]+)\"");
    private static final float TICK = 1.0F / 20.0F;

    private final Consumer<String> echo;
    private final List<String> printed = new ArrayList<>();
    private final World world = new World();
    private final Store<EntityStore> store = this.world.getEntityStore().getStore();
    private final CommandRegistry commands = new CommandRegistry();
    private final UUID uuid = UUID.randomUUID();
    private Ref<EntityStore> player;
    private int nextChainId;

    public StandInServer(Consumer<String> echo) throws Exception {
        this.echo = echo;
        // Only the interaction tick system is registered here, so a tick runs it and whatever
        // systems the plugin adds, not the many other systems a game server runs.
        this.store.registerSystem(new InteractionSystems.TickInteractionManagerSystem());
        String manifest;
        try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("manifest.json")) {
            if (in == null) {
                throw new IllegalStateException("no manifest.json on the classpath");
            }
            manifest = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher main = MAIN.matcher(manifest);
        if (!main.find()) {
            throw new IllegalStateException("manifest.json names no Main");
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(main.group(1)).getConstructor(JavaPluginInit.class)
                .newInstance(new JavaPluginInit(this.store, this.commands));
        plugin.start();
        join();
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(System.out::println);
        System.out.println("Stand-in server: plugin loaded, one player joined. Type lines; end of input stops.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            System.out.println("> " + line);
            server.type(line);
        }
    }

    public World getWorld() {
        return this.world;
    }

    public Ref<EntityStore> getPlayer() {
        return this.player;
    }

    /** Runs one typed line, then the world's queued tasks; returns what it printed. */
    public synchronized List<String> type(String line) throws InterruptedException {
        int from = this.printed.size();
        String[] w = line.trim().split("\\s+");
        try {
            run(w);
            // Tasks handed to World.execute run here on the thread that typed the line, after it,
            // rather than on a world thread of their own.
            this.world.runTasks();
        } catch (RuntimeException e) {
            print("cannot run '" + line.trim() + "': " + e);
        }
        return List.copyOf(this.printed.subList(from, this.printed.size()));
    }

    private void run(String[] w) throws InterruptedException {
        InventoryComponent.Hotbar hotbar = this.store.getComponent(this.player, InventoryComponent.Hotbar.getComponentType());
        switch (w[0]) {
            case "" -> { }
            case "fill" -> {
                BlockType type = BlockType.named(w[7]);
                for (int x = Math.min(i(w[1]), i(w[4])); x <= Math.max(i(w[1]), i(w[4])); x++) {
                    for (int y = Math.min(i(w[2]), i(w[5])); y <= Math.max(i(w[2]), i(w[5])); y++) {
                        for (int z = Math.min(i(w[3]), i(w[6])); z <= Math.max(i(w[3]), i(w[6])); z++) {
                            this.world.getChunkStore().setBlock(x, y, z, type);
                        }
                    }
                }
            }
            case "count" -> print(w[1] + ": " + this.world.getChunkStore().count(BlockType.named(w[1])));
            case "crouch", "stand" -> this.store.getComponent(this.player, MovementStatesComponent.getComponentType())
                    .getMovementStates().crouching = w[0].equals("crouch");
            case "hold" -> hotbar.getInventory()[hotbar.getActiveSlot()] = w[1].equals("empty") ? null
                    : new ItemStack(w[1], Double.parseDouble(w[2]), Double.parseDouble(w[3]), w.length > 4 && w[4].equals("unbreakable"));
            case "item" -> {
                ItemStack item = hotbar.getActiveItem();
                print("item: " + (item == null ? "empty" : item.itemId() + " " + item.getDurability() + "/" + item.getMaxDurability()
                        + (item.isUnbreakable() ? " unbreakable" : "")));
            }
            case "look" -> this.store.getComponent(this.player, Player.getComponentType()).lookingAt =
                    w[1].equals("none") ? null : position(w);
            case "press" -> {
                ItemStack item = hotbar.getActiveItem();
                ((GamePacketHandler) playerRef().getPacketHandler()).getInteractionPacketQueue().add(new SyncInteractionChain(
                        true, null, ++this.nextChainId, InteractionType.valueOf(w[1]), item == null ? null : item.itemId()));
            }
            case "break" -> BlockHarvestUtils.breakBlock(this.player, hotbar.getActiveItem(), position(w), this.world.getChunkStore().getStore());
            // The store ticks only when a tick line is typed: each tick is the fixed 1/20 s step,
            // then the queued world tasks, then a 50 ms sleep, whereas a running server ticks on
            // its own without input.
            case "tick" -> {
                for (int n = i(w[1]); n > 0; n--) {
                    this.store.tick(TICK);
                    this.world.runTasks();
                    Thread.sleep(50L);
                }
            }
            case "rejoin" -> rejoin();
            default -> {
                if (!w[0].startsWith("/")) {
                    throw new IllegalArgumentException("unknown line");
                }
                List<String> words = new ArrayList<>(Arrays.asList(w));
                words.set(0, w[0].substring(1));
                this.commands.run(words, new CommandContext(playerRef()));
            }
        }
    }

    /** The player leaves and joins again: components with a codec are saved, then loaded onto the new entity. */
    private void rejoin() {
        List<Runnable> restore = new ArrayList<>();
        for (ComponentType<EntityStore, ?> type : this.store.getRegisteredComponents()) {
            save(type, restore);
        }
        this.store.removeEntity(this.player);
        join();
        restore.forEach(Runnable::run);
    }

    private <T> void save(ComponentType<EntityStore, T> type, List<Runnable> restore) {
        T component = this.store.getComponent(this.player, type);
        if (component != null && type.getCodec() != null) {
            Object data = type.getCodec().encode(component);
            print("saved " + type.getName() + " " + data);
            restore.add(() -> this.store.addComponent(this.player, type, type.getCodec().decode(data)));
        }
    }

    private void join() {
        this.player = this.store.addEntity();
        this.store.addComponent(this.player, PlayerRef.getComponentType(),
                new PlayerRef(this.uuid, this.player, new GamePacketHandler(this::print), this::print));
        this.store.addComponent(this.player, Player.getComponentType(), new Player());
        this.store.addComponent(this.player, MovementStatesComponent.getComponentType(), new MovementStatesComponent());
        this.store.addComponent(this.player, InventoryComponent.Hotbar.getComponentType(), new InventoryComponent.Hotbar());
    }

    private PlayerRef playerRef() {
        return this.store.getComponent(this.player, PlayerRef.getComponentType());
    }

    private void print(String text) {
        this.printed.add(text);
        this.echo.accept(text);
    }

    private static Vector3i position(String[] w) {
        return new Vector3i(i(w[1]), i(w[2]), i(w[3]));
    }

    private static int i(String word) {
        return Integer.parseInt(word);
    }
}
