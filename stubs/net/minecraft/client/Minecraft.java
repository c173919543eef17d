// Stand-in for the Minecraft client: the open screen and the loaded world.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public Screen screen;
    public Level level;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
    }
}
