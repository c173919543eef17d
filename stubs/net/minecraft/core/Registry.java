// Stand-in for Minecraft's Registry: the entries of one registry, in order.
package net.minecraft.core;

import java.util.List;
import java.util.stream.Stream;

public record Registry<T>(List<Holder.Reference<T>> elements) {
    public Stream<Holder.Reference<T>> listElements() {
        return elements.stream();
    }
}
