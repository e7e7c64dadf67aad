package com;

/**
 * The farm dog (farm animal type 53) and what it guards. It wanders about the pasture; food put in
 * its bowl (FarmScreen.feedAnimal(3) sets Animal.feedPlaced[3]) calls it there, and it eats one dog feed
 * on arrival (FarmScreen.animalReturned(3, id)). A player who has stolen on another player's farm
 * has met it: visiting stays set, and other farms stay closed to that player, until the player
 * leaves that farm.
 */
public final class FarmDog extends Animal {

    /**
     * Set by a harvest or a collection on another player's farm; FarmScreen.visitFarm then
     * refuses other farms, and FarmScreen.resetFarm clears it when the player leaves the farm.
     */
    public static boolean visiting = false;

    /**
     * Dogs on the farm (GameMap places the bowl, map code 160, only when there is one).
     */
    public static int dogCount = 0;

    /**
     * Centre of the bowl, set by the field map.
     */
    public static Point bowlPosition;

    /**
     * Starts at a random spot of the pasture where MobSprite places the cows and pigs.
     */
    public FarmDog(int index) {
        super(24 + (MathUtil.randomBelowAlt(42) << 2), 144 + (MathUtil.randomBelowAlt(6) << 2), index, (byte) 53);
        FarmDog.dogCount++;
    }

    /**
     * Heads for the bowl once called, or wanders to a random spot of the pasture after a short
     * pause.
     */
    public final void onStart() {
        if (this.returning) {
            setTarget(bowlPosition);
            return;
        }
        this.waitTicks = MathUtil.randomBelowAlt(40);
        setTarget(new Point((MathUtil.randomBelowAlt(60) << 2) + 24, (MathUtil.randomBelowAlt(12) << 2) + 144));
    }

    /**
     * Answers the call of food in the bowl once, and eats when it has reached the bowl.
     */
    public final void onFrame() {
        if (bowlPosition == null) {
            return;
        }
        if (this.active && !this.returning && Animal.feedPlaced[3]) {
            this.returning = true;
        }
        if (this.returning && MathUtil.abs(bowlPosition.x - this.posX) < 20 && MathUtil.abs(bowlPosition.y - this.posY) < 15) {
            this.returning = false;
            this.active = false;
            FarmScreen.refreshAnimals();
            FarmScreen.animalReturned(3, this.id);
        }
    }
}
