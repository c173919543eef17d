// Stand-in for Minecraft's Player: a main hand, and the messages shown to the player.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class Player {
    public ItemStack mainHand = ItemStack.EMPTY;
    public final List<String> shown = new ArrayList<>();

    public ItemStack getMainHandItem() {
        return mainHand;
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        String line = (actionBar ? "[action bar] " : "[chat] ") + message.getString();
        shown.add(line);
        System.out.println(line);
    }
}
