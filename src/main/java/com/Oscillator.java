package com;

public final class Oscillator {

    private int direction = 1;
    public String label;
    public int limit;
    public int value = 0;

    public Oscillator(String label, int limit) {
        this.label = label;
        this.limit = limit;
    }

    /**
     * Rises to 2, then falls until |value| passes limit - val, then rises again. With limit 5 and
     * val 0, value swings between -6 and 2.
     */
    public final void step(int val) {
        value += direction;
        if (direction == -1
                && Math.abs(value) > limit - val) {
            direction = -direction;
        }
        if (direction == 1
                && value > 1) {
            direction = -direction;
        }
    }
}
