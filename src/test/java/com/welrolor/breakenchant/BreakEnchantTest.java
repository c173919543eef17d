/*
 * Runs the mod end to end through the Launcher host. Each test builds a host over a fresh
 * temporary game directory and issues the text commands a player would type: hold, break, press,
 * release, tick, set, save, close and reload. It then checks the held item's enchantments, the
 * lines shown to the player, the open screen, ModConfig's static fields and the TOML file on disk.
 * ModConfig's fields and the Minecraft instance are static and shared by all tests, and the tests
 * write to them directly. They rely on each new Launcher to load the config again and to replace
 * the world and screen.
 */
package com.welrolor.breakenchant;

import static org.junit.jupiter.api.Assertions.*;

import com.welrolor.breakenchant.config.ModConfig;
import com.welrolor.breakenchant.screen.ConfigKeybindScreen;
import dev.isxander.yacl3.api.YetAnotherConfigLib.YACLScreen;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.loading.Launcher;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BreakEnchantTest {
    /**
     * JUnit gives each test its own empty directory, so the config file starts out absent and the
     * first load writes it with defaults.
     */
    @TempDir
    Path dir;
    Launcher host;
    /**
     * This client is shared by every test. A screen or level set by one test stays until the next
     * Launcher constructor replaces the level and clears the screen.
     */
    final Minecraft mc = Minecraft.getInstance();

    @BeforeEach
    void start() throws Exception {
        host = new Launcher(dir);
    }

    String file() throws Exception {
        // The host names a COMMON config modId-common.toml inside the config folder it creates.
        return Files.readString(dir.resolve("config/breakenchant-common.toml"));
    }

    List<Holder.Reference<Enchantment>> enchantments() {
        // Entries come back in the host's order: Sharpness, Efficiency, Silk Touch, Unbreaking,
        // Fortune, Mending.
        return mc.level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).elements();
    }

    /** Disables every enchantment but the named one and fixes the roll. */
    void only(String name, int levels) {
        // Every registered id except minecraft:<name> goes into the disabled set. A name that
        // matches nothing, such as none, disables all six.
        ModConfig.disabledEnchantmentIds = enchantments().stream().map(h -> h.key().identifier().toString())
                .filter(id -> !id.equals("minecraft:" + name)).collect(Collectors.toSet());
        // With min equal to max, each break adds exactly `levels`.
        ModConfig.levelsPerBreakMin = ModConfig.levelsPerBreakMax = levels;
    }

    /** The held item's enchantments as "name level". */
    String held() {
        // The entries are sorted so that map order can't affect the comparison. An item with no
        // enchantments gives the empty string.
        return host.player.getMainHandItem().getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY)
                .levels().entrySet().stream().map(e -> e.getKey().value().description().getString() + " " + e.getValue())
                .sorted().collect(Collectors.joining(", "));
    }

    @Test
    void loadWritesDefaultsReadsValuesAndResetsInvalidOnes() throws Exception {
        assertTrue(ModConfig.isLoaded);
        assertEquals(255, ModConfig.hardCap);
        // Both the comment line and the value come from the spec's defaults, written on the first
        // load.
        assertTrue(file().contains("#Hard cap for enchantment levels (1-255)\nhardCap = 255"), file());

        // 300 is outside the 1-255 range and levelsPerBreakMin is missing. The reload must keep
        // the valid values, reset hardCap to 255 and write the missing default back.
        Files.writeString(dir.resolve("config/breakenchant-common.toml"),
                "levelsPerBreakMax = 7\nhardCap = 300\nenableChatMessages = false\n");
        host = new Launcher(dir);
        assertEquals(7, ModConfig.levelsPerBreakMax);
        assertFalse(ModConfig.enableChatMessages);
        assertEquals(255, ModConfig.hardCap);
        assertTrue(file().contains("hardCap = 255") && file().contains("levelsPerBreakMin = 1"), file());
    }

    @Test
    void breakAddsLevelsKeepsOtherEnchantmentsAndShowsMessage() {
        host.command("hold Diamond Pickaxe");
        var efficiency = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        // Index 1 is Efficiency in the host's registry order.
        efficiency.set(enchantments().get(1), 2);
        host.player.getMainHandItem().set(DataComponents.ENCHANTMENTS, efficiency.toImmutable());
        only("mending", 3);

        // Two breaks at 3 each. The first adds Mending at III and reports it as enchanted; the
        // second raises it to VI and reports it as upgraded. Efficiency 2 must stay untouched.
        host.command("break 2");
        assertEquals("Efficiency 2, Mending 6", held());
        assertEquals(List.of("[action bar] Diamond Pickaxe enchanted with §fMending III§r (+3)",
                "[action bar] Diamond Pickaxe upgraded to §fMending VI§r (+3)"), host.player.shown);
    }

    @Test
    void capLimitsTheGainAndThenShowsMaxed() {
        host.command("hold Stick");
        only("fortune", 5);
        ModConfig.hardCap = 7;

        // With 5 per break and a cap of 7, the level goes from 0 to 5 (+5), then 10 is clipped to
        // 7 (+2), and the third break leaves it at 7 and reports the cap instead.
        host.command("break 3");
        assertEquals("Fortune 7", held());
        assertEquals(List.of("[action bar] Stick enchanted with §fFortune V§r (+5)",
                "[action bar] Stick upgraded to §fFortune VII§r (+2)",
                "[action bar] Stick: Fortune is already at the cap of 7"), host.player.shown);
    }

    @Test
    void breakRules() {
        // Nothing is held yet, so the break must neither change nor show anything.
        host.command("break");
        assertEquals(List.of(), host.player.shown);

        host.command("hold Stick");
        // While the config is marked unloaded, a break must not enchant. The flag is restored
        // straight away so the later steps run normally.
        ModConfig.isLoaded = false;
        host.command("break");
        ModConfig.isLoaded = true;
        assertEquals("", held());

        // Every enchantment is disabled, so there is nothing to pick.
        only("none", 1);
        host.command("break");
        assertEquals("", held());
        assertEquals(List.of(), host.player.shown);

        only("mending", 1);
        // Min is above max, and the test only requires a level from 1 to 4, leaving open which
        // bound wins. With chat messages off, nothing may be shown.
        ModConfig.levelsPerBreakMin = 4;
        ModConfig.enableChatMessages = false;
        host.command("break");
        assertTrue(held().matches("Mending [1-4]"), held());
        assertEquals(List.of(), host.player.shown);
    }

    @Test
    void keyOpensTheScreenOncePerPressOverTheCurrentScreen() {
        assertEquals(1, host.keys.size());
        assertEquals('K', host.keys.get(0).key);
        // An anonymous subclass is needed because Screen's constructor is protected. The config
        // screen must return to this screen when closed.
        Screen title = new Screen(Component.literal("Title")) {};
        mc.setScreen(title);

        host.command("press k");
        host.command("tick");
        assertInstanceOf(YACLScreen.class, mc.screen);
        host.command("close");
        assertSame(title, mc.screen);
        // K is still held, so this tick must not reopen the screen: it opens once per press, not
        // once per tick.
        host.command("tick");
        assertSame(title, mc.screen);

        // Releasing K and pressing it again counts as a new press, so the screen opens again.
        host.command("release k");
        host.command("tick");
        host.command("press k");
        host.command("tick");
        assertInstanceOf(YACLScreen.class, mc.screen);
        host.command("release k");
        host.command("tick");
    }

    @Test
    void screenSavesToCacheAndFileAndCloseDropsChanges() throws Exception {
        // Title first, then each category in brackets, then each option as name = value.
        mc.setScreen(ConfigKeybindScreen.create(null));
        String shown = mc.screen.toString();
        assertTrue(shown.startsWith("BreakEnchant Config\n  [General]\n    Chat messages = true\n"), shown);
        assertTrue(shown.endsWith("[Enchantments]\n    Efficiency = true\n    Fortune = true\n    Mending = true\n"
                + "    Sharpness = true\n    Silk Touch = true\n    Unbreaking = true"), shown);

        // Setting a value without saving only leaves it pending, so closing drops it from both the
        // static field and the file.
        host.command("set Min levels per break 4");
        host.command("close");
        assertEquals(1, ModConfig.levelsPerBreakMin);
        assertTrue(file().contains("levelsPerBreakMin = 1"));

        mc.setScreen(ConfigKeybindScreen.create(null));
        host.command("set Max levels per break 10");
        for (String name : new String[] {"Efficiency", "Fortune", "Sharpness", "Silk Touch", "Unbreaking"}) {
            host.command("set " + name + " false");
        }
        // Save applies every pending value and then runs the mod's save function, so both the
        // field and the file change.
        host.command("save");
        assertEquals(10, ModConfig.levelsPerBreakMax);
        assertEquals(5, ModConfig.disabledEnchantmentIds.size());
        assertTrue(file().contains("levelsPerBreakMax = 10") && file().contains("\"minecraft:silk_touch\""), file());

        host.command("hold Stick");
        // Only Mending is still enabled, so five breaks can only add Mending.
        host.command("break 5");
        assertTrue(held().startsWith("Mending "), held());

        // Without a world there is no registry to list, so the Enchantments category comes out
        // empty.
        mc.level = null;
        assertTrue(ConfigKeybindScreen.create(null).toString().endsWith("[Enchantments]"));
    }

    @Test
    void reloadReadsTheEditedFileAndIgnoresOtherMods() throws Exception {
        Path path = dir.resolve("config/breakenchant-common.toml");
        Files.writeString(path, file().replace("hardCap = 255", "hardCap = 9"));
        // reload reads the file into the spec and posts Reloading for this mod's own config.
        host.command("reload");
        assertEquals(9, ModConfig.hardCap);

        Files.writeString(path, file().replace("hardCap = 9", "hardCap = 3"));
        var config = host.configs.get(0);
        // The spec now holds 3, but the event below names another mod id, so the mod must ignore
        // it and keep 9.
        config.getSpec().load(path);
        host.bus.post(new ModConfigEvent.Reloading(new net.neoforged.fml.config.ModConfig(
                net.neoforged.fml.config.ModConfig.Type.COMMON, config.getSpec(), "othermod")));
        assertEquals(9, ModConfig.hardCap);
    }

    @Test
    void everyTranslationKeyInTheCodeHasEnglishText() throws Exception {
        Pattern key = Pattern.compile("\"((?:message|key|screen|category|config)\\.breakenchant\\.[\\w.]+)\"");
        var keys = new HashSet<String>();
        // The path is relative, so the test expects to run from the project root.
        try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
            for (Path file : files.filter(Files::isRegularFile).toList()) {
                Matcher m = key.matcher(Files.readString(file));
                while (m.find()) keys.add(m.group(1));
            }
        }
        // This guards against a pattern that silently matches nothing.
        assertTrue(keys.size() > 10, keys.toString());
        // The host builds this key from the key category's id, and the pattern above, which needs
        // the namespace right after the prefix, can't capture it.
        keys.add("key.category.breakenchant.keys");
        // getString gives back an unknown key unchanged, so equality means the English text is
        // missing. Three arguments cover texts with up to three placeholders.
        for (String k : keys) assertNotEquals(k, Component.translatable(k, "x", "x", "x").getString());
    }
}
