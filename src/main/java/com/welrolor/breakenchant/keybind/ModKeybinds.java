/*
 * Runs on the client only. It registers one key mapping, K by default, in its own category and
 * polls it after each client tick. A rising-edge check opens the config screen once per press,
 * with whatever screen is currently showing as its parent.
 */
package com.welrolor.breakenchant.keybind;

import com.welrolor.breakenchant.BreakEnchantMod;
import com.welrolor.breakenchant.screen.ConfigKeybindScreen;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import org.lwjgl.glfw.GLFW;

/**
 * Keybinds do mod
 */
@EventBusSubscriber(modid = BreakEnchantMod.MOD_ID, value = Dist.CLIENT)
public class ModKeybinds {

    public static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(
        Identifier.fromNamespaceAndPath(BreakEnchantMod.MOD_ID, "keys")
    );
    public static final KeyMapping OPEN_CONFIG = new KeyMapping(
        "key.breakenchant.open_config",
        InputConstants.Type.KEYSYM,
        GLFW.GLFW_KEY_K,
        CATEGORY
    );

    /**
     * Holds the previous tick's key state; without it, holding the key would rebuild the screen on
     * every tick.
     */
    private static boolean wasPressed = false;

    /**
     * Registra os keybindings
     */
    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(OPEN_CONFIG);
    }

    /**
     * Verifica os keybinds em cada tick
     */
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        if (OPEN_CONFIG.isDown()) {
            if (!wasPressed) {
                wasPressed = true;
                // The current screen, which may be null while in game, is passed as the new
                // screen's parent.
                Minecraft.getInstance().setScreen(
                    ConfigKeybindScreen.createWrapper(Minecraft.getInstance().screen)
                );
            }
        } else {
            // Reset on release so the next press opens the screen again.
            wasPressed = false;
        }
    }
}
