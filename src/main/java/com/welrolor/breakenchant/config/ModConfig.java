/*
 * Defines the common config spec and a static cache of its values. Each setting is declared on one
 * shared builder, and SPEC is built after all of them, so the fields rely on textual static
 * initialization order. init and reload copy the spec values into the plain static fields. The
 * break handler and the config screen read those fields, and the screen also writes them.
 */
package com.welrolor.breakenchant.config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Configurações do BreakEnchant
 */
public class ModConfig {
    /**
     * Declared first because Java runs static initializers in textual order and every definition
     * below uses it.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    // Configurações gerais
    public static final ModConfigSpec.BooleanValue ENABLE_CHAT_MESSAGES = BUILDER
            .comment("Enable chat messages when enchanting")
            .define("enableChatMessages", true);

    // Configurações de encantamento
    public static final ModConfigSpec.IntValue LEVELS_PER_BREAK_MIN = BUILDER
            .comment("Minimum levels added per block broken (1-10)")
            .defineInRange("levelsPerBreakMin", 1, 1, 10);
    /**
     * Ranges are checked per value only, so a minimum above this maximum is accepted here; the
     * break handler swaps the two when reversed.
     */
    public static final ModConfigSpec.IntValue LEVELS_PER_BREAK_MAX = BUILDER
            .comment("Maximum levels added per block broken (1-10)")
            .defineInRange("levelsPerBreakMax", 5, 1, 10);
    public static final ModConfigSpec.IntValue HARD_CAP = BUILDER
            .comment("Hard cap for enchantment levels (1-255)")
            .defineInRange("hardCap", 255, 1, 255);

    // Encantamentos desativados (IDs, ex: "minecraft:sharpness")
    public static final ModConfigSpec.ConfigValue<List<? extends String>> DISABLED_ENCHANTMENTS = BUILDER
            .comment("List of disabled enchantment IDs (e.g. minecraft:sharpness)")
            .defineList("disabledEnchantments", new ArrayList<>(), obj -> obj instanceof String);

    // Build da spec
    public static final ModConfigSpec SPEC = BUILDER.build();

    // Valores em cache
    public static boolean enableChatMessages;
    /**
     * Until init runs, these hold Java defaults: false, zero and a null set.
     */
    public static int levelsPerBreakMin;
    public static int levelsPerBreakMax;
    public static int hardCap;
    public static Set<String> disabledEnchantmentIds;

    // Flag para indicar se a config foi carregada
    public static boolean isLoaded = false;

    /**
     * Inicializa as configurações
     */
    public static void init() {
        enableChatMessages = ENABLE_CHAT_MESSAGES.get();
        levelsPerBreakMin = LEVELS_PER_BREAK_MIN.get();
        levelsPerBreakMax = LEVELS_PER_BREAK_MAX.get();
        hardCap = HARD_CAP.get();
        // Copied into a HashSet for fast lookup by ID string.
        disabledEnchantmentIds = new HashSet<>(DISABLED_ENCHANTMENTS.get());
        isLoaded = true;
    }

    /**
     * Recarrega as configurações
     */
    public static void reload() {
        enableChatMessages = ENABLE_CHAT_MESSAGES.get();
        levelsPerBreakMin = LEVELS_PER_BREAK_MIN.get();
        levelsPerBreakMax = LEVELS_PER_BREAK_MAX.get();
        hardCap = HARD_CAP.get();
        disabledEnchantmentIds = new HashSet<>(DISABLED_ENCHANTMENTS.get());
        isLoaded = true;
    }

    /**
     * Verifica se um encantamento está desativado
     */
    public static boolean isEnchantmentDisabled(Identifier enchantmentId) {
        if (!isLoaded) {
            // Before loading, the set is still null, so every enchantment counts as enabled.
            return false;
        }
        // Matches the namespace:path string form, for example minecraft:sharpness.
        return disabledEnchantmentIds.contains(enchantmentId.toString());
    }
}
