/*
 * Simulates and draws a fishing line as a chain of points hanging from a player's rod. attachTo
 * sets the two rod hooks and starts a cast countdown that update runs before advance collapses the
 * chain onto a hook. Each update call then flings the tip out and relaxes the links with two
 * constraint passes until none is stretched, when state becomes 1 and the bobber floats, drifts
 * and spawns ripples. The hooked, anchored and resetRequested flags, which this class only reads
 * or clears, switch update into reeling, settling or re-attaching. draw renders screenSegments,
 * the mirrored copy update rebuilds each step.
 */
package com;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;

public final class Rope {

    /**
     * Both ripples start with x at -10, which update treats as unplaced, and with z 15 apart so
     * their rings grow out of step.
     */
    public Rope() {
        hookPoints = new Point[2];
        for (int i = 0; i < 2; i++) {
            hookPoints[i] = new Point(-10, 0, i * 15);
        }
        hooks = new Point[2];
        hooks[0] = new Point();
        hooks[1] = new Point();
        segments = new Point[segmentCount];
        screenSegments = new Point[segmentCount];
        for (int i = 0; i < segmentCount; i++) {
            segments[i] = new Point();
            screenSegments[i] = new Point();
        }
        anchorHead = new Point(0, 0, -1);
        targetPoint = new Point(0, 0, -1);
        cursorPoint = new Point();
    }

    /**
     * If randomBelowAlt(4) gives 2, dropSpeed is -12, so the tip first rises 12 units, then one
     * less each step.
     */
    public final void reset() {
        tickCount = 0;
        state = 0;
        dropSpeed = -(10 + MathUtil.randomBelowAlt(4));
        pendingTimer = -1;
        hooked = false;
        anchored = false;
        baseY = -1;
        settled = false;
    }

    /**
     * direction becomes 1 when the map cell after the one ten units above the player holds one of
     * the listed codes, otherwise -1.
     */
    public final void attachTo(PlayerAvatar player) {
        owner = player;
        int mapIdx = GameMap.cellIndexAt(player.posX, player.posY - 10);
        if (GameMap.cellCodes[mapIdx + 1] == 18 || GameMap.cellCodes[mapIdx + 1] == 21 || GameMap.cellCodes[mapIdx + 1] == 116) {
            direction = 1;
        } else {
            direction = -1;
        }
        reset();
        pendingTimer = 0;
        targetIndex = 0;
        WearableItem animFrame = Assets.findWorn(player.inventory, 70);
        FrameData slot3 = Assets.frames[animFrame.frameIds[3]];
        FrameData slot14 = Assets.frames[animFrame.frameIds[14]];
        int sx = player.posX;
        int sy = player.posY;
        // Hooks sit at the right edge of the worn item's frames in slots 3 and 14, one unit lower;
        // launchFrom and advance read them.
        hooks[0].x = sx + animFrame.offsetX[3] + slot3.width;
        hooks[0].y = sy + animFrame.offsetY[3] + 1;
        hooks[1].x = sx + animFrame.offsetX[14] + slot14.width;
        hooks[1].y = sy + animFrame.offsetY[14] + 1;
        anchorHead.z = -1;
        if (player == GameMidlet.localPlayer) {
            player.resetPose();
            player.setState(PlayerAvatar.STATE_REELING);
        }
    }

    /**
     * The nonzero tickCount enables the physics in update, and every point collapses onto hook 1
     * so the chain is flung out from there.
     */
    public final void advance() {
        tickCount++;
        segmentLength = baseLength;
        for (int i = 0; i < segmentCount; i++) {
            segments[i].x = hooks[1].x;
            segments[i].y = hooks[1].y;
        }
    }

    /**
     * update calls this for owners other than the local player, alternating the root between hooks
     * to animate reeling.
     */
    public final void launchFrom(int side) {
        segments[0].x = hooks[side].x;
        segments[0].y = hooks[side].y;
        if (side == 1) {
            owner.state = PlayerAvatar.STATE_REELING;
        } else {
            owner.state = PlayerAvatar.STATE_FISHING;
        }
    }

    public final void update() {
        if (owner == null) {
            return;
        }
        // Every fourth frame the tip sits a tenth of the tension inside maxX, so tension 200 gives
        // maxX - 20; a draw of 4 puts y at baseY - 1.
        if (owner == GameMidlet.localPlayer && hooked && !anchored && main.GameCanvas.frameCounter % 4 == 2) {
            segments[Rope.segmentCount - 1].x = FishingScreen.getInstance().maxX - FishingScreen.getInstance()
                    .tension / 10;
            if (baseY == -1) {
                baseY = segments[Rope.segmentCount - 1].y;
            }
            segments[Rope.segmentCount - 1].y = baseY + 3 - MathUtil.randomBelowAlt(6);
        }
        if (tickCount != 0) {
            int i;
            // Floating: the middle points sink 6 per step, leaving the root and the last two
            // points alone.
            if (state == 1) {
                for (i = 1; i < segmentCount - 2; i++) {
                    segments[i].y += 6;
                }
                // With a catch shown the chain shifts -6 at count 1 and +6 at counts 5 to 7, then
                // after count 14 pauses swingRest steps before restarting.
                if (settled && targetIndex > 0) {
                    swingCounter++;
                    if (swingCounter < 2) {
                        for (i = 1; i < segmentCount; i++) {
                            segments[i].x -= 6;
                        }
                    } else if (swingCounter > 4 && swingCounter < 8) {
                        for (i = 1; i < segmentCount; i++) {
                            segments[i].x += 6;
                        }
                    } else if (swingCounter > 14) {
                        swingRest--;
                        if (swingRest < 0) {
                            swingCounter = 0;
                            swingRest = MathUtil.randomBelowAlt(20);
                        }
                    }
                } else {
                    swingRest = MathUtil.randomBelowAlt(20);
                }
                if (segmentLength == baseLength) {
                    segmentLength = 7;
                }
            }
            boolean active = false;
            int tipIdx = segmentCount - 1;
            // While floating and unanchored the tip is left out, since the drift code places it.
            int limit = anchored ? 0 : 1;
            // Pull each segment back toward its predecessor when the link is too long.
            for (i = 1; i < segmentCount - state * limit; i++) {
                int dist = MathUtil.distance(segments[i].x, segments[i].y, segments[i - 1].x, segments[i - 1].y);
                if (dist > segmentLength + 1) {
                    active = true;
                    dist -= segmentLength;
                    int angle = 0;
                    angle = MathUtil.atan2(segments[i - 1].x - segments[i].x, -(segments[i - 1].y - segments[i].y));
                    // Products are shifted right by 10 as fixed point; a link 15 long with
                    // segmentLength 11 moves the point 4 units toward its predecessor.
                    int cx = dist * MathUtil.cos(MathUtil.normalizeAngle(angle)) >> 10;
                    int cy = -(dist * MathUtil.sin(MathUtil.normalizeAngle(angle))) >> 10;
                    segments[i].x += cx;
                    segments[i].y += cy;
                }
            }
            // Above owner.posY + 5 the tip flies 10 units in x and dropSpeed in y, with dropSpeed
            // growing each step, tracing an arc.
            if (segments[tipIdx].y < owner.posY + 5) {
                segments[tipIdx].x += 10;
                segments[tipIdx].y += dropSpeed;
                dropSpeed++;
            }
            // Pull each segment toward its successor, walking back from the tip.
            if (!anchored) {
                for (i = tipIdx - 1; i > 0; i--) {
                    int dist = MathUtil.distance(segments[i].x, segments[i].y, segments[i + 1].x, segments[i + 1].y);
                    if (dist > segmentLength + 1) {
                        active = true;
                        int angle = MathUtil.atan2(segments[i + 1].x - segments[i].x, -(segments[i + 1].y - segments[i].y));
                        int cx = (dist -= segmentLength) * MathUtil.cos(MathUtil.normalizeAngle(angle)) >> 10;
                        int cy = -(dist * MathUtil.sin(MathUtil.normalizeAngle(angle))) >> 10;
                        segments[i].x += cx;
                        segments[i].y += cy;
                    }
                }
            }
            // No stretched link in either pass means the chain has come to rest.
            if (!active) {
                state = 1;
            }
        }
        // Every fourth frame the owner alternates fishing and reeling; advance runs only on a
        // fishing-to-reeling switch after more than 16 ticks.
        if (pendingTimer != -1) {
            pendingTimer++;
            if (main.GameCanvas.frameCounter % 4 == 2) {
                if (owner.state == PlayerAvatar.STATE_FISHING) {
                    owner.state = PlayerAvatar.STATE_REELING;
                    if (pendingTimer > 16) {
                        advance();
                        pendingTimer = -1;
                    }
                } else {
                    owner.state = PlayerAvatar.STATE_FISHING;
                }
            }
        }
        if (hooked) {
            if (segmentLength > 4 && main.GameCanvas.frameCounter % 6 == 3) {
                segmentLength--;
            }
            if (!anchored && main.GameCanvas.frameCounter % 6 == 3 && owner != GameMidlet.localPlayer) {
                if (owner.state == 2) {
                    launchFrom(1);
                } else {
                    launchFrom(0);
                }
            }
            // Settling: links snap to 2, and once no neighbours are more than one unit apart in x
            // the line is marked settled.
            if (anchored && segmentLength <= 4) {
                segmentLength = 2;
                int stuck = 0;
                if (!settled) {
                    for (int i = 0; i < segmentCount - 1; i++) {
                        int mode = 1;
                        if (MathUtil.abs(segments[i + 1].x - segments[i].x) > mode) {
                            stuck++;
                        }
                    }
                }
                if (stuck == 0 && !settled) {
                    anchorHead.z = -2;
                    settled = true;
                }
            }
        }
        // A requested reset waits for owner state 2 or 13, then re-attaches from the owner's
        // current spot.
        if (resetRequested && (owner.state == 2 || owner.state == 13)) {
            attachTo(owner);
            resetRequested = false;
        }
        int mapVal;
        // Ripples grow 1 per step, 2 when hooked; past cycleLength (35 when hooked) z returns to
        // 0, and next step the ripple moves onto the bobber's screen position.
        if (state != 0) {
            for (int i = 0; i < 2; i++) {
                if (hookPoints[i].z == 0 || hookPoints[i].x == -10) {
                    hookPoints[i].x = screenSegments[segmentCount - 2].x;
                    hookPoints[i].y = screenSegments[segmentCount - 2].y;
                }
                if (hooked) {
                    hookPoints[i].z += 2;
                } else {
                    hookPoints[i].z++;
                }
                if (hookPoints[i].z > cycleLength + (hooked ? 10 : 0)) {
                    hookPoints[i].z = 0;
                }
            }
        }
        // The first floating step records the tip as anchorHead, cursor and target.
        if (!hooked && !anchored && state == 1) {
            if (anchorHead.z == -1) {
                anchorHead.y = segments[segmentCount - 1].y;
                targetPoint.y = segments[segmentCount - 1].y;
                cursorPoint.y = segments[segmentCount - 1].y;
                anchorHead.x = segments[segmentCount - 1].x;
                targetPoint.x = segments[segmentCount - 1].x;
                cursorPoint.x = segments[segmentCount - 1].x;
                anchorHead.z = 0;
                swingDelay = -1;
            }
            int cdx = cursorPoint.x - targetPoint.x;
            int cdy = cursorPoint.y - targetPoint.y;
            if (swingDelay > 0) {
                swingDelay--;
            }
            // On odd frames, once any delay ends, the cursor steps one unit toward the target per
            // axis and the tip follows.
            if (swingDelay <= 0 && main.GameCanvas.frameCounter % 2 == 1) {
                if (MathUtil.abs(cdx) > 0) {
                    if (cdx > 0) {
                        cursorPoint.x--;
                    } else {
                        cursorPoint.x++;
                    }
                    segments[segmentCount - 1].x = cursorPoint.x;
                }
                if (MathUtil.abs(cdy) > 0) {
                    if (cdy > 0) {
                        cursorPoint.y--;
                    } else {
                        cursorPoint.y++;
                    }
                    segments[segmentCount - 1].y = cursorPoint.y;
                }
            }
            // cdx and cdy predate the step, so a new target comes the step after arrival;
            // anchorHead.x 100 with a draw of 15 gives target x 95.
            if (MathUtil.abs(cdx) <= 0 && MathUtil.abs(cdy) <= 0) {
                swingDelay = 50 + MathUtil.randomBelowAlt(100);
                targetPoint.x = anchorHead.x + 10 - MathUtil.randomBelowAlt(20);
                targetPoint.y = anchorHead.y + MathUtil.randomBelowAlt(6);
            }
        }
        // Mirror the rope around the host according to the facing direction.
        for (int i = 0; i < segmentCount; i++) {
            // With posX 50, x 80 and direction -1, screen x is 20; the bobber keeps its old x when
            // the change is at most one unit.
            mapVal = segments[i].x - owner.posX;
            if (!(i == segmentCount - 2 && MathUtil.abs(screenSegments[i].x - (owner.posX + direction * mapVal)) <= 1)) {
                screenSegments[i].x = owner.posX + direction * mapVal;
            }
            screenSegments[i].y = segments[i].y;
        }
    }

    public final void draw(Graphics canvas) {
        if (resetRequested || pendingTimer != -1) {
            return;
        }
        int i;
        // colors has two entries, so GameMap.timeOfDay must be 0 or 1; a ripple with z 20 is a 20
        // by 10 rounded ring centred on its point.
        if (state != 0 && !anchored && hookPoints[0].x > Camera.viewX && hookPoints[0].x < Camera.viewX + main.GameCanvas.screenWidth) {
            canvas.setColor(colors[GameMap.timeOfDay]);
            for (i = 0; i < 2; i++) {
                canvas.drawRoundRect(hookPoints[i].x - hookPoints[i].z / 2, hookPoints[i].y - hookPoints[i].z / 4, hookPoints[i].z,
                        hookPoints[i].z / 2, hookPoints[i].z, hookPoints[i].z);
            }
        }
        canvas.setColor(8685448);
        if ((screenSegments[0].x <= Camera.viewX || screenSegments[0].x >= Camera.viewX + main.GameCanvas.screenWidth) && (screenSegments[segmentCount - 1].x <= Camera.viewX || screenSegments[segmentCount - 1].x >= Camera.viewX + main.GameCanvas.screenWidth)) {
            return;
        }
        // Floating drops the bobber-to-tip link; links ending 20 or more below the owner are
        // skipped.
        for (i = 0; i < segmentCount - 1 - state; i++) {
            if (screenSegments[i + 1].y < owner.posY + 20) {
                canvas.drawLine(screenSegments[i].x, screenSegments[i].y, screenSegments[i + 1].x, screenSegments[i + 1].y);
            }
        }
        if (state == 0 && screenSegments[segmentCount - 1].y < owner.posY + 10) {
            canvas.setColor(0);
            canvas.fillRect(screenSegments[segmentCount - 1].x, screenSegments[segmentCount - 1].y, 2, 2);
        }
        // Anchor 3 is HCENTER | VCENTER, centring the bobber on the second-to-last point.
        canvas.drawImage(FishingScreen.getInstance().img_bobber, screenSegments[segmentCount - 2].x, screenSegments[segmentCount - 2].y, 3);
        // Frames 0 and 1 alternate every three draws; the catch sprite shows on frames 6 to 9 of
        // every 10.
        if (anchored && targetIndex > 0) {
            frameAnim++;
            if (frameAnim >= 6) {
                frameAnim = 0;
            }
            FishingScreen.getInstance().img_tinhuong.drawFrame(0 + frameAnim / 3, screenSegments[segmentCount - 2].x + 2, screenSegments[segmentCount - 2].y + 4, 0, 24, canvas);
            ItemSprite boneAnim;
            if (main.GameCanvas.frameCounter % 10 > 5 && (boneAnim = Assets.getItemSprite(targetIndex)) != null) {
                boneAnim.draw(canvas, owner.posX, owner.posY - 55, 3);
            }
        }
    }

    /**
     * The last point is the tip; the one before it carries the bobber.
     */
    public static int segmentCount = 13;

    private static int baseLength = 11;

    public int direction = 1;
    public PlayerAvatar owner;

    Point[] segments;
    Point[] screenSegments;
    private Point[] hooks;

    private int tickCount = 0;
    /**
     * advance sets baseLength, floating cuts it to 7, reeling to 4, settling to 2.
     */
    int segmentLength = baseLength;
    private int dropSpeed = -8;
    /**
     * 0 while the line flies out, 1 once it rests; it also trims loop bounds in update and draw.
     */
    int state = 0;
    int pendingTimer = -1;
    private int cycleLength = 25;
    /**
     * -1 until attachTo sets 0; above 0 it enables the sway and the catch sprite.
     */
    int targetIndex = -1;

    private int baseY = -1;
    private int swingDelay;

    boolean hooked = false;
    boolean anchored = false;
    boolean resetRequested = false;

    private boolean settled = false;

    private Point[] hookPoints;
    private Point anchorHead;
    private Point targetPoint;
    private Point cursorPoint;
    private static int[] colors = {0xbfe9f2, 0x9dccd7};
    private int swingCounter = 0;
    private int swingRest = 0;
    private int frameAnim = 0;
}
