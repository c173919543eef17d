// Stand-in for Minecraft's Level: a world, here only its registries.
package net.minecraft.world.level;

import net.minecraft.core.RegistryAccess;

public record Level(RegistryAccess registryAccess) {
}
