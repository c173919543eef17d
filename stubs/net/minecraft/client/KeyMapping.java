// Stand-in for Minecraft's KeyMapping: a named key in a category, held down or not.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    public final String name;
    public final int key;
    public final Category category;
    private boolean down;

    /**
     * The input type is ignored here. Minecraft combines it with the code into the mapping's
     * InputConstants.Key.
     */
    public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public boolean isDown() {
        return down;
    }

    public void setDown(boolean down) {
        this.down = down;
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}
