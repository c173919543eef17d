// Stand-in for YACL's YetAnotherConfigLib: a config of categories and the screen that edits it.
package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class YetAnotherConfigLib {
    private final Component title;
    private final List<ConfigCategory> categories;
    private final Runnable saveFunction;

    private YetAnotherConfigLib(Builder builder) {
        title = builder.title;
        categories = builder.categories;
        saveFunction = builder.saveFunction;
    }

    public static Builder createBuilder() {
        return new Builder();
    }

    /**
     * YACL returns its dev.isxander.yacl3.gui.YACLScreen here. This stub returns the nested class
     * below, whose set method and text listing YACL doesn't have.
     */
    public Screen generateScreen(Screen parent) {
        return new YACLScreen(parent);
    }

    public static class Builder {
        private Component title;
        private final List<ConfigCategory> categories = new ArrayList<>();
        private Runnable saveFunction;

        public Builder title(Component title) {
            this.title = title;
            return this;
        }

        public Builder category(ConfigCategory category) {
            categories.add(category);
            return this;
        }

        public Builder save(Runnable saveFunction) {
            this.saveFunction = saveFunction;
            return this;
        }

        public YetAnotherConfigLib build() {
            return new YetAnotherConfigLib(this);
        }
    }

    /** The generated screen: options are set by their displayed name; Save applies them all. */
    public class YACLScreen extends Screen {
        private final Screen parent;

        YACLScreen(Screen parent) {
            super(YetAnotherConfigLib.this.title);
            this.parent = parent;
        }

        private Stream<Option<?>> options() {
            return categories.stream().flatMap(category -> category.options().stream());
        }

        public Option<?> set(String optionName, String value) {
            Option<?> option = options().filter(o -> o.name().getString().equals(optionName)).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("No option named " + optionName));
            option.requestSet(value);
            return option;
        }

        public void save() {
            options().forEach(Option::applyValue);
            saveFunction.run();
        }

        public void onClose() {
            Minecraft.getInstance().setScreen(parent);
        }

        @Override
        public String toString() {
            StringBuilder text = new StringBuilder(title.getString());
            for (ConfigCategory category : categories) {
                text.append("\n  [").append(category.name().getString()).append("]");
                category.options().forEach(option -> text.append("\n    ").append(option));
            }
            return text.toString();
        }
    }
}
