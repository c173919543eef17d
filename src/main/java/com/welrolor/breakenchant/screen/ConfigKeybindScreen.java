/*
 * Builds a YACL config screen on demand. It first copies the cached config into static temp fields
 * and binds each slider or toggle to one of them. When a world is loaded, it also lists every
 * registered enchantment as an on/off option, and all those toggles edit one shared disabled-ID
 * set. On save, the temps go into both the cache and the spec, the spec is written to disk, and
 * reload copies it back into the cache. Because the temps are static, each call to create
 * overwrites the edits of any earlier screen.
 */
package com.welrolor.breakenchant.screen;

import com.welrolor.breakenchant.config.ModConfig;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionDescription;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import dev.isxander.yacl3.api.controller.BooleanControllerBuilder;
import dev.isxander.yacl3.api.controller.IntegerSliderControllerBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Tela de configuração do mod usando YACL
 */
public class ConfigKeybindScreen {

    // Valores temporários para edição
    private static boolean tempEnableChatMessages;
    private static int tempLevelsPerBreakMin;
    private static int tempLevelsPerBreakMax;
    private static int tempHardCap;
    /**
     * Static, so they outlive a single screen, and save reads whatever they hold at that moment.
     */
    private static Set<String> tempDisabledIds;

    /**
     * Cria a tela de configuração
     */
    public static Screen create(Screen parent) {
        // Inicializa valores temporários
        tempEnableChatMessages = ModConfig.enableChatMessages;
        tempLevelsPerBreakMin = ModConfig.levelsPerBreakMin;
        tempLevelsPerBreakMax = ModConfig.levelsPerBreakMax;
        tempHardCap = ModConfig.hardCap;
        // A copy, so toggling options changes nothing live until save.
        tempDisabledIds = new HashSet<>(ModConfig.disabledEnchantmentIds);

        var builder = YetAnotherConfigLib.createBuilder()
                .title(Component.translatable("screen.breakenchant.config.title"));

        // Categoria Geral
        var general = ConfigCategory.createBuilder()
                .name(Component.translatable("category.breakenchant.general"))
                .option(Option.<Boolean>createBuilder()
                        .name(Component.translatable("config.breakenchant.enableChatMessages"))
                        .description(OptionDescription.of(Component.translatable("config.breakenchant.enableChatMessages.desc")))
                        .controller(opt -> BooleanControllerBuilder.create(opt).coloured(true))
                        .binding(true, () -> tempEnableChatMessages, v -> tempEnableChatMessages = v)
                        .build()
                )
                .option(Option.<Integer>createBuilder()
                        .name(Component.translatable("config.breakenchant.levelsPerBreakMin"))
                        .description(OptionDescription.of(Component.translatable("config.breakenchant.levelsPerBreakMin.desc")))
                        .controller(opt -> IntegerSliderControllerBuilder.create(opt)
                                .range(1, 10)
                                .step(1))
                        .binding(1, () -> tempLevelsPerBreakMin, v -> tempLevelsPerBreakMin = v)
                        .build()
                )
                .option(Option.<Integer>createBuilder()
                        .name(Component.translatable("config.breakenchant.levelsPerBreakMax"))
                        .description(OptionDescription.of(Component.translatable("config.breakenchant.levelsPerBreakMax.desc")))
                        .controller(opt -> IntegerSliderControllerBuilder.create(opt)
                                .range(1, 10)
                                .step(1))
                        .binding(5, () -> tempLevelsPerBreakMax, v -> tempLevelsPerBreakMax = v)
                        .build()
                )
                .option(Option.<Integer>createBuilder()
                        .name(Component.translatable("config.breakenchant.hardCap"))
                        .description(OptionDescription.of(Component.translatable("config.breakenchant.hardCap.desc")))
                        .controller(opt -> IntegerSliderControllerBuilder.create(opt)
                                .range(1, 255)
                                .step(1))
                        .binding(255, () -> tempHardCap, v -> tempHardCap = v)
                        .build()
                )
                .build();

        builder.category(general);

        // Categoria Encantamentos
        var enchantmentsBuilder = ConfigCategory.createBuilder()
                .name(Component.translatable("category.breakenchant.enchantments"));

        // Tenta popular a lista de encantamentos
        Minecraft mc = Minecraft.getInstance();
        // Enchantments come from the level's registry, so without a loaded world this category is
        // added with no options.
        if (mc.level != null) {
            Registry<Enchantment> registry = mc.level.registryAccess()
                    .lookupOrThrow(Registries.ENCHANTMENT);

            // Cria lista de encantamentos
            List<EnchantmentToggle> toggles = new ArrayList<>();
            registry.listElements().forEach(holder -> {
                Enchantment enchantment = holder.value();
                Identifier id = holder.key().identifier();
                // Enabled unless the ID's string form is in the disabled set, which is the same
                // form the config list stores.
                boolean isEnabled = !tempDisabledIds.contains(id.toString());
                // Every toggle gets the same tempDisabledIds reference, so all updates land in one
                // set.
                toggles.add(new EnchantmentToggle(id, enchantment.description(), isEnabled, tempDisabledIds));
            });

            // Ordena por nome
            toggles.sort((a, b) -> a.name.getString().compareTo(b.name.getString()));

            // Adiciona as opções
            for (EnchantmentToggle toggle : toggles) {
                // One boolean option per enchantment, with a description showing its ID; true
                // means enabled and is the default.
                enchantmentsBuilder.option(Option.<Boolean>createBuilder()
                        .name(toggle.name)
                        .description(OptionDescription.of(
                                Component.translatable("config.breakenchant.enchantment.desc", toggle.id.toString())
                        ))
                        .controller(opt -> BooleanControllerBuilder.create(opt).coloured(true))
                        .binding(true, () -> toggle.enabled, v -> {
                            // Must be set before updateDisabledList, which reads it to decide
                            // between adding and removing the ID.
                            toggle.enabled = v;
                            toggle.updateDisabledList();
                        })
                        .build()
                );
            }
        }

        // Added even when empty, so the category always appears on the screen.
        builder.category(enchantmentsBuilder.build());

        // Salva os valores
        builder.save(() -> {
            ModConfig.enableChatMessages = tempEnableChatMessages;
            ModConfig.levelsPerBreakMin = tempLevelsPerBreakMin;
            ModConfig.levelsPerBreakMax = tempLevelsPerBreakMax;
            ModConfig.hardCap = tempHardCap;
            // The cache now holds the temp set itself rather than a copy; the next create copies
            // it again before editing.
            ModConfig.disabledEnchantmentIds = tempDisabledIds;

            // Salva no arquivo
            ModConfig.ENABLE_CHAT_MESSAGES.set(tempEnableChatMessages);
            ModConfig.LEVELS_PER_BREAK_MIN.set(tempLevelsPerBreakMin);
            ModConfig.LEVELS_PER_BREAK_MAX.set(tempLevelsPerBreakMax);
            ModConfig.HARD_CAP.set(tempHardCap);
            // Saved as a list built from the set, so entry order follows HashSet iteration, not
            // the order of edits.
            ModConfig.DISABLED_ENCHANTMENTS.set(new ArrayList<>(tempDisabledIds));
            // Writes the spec's current values to the config file.
            ModConfig.SPEC.save();
            // Copies the spec's values back into the cache, which gives it a new disabled set and
            // marks it loaded even if no load event ran before.
            ModConfig.reload();
        });

        // The parent comes from the key handler and may be null when the screen is opened in game.
        return builder.build().generateScreen(parent);
    }

    /**
     * Cria a tela de configuração
     */
    public static Screen createWrapper(Screen parent) {
        // Entry point used by the keybind; it only delegates to create.
        return create(parent);
    }

    /**
     * Helper class para gerenciar os toggles de encantamento
     */
    private static class EnchantmentToggle {
        final Identifier id;
        final Component name;
        boolean enabled;
        final Set<String> disabledList;

        /**
         * disabledList is kept by reference, not copied, so changes reach the set the save
         * callback later reads.
         */
        EnchantmentToggle(Identifier id, Component name, boolean enabled, Set<String> disabledList) {
            this.id = id;
            this.name = name;
            this.enabled = enabled;
            this.disabledList = disabledList;
        }

        /**
         * Idempotent: removing an absent ID or adding one already present leaves the set
         * unchanged.
         */
        void updateDisabledList() {
            if (enabled) {
                disabledList.remove(id.toString());
            } else {
                disabledList.add(id.toString());
            }
        }
    }
}
