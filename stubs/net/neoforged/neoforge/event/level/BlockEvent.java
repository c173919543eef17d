// Stand-in for NeoForge's BlockEvent: posted when a player breaks a block.
package net.neoforged.neoforge.event.level;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;

public abstract class BlockEvent extends Event {
    public static class BreakEvent extends BlockEvent {
        private final Level level;
        private final Player player;

        /**
         * Unlike NeoForge's, this event carries no block position or state and cannot be
         * cancelled.
         */
        public BreakEvent(Level level, Player player) {
            this.level = level;
            this.player = player;
        }

        public Level getLevel() {
            return level;
        }

        public Player getPlayer() {
            return player;
        }
    }
}
