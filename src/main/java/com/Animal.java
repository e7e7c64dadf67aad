/*
 * Models a farm animal that wanders the map, is drawn from a per-type sprite sheet, and shows
 * status overlays when it has focus. Each update advances a 12-step animation counter. While idle,
 * the animal may play a random action, then waits out waitTicks, then aims at goal and starts
 * walking. A walk moves it from its start point (targetX, targetY) along the aimed angle by a
 * growing offset. The walk ends when the animal has gone the aimed distance or tryMove returns
 * true, and reset then makes the current spot the new start. onStart and onFrame are empty hooks
 * called from update.
 */
package com;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public class Animal extends GameObject {

    public Animal() {
        this.variant = 0;
        this.moving = false;
    }

    /**
     * Start point and position begin equal, so the first walk is measured from the spawn spot.
     * type must be at least 50, because paint indexes animalIcons by type - 50.
     */
    public Animal(int x, int y, int ID, byte type) {
        this.targetX = x;
        this.posX = x;
        this.targetY = y;
        this.posY = y;
        this.facing = 0;
        this.variant = 0;
        this.action = 0;
        this.id = ID;
        this.direction = 4;
        this.moveY = this.direction;
        this.speed = 1;
        this.type = type;
    }

    public final void paint(Graphics g) {
        // Skips drawing when the sprite, taken as frameWidth wide and centred on posX, lies wholly
        // left or right of the camera view. Only the horizontal extent is checked.
        if (this.posX + (FarmScreen.animalIcons[this.type - 50][this.variant].frameWidth / 2) < Camera.viewX || this.posX - (FarmScreen.animalIcons[this.type - 50][this.variant].frameWidth / 2) > Camera.viewX + GameCanvas.screenWidth) {
            return;
        }
        // Type 50 uses altFrames, whose idle row holds frame 0 and whose action-2 row alternates
        // frames 2 and 3. Anchor 33 is HCENTER|BOTTOM, so posX, posY is the animal's feet.
        if (this.type == 50) {
            FarmScreen.animalIcons[this.type - 50][this.variant].drawFrame(altFrames[this.action][this.dataIndex], this.posX, this.posY, this.facing, 33, g);
        } else {
            FarmScreen.animalIcons[this.type - 50][this.variant].drawFrame(frames[this.action][this.dataIndex], this.posX, this.posY, this.facing, 33, g);
        }
        super.paint(g);
        if (GameMap.focusTarget == this) {
            // Overlays sit above the sprite top (posY minus frameHeight). The bar widens by 5
            // pixels per variant, so variant 2 gives a 32-pixel back and, at energy 50, a fill of
            // (30*50)/100 = 15 pixels.
            int y = FarmScreen.animalIcons[this.type - 50][this.variant].frameHeight;
            int h = this.variant * 5;
            if (this.diseases[0]) {
                FarmScreen.sickIcon.drawFrame(0, this.posX - 10, (this.posY - y) - 20, 0, 3, g);
            }
            if (this.diseases[1]) {
                FarmScreen.sickIcon.drawFrame(1, this.posX + 10, (this.posY - y) - 20, 0, 3, g);
            }
            g.setColor(1);
            g.fillRect((this.posX - 10) - (h / 2), (this.posY - y) - 16, h + 22, 4);
            g.setColor(65280);
            g.fillRect((this.posX - 9) - (h / 2), (this.posY - y) - 15, ((h + 20) * this.energy) / 100, 2);
            // Remaining grow time is growHours*60 minus age, shown as delta/60 and the remainder.
            // For example, growHours 2 and age 30 give 90, drawn as 1:30. Minutes are not
            // zero-padded, so 65 shows as 1:5, and the timer disappears once age passes the limit.
            int delta = (FarmCatalogue.getAnimalInfo(this.type).growHours * 60) - this.age;
            if (this.age <= FarmCatalogue.getAnimalInfo(this.type).growHours * 60) {
                Fonts.timer.drawString(g, new StringBuffer().append(delta / 60).append(":").append(delta - ((delta / 60) * 60)).toString(), this.posX, (this.posY - y) - 9, 2);
            }
        }
    }

    public void update() {
        // dataIndex cycles 0..11 to match the 12 columns of frames and altFrames.
        this.dataIndex++;
        if (this.dataIndex >= 12) {
            this.dataIndex = 0;
        }
        onFrame();
        if (this.action != 1) {
            if (this.dataIndex == 0) {
                // At the start of each 12-tick cycle an idle animal rolls randomBelowAlt(5 +
                // (type-50)*5). Only a roll of 2 keeps action 2 with a random facing; anything
                // else means idle, so higher types play it less often.
                this.action = (byte) MathUtil.randomBelowAlt(5 + (this.type - 50) * 5);
                if (this.action != 2) {
                    this.action = 0;
                } else {
                    this.facing = (byte) MathUtil.randomPick(0, GameObject.idleAction);
                }
            }
            // While waitTicks is positive the animal stays put and returns early, which also skips
            // super.update for that tick.
            if (this.waitTicks > 0) {
                this.waitTicks--;
                return;
            }
            // Once waiting is over a new walk starts at once. goal must already be set (by
            // setTarget or spawnAtRandom), since its x is read here.
            onStart();
            if (this.goal.x > this.posX) {
                this.facing = 0;
            } else {
                this.facing = GameObject.idleAction;
            }
            aim();
            this.action = 1;
        } else {
            // Offsets are measured from the start point and grow with velocity, which rises by one
            // per tick. Trig values are scaled down by 1024 through >> 10, and dy is negated
            // because aim negates the y difference.
            int dx = this.speed * (this.velocity * MathUtil.cos(MathUtil.normalizeAngle(this.angle)) >> 10);
            int dy = -this.speed * (this.velocity * MathUtil.sin(MathUtil.normalizeAngle(this.angle))) >> 10;
            // A true result from tryMove ends the walk where the animal stands.
            if (tryMove(dx, dy)) {
                reset();
            } else {
                this.posX = this.targetX + dx;
                this.posY = this.targetY + dy;
                int travelled = MathUtil.distance(this.targetX, this.targetY, this.posX, this.posY);
                this.velocity++;
                // The walk ends on the first tick whose offset is longer than the aimed distance.
                if (travelled > this.distance) {
                    reset();
                }
            }
        }
        super.update();
    }

    public void onStart() {
    }

    public void onFrame() {
    }

    public final void setTarget(Point g) {
        this.goal = g;
    }

    public void aim() {
        // Takes the straight-line distance and angle to goal from the current position. The y
        // difference is negated so the angle is measured with y pointing up.
        this.distance = MathUtil.distance(this.posX, this.posY, this.goal.x, this.goal.y);
        this.angle = MathUtil.atan2(this.goal.x - this.posX, -(this.goal.y - this.posY));
    }

    public void spawnAtRandom() {
        // Only picks a new goal and does not move the animal. Each coordinate is randomBelowAlt of
        // six times the map's columns or rows, multiplied by 4 through << 2.
        Point g = new Point(MathUtil.randomBelowAlt(GameMap.mapCols * 6) << 2, MathUtil.randomBelowAlt(GameMap.mapRows * 6) << 2);
        this.goal = g;
    }

    public void reset() {
        // Makes the current position the start of the next walk and zeroes velocity, so update
        // takes the idle branch on the next tick.
        this.action = 0;
        this.targetX = this.posX;
        this.targetY = this.posY;
        this.moveX = 0;
        this.moveY = 0;
        this.velocity = 0;
    }

    public static Animal findById(Vector list, int id) {
        // Linear search that returns the first animal whose id matches, or null. Every element
        // must be an Animal, or the cast throws.
        int len = list.size();
        for (int i = 0; i < len; i++) {
            if (((Animal) list.elementAt(i)).id == id) {
                return (Animal) list.elementAt(i);
            }
        }
        return null;
    }
    /**
     * Static, so these four flags are shared by all animals.
     */
    public static boolean[] feedPlaced = new boolean[4];
    /**
     * Tick count of the current walk, used as its length along the aimed angle.
     */
    private int velocity;
    private int angle;
    public int distance;
    public int variant;
    /**
     * Ticks left before the next walk starts; startTreatment sets it to 60.
     */
    public int waitTicks;
    public boolean moving;
    public int age;
    /**
     * Percentage from 0 to 100, drawn as the fill of the bar in paint.
     */
    public int energy;
    public boolean done;
    /**
     * Two disease flags, each drawn as its own sickIcon frame to the left or right above the bar.
     */
    public boolean[] diseases = new boolean[2];
    public byte type;
    /**
     * Transform the sprite is drawn with: 0, or GameObject.idleAction (mirrored) when facing left.
     */
    public byte facing;
    /**
     * The server's id of the animal; id is its place in the farm's list, which is what the farm
     * requests send.
     */
    public int uid;
    /**
     * Eggs or milk waiting to be collected.
     */
    public int productCount;
    public boolean hungry;
    /**
     * Set while the animal walks to its trough or bowl after food was put there (Animal.feedPlaced).
     */
    public boolean returning;
    /**
     * Whether the animal answers the next call to its trough; cleared when it has eaten, set
     * again by FarmScreen.refreshAnimals.
     */
    public boolean active = true;

    /**
     * Stops the animal and keeps it still for a while, so that the player can walk up to it and
     * give it the medicine.
     */
    public final void startTreatment() {
        reset();
        this.waitTicks = 60;
    }
    /**
     * Frame numbers indexed first by action (0 idle, 1 walking, 2 the random action), then by
     * dataIndex. Walking alternates frames 0 and 1 every three ticks.
     */
    private static final byte[][] frames = new byte[][]{new byte[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1}, new byte[]{0, 0, 0, 1, 1, 1, 0, 0, 0, 1, 1, 1}, new byte[]{2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2}};
    private static final byte[][] altFrames = new byte[][]{new byte[12], new byte[]{0, 0, 0, 1, 1, 1, 0, 0, 0, 1, 1, 1}, new byte[]{2, 2, 2, 3, 3, 3, 2, 2, 2, 3, 3, 3}};
    public Point goal;
    public int tickCount = 0;
}
