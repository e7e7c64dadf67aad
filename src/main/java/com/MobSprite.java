/*
 * Farm animal of type 51 or 52 that wanders near a spawn area. Once feed of its type is placed, it
 * walks to its type's home point and reports arrival to FarmScreen. onFrame switches it to
 * returning, onStart picks the target, and update checks for arrival.
 */
package com;

public final class MobSprite extends Animal {

	public static int count = 0;

	public MobSprite() {
	}

	private static Point spawnOrigin = new Point(24, 144);

	public static byte spawnCount = 0;

	public static byte spawnCount51 = 0;

	/**
	 * Starts at random multiples of 4 pixels from the spawn origin; type 51 is counted separately
	 * from all other types.
	 */
	public MobSprite(int index, byte kind) {
		super(spawnOrigin.x + (MathUtil.randomBelowAlt(42) << 2), spawnOrigin.y
				+ (MathUtil.randomBelowAlt(6) << 2), index, kind);

		if (kind == 51) MobSprite.spawnCount51++;
		else
		MobSprite.spawnCount++;
	}

	public static Point type52Home;

	public static Point type51Home;

	public static Point spareHome;

	/** Set on every update: 150 for type 51, 200 for type 52. */
	public int value;

	// Wanders around the spawn area, or heads home once called back.
	public final void onStart() {
		this.goal = new Point();

		// Wandering targets use wider random ranges than the spawn position; a returning animal
		// that is not type 52 heads for type51Home.
		if (!this.returning) {
			this.setTarget(new Point((MathUtil.randomBelowAlt(60) << 2) + spawnOrigin.x,
					(MathUtil.randomBelowAlt(12) << 2) + spawnOrigin.y));
		} else {
			if (this.type == 52) {
				this.setTarget(type52Home);
			} else {
				this.setTarget(type51Home);
			}
		}

	}

	public final void onFrame() {
		if (this.active && !this.returning)
			if ((this.type != 52 || !Animal.feedPlaced[2]) && (this.type != 51 || !Animal.feedPlaced[1]))
				return;
			else
				this.returning = true;
	}

	public final void update() {
		super.update();
		// Arrival means within 20 pixels horizontally and 15 vertically of home; FarmScreen then
		// gets type - 50, which is 1 or 2, and the id.
		if (returning
				&& ((type == 52 && MathUtil.abs(type52Home.x
						- posX) < 20
						&& MathUtil.abs(type52Home.y
								- posY) < 15)
						|| (type == 51 && MathUtil.abs(type51Home.x
								- posX) < 20 && MathUtil
								.abs(type51Home.y - posY) < 15))) {
			returning = false;
			active = false;
			FarmScreen.refreshAnimals();
			FarmScreen.animalReturned(type - 50, id);
		}

		value = 100 + 50 * (type - 50);
	}
}
