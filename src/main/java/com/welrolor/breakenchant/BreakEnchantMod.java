/*
 * Bootstraps the mod. The constructor registers the common config spec with the mod container and
 * hooks the config loading and reloading events on the mod event bus. Both handlers copy the
 * spec's values into the static cache in ModConfig. The block-break handler reads that cache, so
 * it does nothing until the loading event has fired.
 */
package com.welrolor.breakenchant;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;

/**
 * Mod principal do BreakEnchant
 */
@Mod(BreakEnchantMod.MOD_ID)
public class BreakEnchantMod {
    public static final String MOD_ID = "breakenchant";

    /**
     * Receives the mod event bus and container from the loader and registers the spec as a COMMON
     * config.
     */
    public BreakEnchantMod(IEventBus modEventBus, ModContainer modContainer) {
        // Registra a configuração
        modContainer.registerConfig(ModConfig.Type.COMMON, com.welrolor.breakenchant.config.ModConfig.SPEC);

        // Registra listeners para quando a config carregar e recarregar
        modEventBus.addListener(this::onConfigLoading);
        modEventBus.addListener(this::onConfigReload);

        System.out.println("BreakEnchant Mod v1.2.1 by Alex Example loaded successfully!");
    }

    /**
     * Chamado quando a config é carregada
     */
    private void onConfigLoading(ModConfigEvent.Loading event) {
        // Config events can carry other configs, so only this mod's config triggers a cache
        // refresh.
        if (event.getConfig().getModId().equals(MOD_ID)) {
            com.welrolor.breakenchant.config.ModConfig.init();
            System.out.println("BreakEnchant config loaded!");
        }
    }

    /**
     * Chamado quando a config é recarregada
     */
    private void onConfigReload(ModConfigEvent.Reloading event) {
        if (event.getConfig().getModId().equals(MOD_ID)) {
            com.welrolor.breakenchant.config.ModConfig.reload();
            System.out.println("BreakEnchant config reloaded!");
        }
    }
}
