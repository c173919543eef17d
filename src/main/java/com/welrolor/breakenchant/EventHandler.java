package com.welrolor.breakenchant;

import com.welrolor.breakenchant.config.ModConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Handler de eventos do BreakEnchant
 */
@EventBusSubscriber(modid = BreakEnchantMod.MOD_ID)
public class EventHandler {
    /**
     * One shared generator picks both the enchantment and the number of levels added.
     */
    private static final Random RANDOM = new Random();

    /**
     * Evento disparado quando um bloco é quebrado
     */
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // Verifica se a config está carregada
        if (!ModConfig.isLoaded) {
            // Breaks before the config loads grant nothing, since the cached cap and level range
            // would still be zero.
            return;
        }

        Player player = event.getPlayer();
        ItemStack mainHandItem = player.getMainHandItem();

        // Verifica se o jogador está segurando algum item
        if (mainHandItem.isEmpty()) {
            return;
        }

        int hardCap = ModConfig.hardCap;

        // Obtém o registro de encantamentos do nível
        RegistryAccess registryAccess = event.getLevel().registryAccess();
        // Enchantments come from the level's registry on every break. Every registered enchantment
        // is a candidate, whatever item is held.
        Registry<Enchantment> enchantmentRegistry = registryAccess.lookupOrThrow(Registries.ENCHANTMENT);

        // Obtém todos os encantamentos disponíveis no jogo
        List<Holder.Reference<Enchantment>> allEnchants = enchantmentRegistry.listElements().toList();

        if (allEnchants.isEmpty()) {
            return;
        }

        // Filtra encantamentos desativados
        List<Holder.Reference<Enchantment>> enabledEnchants = new ArrayList<>();
        for (Holder.Reference<Enchantment> holder : allEnchants) {
            // Disabled IDs are compared as "namespace:path" strings, the same form the config list
            // stores.
            Identifier enchantId = holder.key().identifier();
            if (enchantId != null && !ModConfig.isEnchantmentDisabled(enchantId)) {
                enabledEnchants.add(holder);
            }
        }

        // With every enchantment disabled there is nothing to pick, so the break does nothing.
        if (enabledEnchants.isEmpty()) {
            return;
        }

        // Escolhe um encantamento aleatório das habilitadas
        Holder.Reference<Enchantment> chosenEnchant = enabledEnchants.get(
            RANDOM.nextInt(enabledEnchants.size())
        );

        // Obtém o nível atual do encantamento no item
        int currentLevel = getCurrentEnchantLevel(mainHandItem, chosenEnchant);

        // Se já está no nível máximo, não faz nada
        if (currentLevel >= hardCap) {
            if (ModConfig.enableChatMessages) {
                // The trailing true shows the text on the action bar instead of in chat.
                player.displayClientMessage(
                    Component.translatable("message.breakenchant.maxed",
                        mainHandItem.getHoverName().getString(),
                        chosenEnchant.value().description().getString(),
                        hardCap
                    ),
                    true
                );
            }
            return;
        }

        // Calcula quantos níveis adicionar
        int levelsToAdd = getRandomLevelsToAdd();
        // Example: level 253 with 5 rolled and a cap of 255 gives 255, and the message shows "+2".
        int newLevel = Math.min(currentLevel + levelsToAdd, hardCap);

        // Aplica o encantamento via data component
        applyEnchantmentForce(mainHandItem, chosenEnchant, newLevel, hardCap);

        // Exibe mensagem
        if (ModConfig.enableChatMessages) {
            String rarityColor = getRarityColor(newLevel);
            // Level 0 means the item lacked this enchantment, so the message reads "enchanted"
            // instead of "upgraded".
            String messageKey = currentLevel == 0 ? "message.breakenchant.enchanted" : "message.breakenchant.upgraded";
            player.displayClientMessage(
                Component.translatable(messageKey,
                    mainHandItem.getHoverName().getString(),
                    rarityColor + chosenEnchant.value().description().getString() + " " + toRomanNumeral(newLevel) + "§r",
                    "+" + (newLevel - currentLevel)
                ),
                true
            );
        }
    }

    /**
     * Obtém o nível atual de um encantamento
     */
    private static int getCurrentEnchantLevel(ItemStack item, Holder.Reference<Enchantment> enchantment) {
        // Items without an enchantments component read as EMPTY, which gives level 0 for any
        // enchantment.
        ItemEnchantments enchantments = item.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
        return enchantments.getLevel(enchantment);
    }

    /**
     * Gera um número aleatório de níveis a serem adicionados
     */
    private static int getRandomLevelsToAdd() {
        // Tolera mínimo configurado acima do máximo
        int min = Math.min(ModConfig.levelsPerBreakMin, ModConfig.levelsPerBreakMax);
        // Both bounds are inclusive. With min 1 and max 5 this is nextInt(5) + 1, so 1 to 5.
        int max = Math.max(ModConfig.levelsPerBreakMin, ModConfig.levelsPerBreakMax);
        return RANDOM.nextInt(
            max - min + 1
        ) + min;
    }

    /**
     * Aplica o encantamento no item com um nível específico
     */
    private static void applyEnchantmentForce(ItemStack item, Holder.Reference<Enchantment> enchantment,
                                             int newLevel, int hardCap) {
        // Limita o nível ao hard cap
        if (newLevel > hardCap) {
            // The clamp is repeated here so a caller passing a larger level still stays within the
            // cap.
            newLevel = hardCap;
        }

        // Aplica o encantamento via data component
        ItemEnchantments currentEnchants = item.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
        // The stored component is immutable, so it is copied into a Mutable, changed and written
        // back. The item's other enchantments are kept.
        ItemEnchantments.Mutable mutableEnchants = new ItemEnchantments.Mutable(currentEnchants);
        mutableEnchants.set(enchantment, newLevel);
        item.set(DataComponents.ENCHANTMENTS, mutableEnchants.toImmutable());
    }

    /**
     * Retorna a cor de raridade baseada no nível do encantamento
     */
    private static String getRarityColor(int level) {
        // Cores por faixa de nível
        if (level < 25) return "§f"; // Common (Branco)
        // Each check runs only when the earlier ones failed, so each line covers the range from
        // the previous bound up to its own. For example, level 60 gets "§b". The caller ends the
        // text with "§r" to reset the formatting.
        if (level < 50) return "§a"; // Uncommon (Verde)
        if (level < 87) return "§b"; // Rare (Ciano)
        if (level < 127) return "§9"; // Epic (Azul)
        if (level < 167) return "§d"; // Legendary (Rosa)
        if (level < 204) return "§6"; // Mythic (Laranja)
        if (level < 229) return "§c"; // Divine (Vermelho)
        return "§5§l"; // Impossible (Roxo + negrito)
    }

    /**
     * Converte número para algarismo romano
     */
    private static String toRomanNumeral(int number) {
        // Values outside 1 to 255 are shown as plain digits.
        if (number <= 0 || number > 255) {
            return String.valueOf(number);
        }

        // No D or M entries are needed because the input never exceeds 255. For example, 255
        // becomes C, C, L, V, giving "CCLV".
        int[] values = {100, 90, 50, 40, 10, 9, 5, 4, 1};
        String[] numerals = {"C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};

        StringBuilder result = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            while (number >= values[i]) {
                number -= values[i];
                result.append(numerals[i]);
            }
        }
        return result.toString();
    }
}
