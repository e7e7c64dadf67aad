package com;

/**
 * A chicken (farm animal type 50). It wanders about the pasture and goes for the grains the
 * player throws (FarmScreen.feedAnimal(0)): each grain it reaches is eaten, which uses up one
 * chicken feed (FarmScreen.animalReturned(0, id)). Its eggs are collected from the nest, which the
 * field map places only on a farm with chickens.
 */
public final class Chicken extends Animal {

    /**
     * Chickens on the farm (GameMap places the nest, map code 162, only when there is one).
     */
    public static int count = 0;

    /**
     * Non-zero while the nest holds eggs to collect (drawn by MapObject -8; FarmScreen sets and
     * clears it).
     */
    public static int eggsInNest = 0;

    /**
     * Place in the farm's animal list of the last chicken built (FarmPacketHandler, answer 61).
     */
    public static int lastIndex = 0;

    /**
     * Centre of the nest, set by the field map.
     */
    public static Point nestPosition;

    /**
     * Starts at a random spot of the pasture where MobSprite places the cows and pigs.
     */
    public Chicken(int index) {
        super(24 + (MathUtil.randomBelowAlt(42) << 2), 144 + (MathUtil.randomBelowAlt(6) << 2), index, (byte) 50);
        Chicken.count++;
    }

    /**
     * Picks the next walk: the nearest grain lying on the ground, or else, after a short pause, a
     * random spot of the pasture.
     */
    public final void onStart() {
        FilledRect grain = findGrain();
        if (grain != null) {
            setTarget(new Point(grain.posX, grain.posY));
            return;
        }
        this.waitTicks = MathUtil.randomBelowAlt(30);
        setTarget(new Point((MathUtil.randomBelowAlt(60) << 2) + 24, (MathUtil.randomBelowAlt(12) << 2) + 144));
    }

    /**
     * Eats a grain lying within reach: it leaves the ground and one feed is used.
     */
    public final void onFrame() {
        for (int i = 0; i < FarmScreen.effects.size(); i++) {
            FilledRect grain = (FilledRect) FarmScreen.effects.elementAt(i);
            if (grain.posY >= grain.groundY && MathUtil.abs(grain.posX - this.posX) < 8 && MathUtil.abs(grain.posY - this.posY) < 6) {
                FarmScreen.effects.removeElement(grain);
                GameMap.effects.removeElement(grain);
                FarmScreen.animalReturned(0, this.id);
                return;
            }
        }
    }

    /**
     * The grain lying on walkable ground nearest to this chicken, or null when none has landed.
     */
    private FilledRect findGrain() {
        FilledRect nearest = null;
        int best = 0;
        for (int i = 0, size = FarmScreen.effects.size(); i < size; i++) {
            FilledRect grain = (FilledRect) FarmScreen.effects.elementAt(i);
            // a grain that fell where no one can walk (a wall) is out of reach
            if (grain.posY < grain.groundY || !GameMap.isPassable(grain.posX, grain.posY)) {
                continue;
            }
            int d = MathUtil.distance(this.posX, this.posY, grain.posX, grain.posY);
            if (nearest == null || d < best) {
                nearest = grain;
                best = d;
            }
        }
        return nearest;
    }
}
