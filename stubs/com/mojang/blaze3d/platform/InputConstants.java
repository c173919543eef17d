// Stand-in for Minecraft's InputConstants: only the input type the mod names.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type { KEYSYM }
}
