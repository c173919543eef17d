// Stand-in for YACL's IntegerSliderControllerBuilder: a slider that keeps a value in its range, on its step.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

public class IntegerSliderControllerBuilder implements ControllerBuilder<Integer> {
    private int min;
    private int max;
    private int step = 1;

    /**
     * The option argument is ignored here, while YACL's create binds the slider to that option.
     */
    public static IntegerSliderControllerBuilder create(Option<Integer> option) {
        return new IntegerSliderControllerBuilder();
    }

    public IntegerSliderControllerBuilder range(Integer min, Integer max) {
        this.min = min;
        this.max = max;
        return this;
    }

    public IntegerSliderControllerBuilder step(Integer step) {
        this.step = step;
        return this;
    }

    @Override
    public Integer parse(String text) {
        int value = Math.max(min, Math.min(max, Integer.parseInt(text)));
        return min + (value - min) / step * step;
    }
}
