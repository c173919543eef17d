// Stand-in for YACL's BooleanControllerBuilder: an on/off control.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

public class BooleanControllerBuilder implements ControllerBuilder<Boolean> {
    public static BooleanControllerBuilder create(Option<Boolean> option) {
        return new BooleanControllerBuilder();
    }

    /**
     * The flag is ignored here; in YACL it colours the on/off text.
     */
    public BooleanControllerBuilder coloured(boolean coloured) {
        return this;
    }

    @Override
    public Boolean parse(String text) {
        if (!text.matches("true|false")) throw new IllegalArgumentException("Expected true or false: " + text);
        return Boolean.valueOf(text);
    }
}
