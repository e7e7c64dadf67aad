package com;

public final class Oscillator {

    private int direction = 1;
    public String label;
    public int width;
    public int value = 0;

    public Oscillator(String label, int width) {
        this.label = label;
        this.width = width;
    }

    /**
     * Rises to 2, then falls until |value| passes width - areaWidth, then rises again. With width 5
     * and areaWidth 0, value swings between -6 and 2.
     */
    public final void step(int areaWidth) {
        value += direction;
        if (direction == -1
                && Math.abs(value) > width - areaWidth) {
            direction = -direction;
        }
        if (direction == 1
                && value > 1) {
            direction = -direction;
        }
    }
}
