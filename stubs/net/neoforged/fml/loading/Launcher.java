// Stand-in for the host (NeoForge's loader in the Minecraft client): loads the mod, puts a player
// into a small world and reads the player's commands from standard input.
package net.neoforged.fml.loading;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import dev.isxander.yacl3.api.YetAnotherConfigLib.YACLScreen;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

public class Launcher {
    static final String HELP = "Commands: hold [item name], break [n], press k, release k, tick,"
            + " set <option> <value>, save, close, reload, quit";
    private static final String[] ENCHANTMENTS =
            {"Sharpness", "Efficiency", "Silk Touch", "Unbreaking", "Fortune", "Mending"};

    static {
        // The bus logs through log4j-api: its own simple logger, without a missing-backend warning.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    public final IEventBus bus = BusBuilder.builder().build();
    public final Player player = new Player();
    public final List<ModConfig> configs = new ArrayList<>();
    public final List<KeyMapping> keys;
    private final Path configDir;

    public Launcher(Path gameDir) throws Exception {
        configDir = Files.createDirectories(gameDir.resolve("config"));
        ClassLoader loader = Launcher.class.getClassLoader();
        URL modsToml = loader.getResource("META-INF/neoforge.mods.toml");
        Path root = Path.of(modsToml.toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                classes.add(Class.forName(name.substring(0, name.length() - 6), false, loader));
            }
        }
        List<Config> mods = TomlFormat.instance().createParser().parse(modsToml).get("mods");
        for (Config mod : mods) {
            String modId = mod.get("modId");
            Component.loadLanguage(modId);
            ModContainer container = new ModContainer(modId);
            for (Class<?> type : classes) {
                Mod annotation = type.getAnnotation(Mod.class);
                if (annotation != null && annotation.value().equals(modId)) {
                    // Only an (IEventBus, ModContainer) constructor is looked up here, while
                    // NeoForge accepts several other constructor signatures.
                    type.getConstructor(IEventBus.class, ModContainer.class).newInstance(bus, container);
                }
            }
            for (ModConfig config : container.configs) {
                config.getSpec().load(configDir.resolve(config.getFileName()));
                bus.post(new ModConfigEvent.Loading(config));
            }
            configs.addAll(container.configs);
            for (Class<?> type : classes) {
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                if (subscriber != null && subscriber.modid().equals(modId)
                        && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                    // Every subscriber goes on this one bus, which also carries mod events such as
                    // config and key-mapping events. NeoForge keeps a separate mod bus and game
                    // bus.
                    bus.register(type);
                }
            }
        }
        keys = bus.post(new RegisterKeyMappingsEvent()).mappings;
        for (KeyMapping key : keys) {
            Identifier category = key.category.id();
            System.out.println("Key " + (char) key.key + ": " + Component.translatable(key.name).getString() + " ("
                    + Component.translatable("key.category." + category.namespace() + "." + category.path()).getString() + ")");
        }

        // The world holds just these six vanilla enchantments, far fewer than Minecraft registers.
        List<Holder.Reference<Enchantment>> enchantments = new ArrayList<>();
        for (String name : ENCHANTMENTS) {
            Identifier id = Identifier.fromNamespaceAndPath("minecraft", name.toLowerCase().replace(' ', '_'));
            enchantments.add(new Holder.Reference<>(new ResourceKey<>(id), new Enchantment(Component.literal(name))));
        }
        Minecraft.getInstance().level = new Level(new RegistryAccess(Map.of(Registries.ENCHANTMENT, new Registry<>(enchantments))));
        Minecraft.getInstance().setScreen(null);
    }

    /** Runs one typed command; false when the player quits. */
    public boolean command(String line) {
        String[] words = line.trim().split("\\s+", 2);
        String argument = words.length > 1 ? words[1] : "";
        Minecraft minecraft = Minecraft.getInstance();
        Screen before = minecraft.screen;
        switch (words[0]) {
            case "hold" -> player.mainHand = argument.isEmpty() ? ItemStack.EMPTY : new ItemStack(argument);
            case "break" -> {
                for (int i = argument.isEmpty() ? 1 : Integer.parseInt(argument); i > 0; i--) {
                    bus.post(new BlockEvent.BreakEvent(minecraft.level, player));
                    ItemStack item = player.getMainHandItem();
                    System.out.println(item.isEmpty() ? "Holding nothing" : item.getHoverName().getString() + ": "
                            + item.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).levels().entrySet().stream()
                            .map(e -> e.getKey().value().description().getString() + " " + e.getValue())
                            .collect(Collectors.joining(", ")));
                }
            }
            case "press", "release" -> keys.stream().filter(k -> argument.equalsIgnoreCase(String.valueOf((char) k.key)))
                    .forEach(k -> k.setDown(words[0].equals("press")));
            case "tick" -> bus.post(new ClientTickEvent.Post());
            case "set" -> {
                int split = argument.lastIndexOf(' ');
                System.out.println(configScreen().set(argument.substring(0, split), argument.substring(split + 1)));
            }
            case "save" -> configScreen().save();
            case "close" -> configScreen().onClose();
            // Configs are reread only on this command, while NeoForge watches config files and
            // reloads them when they change.
            case "reload" -> configs.forEach(config -> {
                config.getSpec().load(configDir.resolve(config.getFileName()));
                bus.post(new ModConfigEvent.Reloading(config));
            });
            case "quit" -> {
                return false;
            }
            default -> System.out.println(HELP);
        }
        if (minecraft.screen != before) {
            System.out.println("Screen: " + (minecraft.screen == null ? "none" : minecraft.screen));
        }
        return true;
    }

    private static YACLScreen configScreen() {
        if (Minecraft.getInstance().screen instanceof YACLScreen screen) return screen;
        throw new IllegalStateException("No config screen is open");
    }

    public static void main(String[] args) throws Exception {
        Launcher host = new Launcher(Path.of(args.length > 1 && args[0].equals("--gameDir") ? args[1] : "."));
        System.out.println(HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                if (!host.command(line)) return;
            } catch (RuntimeException e) {
                System.out.println(e.getMessage() + "\n" + HELP);
            }
        }
    }
}
