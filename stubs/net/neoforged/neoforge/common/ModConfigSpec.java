// Stand-in for NeoForge's ModConfigSpec: typed, commented options kept in a night-config TOML file.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedFileConfig file;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /** Reads the file; a missing or invalid entry gets its default, then the file is written. */
    public void load(Path path) {
        file = CommentedFileConfig.builder(path).sync().preserveInsertionOrder().build();
        file.load();
        for (ConfigValue<?> value : values) {
            if (!value.validator.test(file.get(value.path))) file.set(value.path, value.defaultValue);
            file.setComment(value.path, value.comment);
        }
        save();
    }

    public void save() {
        file.save();
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path, defaultValue, min, max));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue,
                                                             Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(path, defaultValue,
                    o -> o instanceof List<?> list && list.stream().allMatch(elementValidator)));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            value.comment = comment;
            comment = null;
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            ModConfigSpec spec = new ModConfigSpec(values);
            values.forEach(value -> value.spec = spec);
            return spec;
        }
    }

    public static class ConfigValue<T> {
        private final String path;
        private final T defaultValue;
        private final Predicate<Object> validator;
        String comment;
        ModConfigSpec spec;

        ConfigValue(String path, T defaultValue, Predicate<Object> validator) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.validator = validator;
        }

        /**
         * Before load the file field is still null, so this throws NullPointerException, unlike
         * NeoForge, which throws IllegalStateException for a config that is not yet loaded.
         */
        public T get() {
            return spec.file.get(path);
        }

        public void set(T value) {
            spec.file.set(path, value);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue) {
            super(path, defaultValue, o -> o instanceof Boolean);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, int defaultValue, int min, int max) {
            super(path, defaultValue, o -> o instanceof Integer i && i >= min && i <= max);
        }
    }
}
