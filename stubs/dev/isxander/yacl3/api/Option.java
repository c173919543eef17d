// Stand-in for YACL's Option: a named value whose change stays pending until the screen saves.
package dev.isxander.yacl3.api;

import dev.isxander.yacl3.api.controller.ControllerBuilder;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;

public class Option<T> {
    private final Component name;
    private final Consumer<T> setter;
    private final ControllerBuilder<T> controller;
    private T pendingValue;

    private Option(Builder<T> builder) {
        name = builder.name;
        setter = builder.setter;
        controller = builder.controller.apply(this);
        pendingValue = builder.getter.get();
    }

    public static <T> Builder<T> createBuilder() {
        return new Builder<>();
    }

    public Component name() {
        return name;
    }

    public void requestSet(String text) {
        pendingValue = controller.parse(text);
    }

    public void applyValue() {
        setter.accept(pendingValue);
    }

    @Override
    public String toString() {
        return name.getString() + " = " + pendingValue;
    }

    public static class Builder<T> {
        private Component name;
        private Function<Option<T>, ControllerBuilder<T>> controller;
        private Supplier<T> getter;
        private Consumer<T> setter;

        public Builder<T> name(Component name) {
            this.name = name;
            return this;
        }

        /**
         * The description is ignored here; YACL's builder keeps it as the option's help text.
         */
        public Builder<T> description(OptionDescription description) {
            return this;
        }

        public Builder<T> controller(Function<Option<T>, ControllerBuilder<T>> controller) {
            this.controller = controller;
            return this;
        }

        /**
         * defaultValue is ignored here, while YACL keeps it as the value the option resets to.
         */
        public Builder<T> binding(T defaultValue, Supplier<T> getter, Consumer<T> setter) {
            this.getter = getter;
            this.setter = setter;
            return this;
        }

        public Option<T> build() {
            return new Option<>(this);
        }
    }
}
