/*
 * Builds and runs one tile map of the game. loadMap reads a map resource of one byte per cell and
 * fills two row-major grids held in static fields: cellCodes, which picks the tile drawn, and
 * cellTypes, which picks the behaviour. While it reads, it also builds the sprites list and
 * records positions in other screens, then sets loaded. Until loaded is set, painting, cell
 * actions and the bus update do nothing. Each frame, update moves actors and sprites and tracks a
 * focus target near the local player, and paintMap then paintSprites draw the scene.
 * handleCellAction maps the type of a touched cell to a screen or a network request.
 */
package com;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

public final class GameMap {
    /**
     * Holds mapId - 1 once a map has loaded and -1 before the first load; loadMap still reads the
     * previous value to choose the arrival cell and to decide whether the bus starts.
     */
    public static int currentMap = -1;

    /**
     * Vertical strip of 24x24 tiles in which a cell code is the row: paintMap copies the region at
     * y = 24 * code. It is rebuilt only when the time of day changes or before the first load.
     */
    private static Image tileSheet;
    public static Image denImage;
    public static Image shadowImage;
    /**
     * Stays null when mapTable has -1 for the map or the map id is outside the table; paintMap
     * then fills the view with colour 1 instead.
     */
    private static Image backdrop;

    /**
     * Indexed by sprite id: addSprite stores the image for id n in slot n, and slot 15 holds the
     * shop prompt image. loadMap clears every slot, so only the current map's images are held.
     */
    public static Image[] tileImages = new Image[19];

    /**
     * One entry per cell, at index row * mapCols + col; -1 means nothing is drawn for that cell.
     */
    public static short[] cellCodes;
    /**
     * Derived in loadMap from the map file's byte count divided by mapRows.
     */
    public static short mapCols;
    public static short mapRows;
    /**
     * Set to 24 by every load; paintMap still uses the literal 24 for tile sizes, so the two must
     * stay equal.
     */
    public static short tileSize;
    /**
     * Behaviour type per cell, in the same layout as cellCodes: 39 and 51 are walkable, 48 is the
     * default for other cells, -1 marks a bus stop, and most other values select a case in
     * handleCellAction.
     */
    public static byte[] cellTypes;

    // Backdrop id per map, -1 when the map has none
    public static byte[] mapTable = {
        1, 1, 1, 1, 1, 1, 1, 1, 1, 0,
       -1, 1, 1, 3, 3, 3, 3, -1, -1, -1,
       -1, -1, -1, -1, 2, 2
    };
    /**
     * 0 between 6:00 and 17:59 and 1 otherwise; it indexes bgColors and selects the backdrop and
     * tile palette.
     */
    public static byte timeOfDay = 0;

    /**
     * Scenery, name tags, shop prompts and sprite items, sorted by y once at load time. actors
     * holds GameObjects, the local player among them, and effects holds FilledRects; paintSprites
     * casts the elements to those types.
     */
    public static Vector sprites = new Vector<>();
    public static Vector actors = new Vector<>();
    public static Vector effects = new Vector<>();

    /**
     * Chosen once in the constructor; when it is 0, spawnDecor adds no night dots on any map.
     */
    private static int showStars = 0;
    /**
     * Null at night or before the first load; otherwise four cloud positions in world pixels. It
     * is replaced as a whole rather than changed in place.
     */
    private Point[] windCloudList;
    /**
     * Night sky dots: x is relative to the scrolling backdrop, y is an absolute screen height
     * above the map, and z indexes minimapColors.
     */
    private static Vector decor = new Vector<>();

    private static int[] minimapColors = {
        15853390, 15006199, 8183509, 12254198
    };

    /**
     * Set by loadMap when connected and the previous map index is not 60, 10 or 61;
     * paintTransition clears it once the bars have fully opened.
     */
    public boolean showTransition = false;
    /**
     * False for the whole of loadMap and after a failed load.
     */
    private boolean loaded = false;
    /**
     * Another actor within two tiles of the local player on both axes, chosen in update or moved
     * by cycleTarget; paintSprites draws an arrow over it.
     */
    public static GameObject focusTarget;
    public static MenuItem continueButton;

    /**
     * Sky fill colour, indexed by timeOfDay.
     */
    private static int[] bgColors = {6143735, 21};

    /**
     * Half the height of the open gap between the two transition bars; it grows by 15 per painted
     * frame once the map has loaded.
     */
    private int transitionY = 0;
    /**
     * lastTimeOfDay and lastBackdropId cache what the loaded images were built for. Because both
     * start at -1, the first load always builds the tile sheet.
     */
    private static int lastTimeOfDay = -1;
    private static int lastBackdropId = -1;
    private static BusAnimation busAnimation = new BusAnimation();
    /**
     * Busy icon frame shown while a load is still running, kept between 0 and 7.
     */
    private int transitionFrame = 0;

    /**
     * Current heads of the three lists while paintSprites merges them by y.
     */
    private Widget nearestActor;
    private Widget nearestSprite;
    private Widget nearestEffect;
    /**
     * farSentinel is given posY 10000 on every paint, and both sentinels are built at 10000,
     * 10000. A list that runs out is represented by a sentinel, so comparisons choose the other
     * lists. The merge therefore needs every real object to have a posY below 10000.
     */
    private GameObject farSentinel = new GameObject();
    private MapObject farSpriteSentinel = new MapObject(10000, 10000);
    private int actorIndex;
    private int spriteIndex;
    private int effectIndex;
    /**
     * Cycles from 0 to 5; halving it moves the focus arrow up by 0 to 2 pixels.
     */
    private int targetBobFrame;

    /**
     * Loads the two shared images from the effect archive and disposes the archive before anything
     * else opens one. The continue button's action cycles the focus target of this map.
     */
    public GameMap() {
        new FilledRect(10000, 10000);
        targetBobFrame = 0;
        ResourceArchive.load("/effect.av");
        denImage = ResourceArchive.getImage("den");
        shadowImage = ResourceArchive.getImage("shadow");
        ResourceArchive.dispose();
        continueButton = new MenuItem("Ti\u1ebfp", new CycleTargetAction(this));
        showStars = MathUtil.randomBelowAlt(2);
    }

    /**
     * Per-frame step; the camera follows the player before anything moves.
     */
    public final void update() {
        Camera.getInstance().followPlayer();
        if(actors.size() > 0) {
            for(int i = 0; i < actors.size(); i ++) {
                Widget widget;
                (widget = (Widget)actors.elementAt(i)).update();
            }

            // Actors are sorted again every frame because their update may change posY, and
            // paintSprites needs each list sorted. Sprites are only updated here and keep the
            // order from load time.
            actors = sortByY(actors);
        }
        if(effects.size() > 0)
            effects = sortByY(effects);
        if(sprites.size() > 0) {
            for(int j = 0; j < sprites.size(); j++){
                MapObject mapObject;
                (mapObject = (MapObject)sprites.elementAt(j)).update();
            }
        }
        if(FlowerEffect.instance != null)
            FlowerEffect.getInstance().update();
        // Clouds drift one pixel left per frame. When a cloud is more than 100 pixels left of the
        // view, it jumps past the right edge. For example, with viewX 0 and a screen 240 wide, the
        // new x is 270 plus a random multiple of 50, and the new y lies at -110 or higher up in
        // steps of 10.
        Point[] clouds = windCloudList;
        if(clouds != null) {
            for(int k = 0; k < clouds.length; k++) {
                clouds[k].x--;
                if(clouds[k].x < Camera.viewX - 100) {
                    clouds[k].x = Camera.viewX + GameCanvas.screenWidth + 30 + MathUtil.randomBelowAlt(10) * 50;
                    clouds[k].y = -110 - MathUtil.randomBelowAlt(6) * 10;
                }
            }

        }
        int actorCount;
        // Focus handling needs the player plus at least one other actor and a loaded map. The
        // range test is distance / tileSize < 2, so with tileSize 24 an offset of 47 pixels counts
        // as near and an offset of 48 does not. The first actor that qualifies in the y-sorted
        // list is taken.
        if((actorCount = actors.size()) >= 2 && currentMap != -1) {
            if(focusTarget == null) {
                for(int i = 0; i < actorCount; i++) {
                    GameObject actor;
                    if((actor = (GameObject)actors.elementAt(i)) != GameMidlet.localPlayer && MathUtil.abs(actor.posX - GameMidlet.localPlayer.posX) / tileSize < 2 && MathUtil.abs(actor.posY - GameMidlet.localPlayer.posY) / tileSize < 2) {
                        focusTarget = actor;
                        if(actor instanceof PlayerAvatar)
                            ParkScreen.visitTarget = (PlayerAvatar)actors.elementAt(i);
                        break;
                    }
                }

            } else
            if(MathUtil.abs(focusTarget.posX - GameMidlet.localPlayer.posX) / tileSize >= 2 || MathUtil.abs(focusTarget.posY - GameMidlet.localPlayer.posY) / tileSize >= 2) {
                focusTarget = null;
                ParkScreen.visitTarget = null;
            }
        }
        if(BusAnimation.active && loaded)
            busAnimation.update();
    }

    /**
     * Finds the current target's position by id, then searches forward for the next other actor
     * within two tiles. If none is found, it wraps to the start, up to and including the old
     * position, so a lone target in range is picked again. focusTarget ends null when no actor
     * qualifies, and current stays 0 if the id is not found.
     */
    public static void cycleTarget() {
        if(focusTarget == null)
            return;
        int current = 0;
        int count = actors.size();
        for(int k = 0; k < count; k++) {
            GameObject actor;
            if((actor = (GameObject)actors.elementAt(k)).id == focusTarget.id) {
                current = k;
                break;
            }
        }

        focusTarget = null;
        for(int k = current + 1; k < count; k++) {
            GameObject next = (GameObject)actors.elementAt(k);
            if(next != GameMidlet.localPlayer && Math.abs(next.posX - GameMidlet.localPlayer.posX) / tileSize < 2 && Math.abs(next.posY - GameMidlet.localPlayer.posY) / tileSize < 2) {
                focusTarget = next;
                if(next instanceof PlayerAvatar)
                    ParkScreen.visitTarget = (PlayerAvatar)actors.elementAt(k);
                break;
            }
        }

        if(focusTarget == null) {
            // Wrap around to the start of the list
            for(int k = 0; k <= current; k++) {
                GameObject candidate = (GameObject)actors.elementAt(k);
                if(candidate != GameMidlet.localPlayer && Math.abs(candidate.posX - GameMidlet.localPlayer.posX) / tileSize < 2 && Math.abs(candidate.posY - GameMidlet.localPlayer.posY) / tileSize < 2) {
                    focusTarget = candidate;
                    if(candidate instanceof PlayerAvatar)
                        ParkScreen.visitTarget = (PlayerAvatar)actors.elementAt(k);
                    return;
                }
            }

        }
    }

    /**
     * Clouds start inside or just right of the view, in steps of 20 pixels, at heights from -110
     * to -130; at night the list stays null.
     */
    private void initClouds() {
        windCloudList = null;
        if(timeOfDay == 1)
            return;
        // The clouds are made apart and put in place whole: the map is loaded by the network
        // thread while the game thread moves the clouds of the map before. Update and paint read
        // the list once, so the null above never falls between their check and their reads.
        Point[] clouds = new Point[4];
        for(int i = 0; i < clouds.length; i++) {
            int x = Camera.viewX + MathUtil.randomBelowAlt(GameCanvas.screenWidth / 20 + 5) * 20;
            int y = -110 - MathUtil.randomBelowAlt(3) * 10;
            clouds[i] = new Point(x, y);
        }
        windCloudList = clouds;

    }

    // Orders the objects by their y so lower ones are drawn later
    public static Vector sortByY(Vector vector) {
        // Sorts in place and returns the same Vector. After pass i, slot i holds the lowest posY
        // among the elements not yet placed, and ties are never swapped because the test is
        // strict. Example: y values 5, 3, 4 become 3, 5, 4 after the first pass and 3, 4, 5 after
        // the second.
        int count = vector.size();
        int i = 0;
        for(; i < count - 1; i++) {
            Widget first = (Widget)vector.elementAt(i);
            for(int j = i + 1; j < count; j++) {
                Widget other = (Widget)vector.elementAt(j);
                if(first.posY > other.posY) {
                    vector.setElementAt(first, j);
                    vector.setElementAt(other, i);
                    first = other;
                }
            }

        }

        return vector;
    }

    /**
     * Takes pixel coordinates; the -2 that tileAt returns outside the map is never walkable.
     */
    public static boolean isPassable(int x, int y) {
        int type = tileAt(x, y);
        return type == 39 || type == 51;
    }

    /**
     * Converts pixels to a cell type. Example: with mapCols 40, the pixel at x 50, y 30 is cell 1
     * * 40 + 2 = 42. It returns -2 when x is outside the map or the index runs past the grid.
     */
    public static int tileAt(int x, int y) {
        if(x < 0 || x > mapCols * tileSize)
            return -2;
        if(y / tileSize * mapCols + x / tileSize >= cellTypes.length)
            return -2;
        return cellTypes[y / tileSize * mapCols + x / tileSize];
    }

    /**
     * Same bounds tests as tileAt, but it returns the flat cell index, or -1, instead of the type.
     */
    public static int cellIndexAt(int x, int y) {
        if(x < 0 || x > mapCols * tileSize)
            return -1;
        if(y / tileSize * mapCols + x / tileSize >= cellTypes.length)
            return -1;
        return y / tileSize * mapCols + x / tileSize;
    }

    /**
     * Returns true when the cell type was handled, and false while loading or for unlisted types.
     */
    public final boolean handleCellAction(int x, int y) {
        if(!loaded)
            return false;
        int cellType;
        switch(cellType = tileAt(x, y)) {
        // Type -1 is the bus stop cell that loadMap sets; leaving map index 25 unloads the farm
        // images before the bus departs.
        case -1:
            GameCanvas.closeMenus();
            if(currentMap == 25) {
                FarmScreen.getInstance();
                FarmScreen.unloadImages();
            }
            busAnimation.start((byte)-1);
            break;

        // Park entrance types, from codes 134 to 142 and 157, 168, 169, 170 and 171; the cell type
        // itself is sent as the park to join.
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 11:
        case 13:
        case 14:
        case 15:
        case 16:
            GameCanvas.closeMenus();
            FishingSender.getInstance().sendJoinPark(cellType, -1);
            break;

        case 9:
            GameCanvas.showConfirm("B\u1ea1n c\u00f3 mu\u1ed1n tho\u00e1t kh\u00f4ng ?", new DoorExitAction(this));
            break;

        case 10:
            GameCanvas.closeDialog();
            GameCanvas.closeMenus();
            ParkScreen.getInstance().joinCasino();
            break;

        case 12:
            GameCanvas.showConfirm("B\u1ea1n c\u00f3 mu\u1ed1n tho\u00e1t kh\u00f4ng ?", new ReturnMainMenuAction(this));
            break;

        case 24:
            GameCanvas.closeDialog();
            FarmScreen.getInstance();
            FarmScreen.visitFarm(GameMidlet.localPlayer.id);
            break;

        case 25:
            FarmScreen.getInstance().resetFarm();
            break;

        case 27:
        case 56:
            ItemShop.getInstance().openSalon(GameMidlet.localPlayer);
            break;

        case 28:
            FarmScreen.getInstance().showShop();
            break;

        case 29:
            GameCanvas.closeDialog();
            FishingSender.getInstance().sendEnterPark(ParkScreen.parkId);
            break;

        // The four door cells that loadMap numbers on map index 10 become pending actions 0 to 3.
        case 30:
        case 31:
        case 32:
        case 33:
            ParkScreen.getInstance().setPendingAction(cellType - 30);
            break;

        case 36:
            ParkScreen.getInstance().showShopCategory("Kem", 4);
            break;

        case 37:
            ParkScreen.getInstance().showShopCategory("B\u00e1nh m\u1ef3", 5);
            break;

        case 42:
            // Converts to tile coordinates, matching the tile positions that spawnEntities used
            // when it marked type 42 cells. A record entry matches when its z equals currentMap +
            // 1, the raw map id. If no entry matches, the case still falls through and returns
            // true.
            y /= 24;
            x /= 24;
            if(Assets.dataRecords == null)
                break;
            for(int j = 0; j < Assets.dataRecords.size(); j++) {
                DataRecord record = (DataRecord)Assets.dataRecords.elementAt(j);
                for(int k = 0; k < record.entries.size(); k++) {
                    Point point;
                    if((point = (Point)record.entries.elementAt(k)).x == x && point.y == y && currentMap + 1 == point.z) {
                        Vector options;
                        (options = new Vector<>()).addElement(new MenuItem("OK", new DownloadLinkAction(GameCanvas.instance, record)));
                        options.addElement(new MenuItem("\u0110\u00f3ng", new CloseDialogAction(GameCanvas.instance)));
                        GameCanvas.showDialog(record.subtitle, options);
                        return true;
                    }
                }

            }

            break;

        case 43:
            FarmScreen.getInstance().feedAnimal(2);
            break;

        case 44:
            FarmScreen.getInstance().feedAnimal(1);
            break;

        case 45:
            FarmScreen.getInstance().feedAnimal(3);
            break;

        case 46:
            FarmScreen.getInstance();
            FarmScreen.collectProducts(1);
            break;

        case 47:
            FarmScreen.getInstance();
            FarmScreen.collectProducts(0);
            break;

        case 49:
            FarmScreen.getInstance().showStorage();
            break;

        case 52:
            FarmScreen.getInstance().showFarmMenu();
            break;

        case 53:
            FarmScreen.getInstance();
            FarmScreen.showFriendList();
            break;

        case 54:
            // Only this case passes on the callee's result instead of returning true.
            return FishingScreen.getInstance().castLine(x, y);

        case 55:
            GameCanvas.closeDialog();
            MessageSender.getInstance().requestRechargeList();
            break;

        case 57:
            GameCanvas.closeMenus();
            ParkScreen.getInstance().selectTarget((byte)1);
            break;

        case 58:
            ParkScreen.getInstance().selectTarget((byte)2);
            break;

        case 59:
            ParkScreen.getInstance().selectTarget((byte)3);
            break;

        case 62:
            GameCanvas.closeMenus();
            ParkScreen.getInstance().selectTarget((byte)6);
            break;

        case 63:
            ParkScreen.getInstance().selectTarget((byte)7);
            break;

        case 64:
            ParkScreen.getInstance().selectTarget((byte)8);
            break;

        case 66:
            FishingScreen.getInstance().showMenu();
            break;

        default:
            return false;
        }
        return true;
    }

    /**
     * Translates by the camera so everything after it is drawn in world coordinates.
     */
    public final void paintMap(Graphics g) {
        if(!loaded)
            return;
        g.translate(-Camera.viewX, -Camera.viewY);
        g.setColor(5953517);
        g.fillRect(0, -GameCanvas.centerX, tileSize * mapCols, GameCanvas.screenHeight);
        if(backdrop == null) {
            g.setColor(1);
            g.fillRect(Camera.viewX, Camera.viewY, GameCanvas.screenWidth, GameCanvas.screenHeight);
        } else {
            g.setColor(bgColors[timeOfDay]);
            g.fillRect(Camera.viewX, Camera.viewY, GameCanvas.screenWidth, GameCanvas.screenHeight);
            // The backdrop scrolls at a quarter of the camera speed
            int backdropX = (Camera.viewX * 30) / 120;
            int firstTile = (Camera.viewX - backdropX) / 96;
            for(int tile = firstTile; tile <= firstTile + GameCanvas.screenWidth / 96 + 1; tile++)
                g.drawImage(backdrop, backdropX + tile * 96, -(94 - tileSize + tileSize / 2), 0);

            int decorCount = decor.size();
            if(decorCount > 0) {
                for(int d = 0; d < decorCount; d++) {
                    Point point = (Point)decor.elementAt(d);
                    // Dots are offset by the backdrop scroll and drawn only when strictly inside
                    // the view horizontally.
                    if(point.x + backdropX > Camera.viewX && point.x + backdropX < Camera.viewX + GameCanvas.screenWidth) {
                        g.setColor(minimapColors[point.z]);
                        g.fillRect(point.x + backdropX, point.y, 1, 1);
                    }
                }

            }
            Point[] clouds = windCloudList;
            if(clouds != null) {
                for(int c = 0; c < clouds.length; c++)
                    g.drawImage(CityMapScene.cloudImages[0], clouds[c].x, clouds[c].y, 0);

            }
        }
        if(FlowerEffect.instance != null) {
            FlowerEffect.getInstance();
            FlowerEffect.drawStreaks(g);
        }
        // Columns are clipped to the view, with one extra for a partly visible tile, and capped at
        // mapCols. Rows always start at 0.
        int endCol = (Camera.viewX + GameCanvas.screenWidth) / tileSize + 1;
        if(endCol > mapCols)
            endCol = mapCols;
        int endRow = (Camera.viewY + GameCanvas.screenHeight) / tileSize + 1;
        if(endRow > mapRows)
            endRow = mapRows;
        int startCol = Camera.viewX / tileSize;
        if(startCol < 0)
            startCol = 0;
        for(int row = 0; row < endRow; row++) {
            for(int col = startCol; col < endCol; col++)
                if(cellCodes[row * mapCols + col] != -1)
                    g.drawRegion(tileSheet, 0, 24 * cellCodes[row * mapCols + col], 24, 24, 0, col * 24, row * 24, 0);

        }

    }

    /**
     * Resets the translation left by paintMap and draws two bars of colour 1 that meet at centerY.
     * While loading, the gap stays closed and the busy icon spins. Once loaded, the gap opens by
     * 15 per call: with centerY 160 it takes 11 calls (165 >= 160), after which the transition
     * ends.
     */
    public final void paintTransition(Graphics graphics) {
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        if(showTransition) {
            graphics.setColor(1);
            graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.centerY - transitionY);
            graphics.fillRect(0, GameCanvas.centerY + transitionY, GameCanvas.screenWidth, GameCanvas.centerY - transitionY);
            if(loaded) {
                transitionY += 15;
            } else {
                if(transitionFrame >= 8)
                    transitionFrame = 0;
                ChoiceBubble.busyIcon.drawFrame(transitionFrame++, GameCanvas.centerX, GameCanvas.centerY, 0, 3, graphics);
            }
            if(transitionY >= GameCanvas.centerY) {
                transitionY = 0;
                showTransition = false;
            }
        }
    }

    /**
     * Needs every list sorted by posY. On equal y values, an actor is painted only when strictly
     * above both others, and a sprite wins only when strictly above the effect; the effect is
     * painted otherwise.
     */
    public final void paintSprites(Graphics g) {
        if(!loaded)
            return;
        actorIndex = 0;
        spriteIndex = 0;
        effectIndex = 0;
        farSentinel.posX = 10000;
        farSentinel.posY = 10000;
        // Merge the three sorted lists so everything is drawn in y order
        while(actorIndex < actors.size() || spriteIndex < sprites.size() || effectIndex < effects.size()) {
            nearestActor = farSentinel;
            nearestSprite = farSpriteSentinel;
            nearestEffect = farSentinel;
            if(actorIndex < actors.size())
                nearestActor = (GameObject)actors.elementAt(actorIndex);
            if(spriteIndex < sprites.size())
                nearestSprite = (MapObject)sprites.elementAt(spriteIndex);
            if(effectIndex < effects.size())
                nearestEffect = (FilledRect)effects.elementAt(effectIndex);
            if(nearestActor.posY < nearestSprite.posY && nearestActor.posY < nearestEffect.posY) {
                nearestActor.paint(g);
                actorIndex ++;
            } else
            if(nearestSprite.posY < nearestEffect.posY) {
                nearestSprite.paint(g);
                spriteIndex ++;
            } else {
                nearestEffect.paint(g);
                effectIndex ++;
            }
        }
        if(FlowerEffect.instance != null) {
            FlowerEffect.getInstance();
            FlowerEffect.draw(g);
        }
        // The arrow is drawn after every sprite so it stays on top, 45 pixels above the target and
        // centred, since anchor 3 is HCENTER | VCENTER.
        if(focusTarget != null && loaded) {
            if(targetBobFrame >= 6)
                targetBobFrame = 0;
            g.drawImage(ParkScreen.arrowFocusImage, focusTarget.posX, focusTarget.posY - 45 - targetBobFrame / 2, 3);
            targetBobFrame++;
        }
        if(BusAnimation.active)
            busAnimation.draw(g);
    }

    /**
     * Runs after loadMap has set currentMap to the new map index. Dots appear only at night and
     * when showStars is not 0, 15 per map. Maps 9 and 12 place them between -98 and -138, and
     * other maps between -38 and -128.
     */
    private static void spawnDecor() {
        decor.removeAllElements();
        if(timeOfDay == 0 || showStars == 0)
            return;
        if(currentMap == 9 || currentMap == 12) {
            for(int i = 0; i < 15; i++)
                decor.addElement(new Point(MathUtil.randomBelowAlt(mapCols) * 24, -(98 + MathUtil.randomBelowAlt(5) * 10), MathUtil.randomBelowAlt(4)));

        } else {
            for(int j = 0; j < 15; j++)
                decor.addElement(new Point(MathUtil.randomBelowAlt(mapCols) * 24, -(38 + MathUtil.randomBelowAlt(10) * 10), MathUtil.randomBelowAlt(4)));

        }
    }

    public final void loadMap(int mapId) {
        try {
            // Every list is emptied. The local player goes back into actors only when connected
            // with an inventory, so it is the first actor.
            sprites.removeAllElements();
            actors.removeAllElements();
            effects.removeAllElements();
            if(NetworkConnection.getInstance().isConnected() && GameMidlet.localPlayer.inventory != null)
                actors.addElement(GameMidlet.localPlayer);
            System.gc();
            FlowerEffect.flakes.removeAllElements();
            ParkScreen.fishingRopes.removeAllElements();
            focusTarget = null;
            ParkScreen.visitTarget = null;
            BusAnimation.active = false;
            // currentMap still holds the previous map index here, so the transition depends on
            // where the player came from.
            if(NetworkConnection.getInstance().isConnected() && currentMap != 60 && currentMap != 10 && currentMap != 61) {
                showTransition = true;
                GameCanvas.clearKeys();
            }
            // Paint, cell actions and the bus update skip the map until loading finishes.
            loaded = false;
            MathUtil.log((new StringBuffer()).append("load map: ").append(mapId).toString());
            // Calendar field 11 is HOUR_OF_DAY, so 6:00 to 17:59 counts as day.
            int hour = Calendar.getInstance().get(11);
            if(hour < 18 && hour >= 6)
                timeOfDay = 0;
            else
                timeOfDay = 1;
            int tableIndex = mapId - 1;
            if(tableIndex >= 0 && tableIndex < mapTable.length && mapTable[tableIndex] != -1) {
                // Must run before the tile sheet block, because that block updates lastTimeOfDay;
                // in the other order, a day to night change would keep the old backdrop. The image
                // name joins the backdrop id and the time of day.
                if(lastBackdropId != mapTable[tableIndex] || lastTimeOfDay != timeOfDay) {
                    lastBackdropId = mapTable[tableIndex];
                    ResourceArchive.load("/bg.av");
                    backdrop = ResourceArchive.getImage((new StringBuffer()).append("bg").append(mapTable[tableIndex]).append(timeOfDay).toString());
                    ResourceArchive.dispose();
                }
            } else {
                lastBackdropId = -1;
                backdrop = null;
            }
            if(lastTimeOfDay != timeOfDay || tileSheet == null) {
                lastTimeOfDay = timeOfDay;
                ResourceArchive.load("/data.av");
                byte[] tileData = ResourceArchive.instance.getBytes("mainTile0.png");
                byte[] nightHeader = null;
                // At night the image header is swapped for the night palette
                if(timeOfDay == 1)
                    System.arraycopy(nightHeader = ResourceArchive.instance.getBytes("mainTile1_header"), 0, tileData, 0, nightHeader.length);
                ResourceArchive.dispose();
                tileSheet = Image.createImage(tileData, 0, tileData.length);
            }
            // Each map loads only the sprite images it uses into these slots.
            for(int j = 0; j < tileImages.length; j++)
                tileImages[j] = null;

            // The home archive stays open while cells are parsed, because addSprite and the shop
            // prompt read images from it; it is disposed after placement.
            ResourceArchive.load("/home.av");
            tileSize = 24;
            mapRows = 8;
            // Rows depend on the map index and default to 8.
            switch(mapId - 1) {
            case 9:
            case 25:
                mapRows = 7;
                break;

            case 10:
            case 57:
            case 58:
            case 59:
            case 62:
            case 63:
            case 64:
                mapRows = 11;
                break;

            case 60:
            case 61:
                mapRows = 5;
                break;

            default:
                break;
            }
            // The has flags make each building sprite and tag appear once per map. typeCounts uses
            // slots 0 to 8 for codes 134 to 142, and slots 9 to 12 for codes 168, 169, 170 and
            // 171.
            boolean hasType10 = false;
            boolean hasType55 = false;
            boolean hasType57 = false;
            boolean hasType52 = false;
            boolean hasType24 = false;
            boolean hasType53 = false;
            boolean hasType58 = false;
            boolean hasType59 = false;
            boolean hasType28 = false;
            boolean hasType37 = false;
            boolean hasType40 = false;
            int blockCount = 0;
            int fishingSpotCount = 0;
            boolean entranceTagged = false;
            byte gateCount = 0;
            boolean exitTagged = false;
            byte busStopCount = 0;
            byte doorCount = 0;
            byte tableCount = 0;
            byte type11Count = 0;
            byte[] typeCounts = new byte[13];
            try {
                // The map file holds one byte per cell in row-major order, and the column count
                // comes from the byte count: 320 bytes over 8 rows gives 40 columns.
                InputStream inputstream = getClass().getResourceAsStream((new StringBuffer()).append("/map/map/map").append(mapId).toString());
                mapCols = (short)(inputstream.available() / mapRows);
                cellCodes = new short[mapRows * mapCols];
                cellTypes = new byte[mapRows * mapCols];
                for(int cell = 0; cell < mapRows * mapCols; cell++) {
                    cellCodes[cell] = (short)inputstream.read();
                    // A base type is chosen from the code: 79, 100 and 101 give 35, 25 to 28 give
                    // 38, codes below 8 give 39, and the rest give 48. The checks that follow then
                    // override it with 39 or 56, and the switch below may override it again.
                    if(cellCodes[cell] == 79 || cellCodes[cell] == 100 || cellCodes[cell] == 101) {
                        cellTypes[cell] = 35;
                    } else if(cellCodes[cell] > 24 && cellCodes[cell] < 29) {
                        cellTypes[cell] = 38;
                    } else if(cellCodes[cell] < 8) {
                        cellTypes[cell] = 39;
                    } else {
                        cellTypes[cell] = 48;
                    }
                    if(cellCodes[cell] >= 53 && cellCodes[cell] <= 64)
                        cellTypes[cell] = 39;
                    if(cellCodes[cell] >= 74 && cellCodes[cell] <= 77)
                        cellTypes[cell] = 56;
                    if(cellCodes[cell] == 127 || cellCodes[cell] == 128)
                        cellTypes[cell] = 39;
                    switch(cellCodes[cell]) {
                    // read() gives -1 once the stream runs out, and those cells count as 48.
                    case -1:
                        cellTypes[cell] = 48;
                        break;

                    case 29:
                    case 30:
                    case 31:
                        // Sprite positions are offsets from the cell's pixel origin, col *
                        // tileSize and row * tileSize.
                        addSprite(2, cell % mapCols * tileSize, (cell / mapCols * tileSize + 10) - 10);
                        break;

                    case 32:
                        addSprite(1, cell % mapCols * tileSize + 7, (cell / mapCols * tileSize + 11) - 12);
                        break;

                    case 33:
                        addSprite(0, (cell % mapCols * tileSize + 13) - 36, (cell / mapCols + 1) * tileSize - 2);
                        break;

                    case 75:
                    case 77:
                        // Outside map index 10, these cells become type 27, the salon, and the
                        // first one gets a tag on a side chosen by its code.
                        if(mapId - 1 != 10) {
                            cellTypes[cell] = 27;
                            if(!entranceTagged) {
                                if(cellCodes[cell] == 75)
                                    addNameTag("vao", cell % mapCols * tileSize - 12, cell / mapCols * tileSize + 12);
                                else
                                    addNameTag("vao", cell % mapCols * tileSize + 12, cell / mapCols * tileSize + tileSize + 12);
                            }
                            entranceTagged = true;
                        }
                        break;

                    case 81:
                        // Only on map index 10, code 81 cells are numbered in reading order and
                        // the first four become types 30 to 33.
                        if(mapId - 1 == 10) {
                            switch(doorCount) {
                            case 0:
                                cellTypes[cell] = 30;
                                break;

                            case 1:
                                cellTypes[cell] = 31;
                                break;

                            case 2:
                                cellTypes[cell] = 32;
                                break;

                            case 3:
                                cellTypes[cell] = 33;
                                break;

                            default:
                                break;
                            }
                            doorCount++;
                        }
                        break;

                    case 113:
                        cellTypes[cell] = 54;
                        break;

                    // Type 29 enters the park; on map index 10 the cell is also drawn as code 56.
                    case 114:
                        cellTypes[cell] = 29;
                        addSprite(12, cell % mapCols * tileSize, (cell / mapCols * tileSize + tileSize) - 5);
                        if(mapId - 1 == 10)
                            cellCodes[cell] = 56;
                        break;

                    // Tables record a seat at the bottom centre of the cell and a start point off
                    // screen, on the left for even counts and on the right for odd ones.
                    case 118: {
                        cellTypes[cell] = 35;
                        TableScene.basePositions.addElement(new Point(cell % mapCols * tileSize + 12, cell / mapCols * tileSize + tileSize));
                        Point point = new Point(-20, cell / mapCols * tileSize + tileSize);
                        if(tableCount % 2 == 1)
                            point.x = GameCanvas.screenWidth + 20;
                        TableScene.currentPositions.addElement(point);
                        tableCount++;
                        break;
                    }

                    case 126:
                        FarmScreen.labelPosition = new Point((cell % mapCols * tileSize - tileSize) + 8, cell / mapCols * tileSize);
                        addSprite(17, (cell % mapCols * tileSize - tileSize) + 8, cell / mapCols * tileSize);
                        break;

                    case 131:
                        setCell(cell, (byte)10, 112);
                        break;

                    case 132:
                        setCell(cell, (byte)55, 112);
                        break;

                    case 133:
                        setCell(cell, (byte)57, 112);
                        break;

                    case 134:
                    case 135:
                    case 136:
                    case 137:
                    case 138:
                    case 139:
                    case 140:
                    case 141:
                    // Codes 134 to 142 become entrance types 0 to 8, and setCellType draws them as
                    // code 51 in the top row and as 7 elsewhere.
                    case 142: {
                        int type = cellCodes[cell] - 134;
                        setCellType(cell, (byte)type);
                        typeCounts[type]++;
                        break;
                    }

                    // Bus stop: its x is the centre of the column, and its y is the bottom edge of
                    // the map. The bus arrives only on the very first load, and the stop is drawn
                    // with a ground code that depends on the map. Only the first stop gets a tag,
                    // placed two and a half tiles to the right.
                    case 143:
                        cellTypes[cell] = -1;
                        BusAnimation.target = new Point(cell % mapCols * tileSize + 12, mapRows * 24);
                        if(currentMap == -1)
                            busAnimation.start((byte)1);
                        if(mapId - 1 != 9 && mapId - 1 != 11 && mapId - 1 != 12) {
                            if(mapId - 1 == 25)
                                cellCodes[cell] = 129;
                            else if(mapId - 1 == 13)
                                cellCodes[cell] = 9;
                            else
                                cellCodes[cell] = 7;
                        } else {
                            cellCodes[cell] = 9;
                        }
                        if(busStopCount == 0)
                            addNameTag("thoat", cell % mapCols * tileSize + tileSize * 2 + tileSize / 2, cell / mapCols * tileSize + 12);
                        busStopCount++;
                        break;

                    // Gate cells all become type 25 but are drawn as 62, 64 and then 63 for the
                    // third and any later cells; only the first gets a tag.
                    case 144:
                        if(gateCount == 0)
                            setCell(cell, (byte)25, 62);
                        else if(gateCount == 1)
                            setCell(cell, (byte)25, 64);
                        else
                            setCell(cell, (byte)25, 63);
                        if(gateCount == 0)
                            addNameTag("thoat", cell % mapCols * tileSize + tileSize + 12, cell / mapCols * tileSize + 12);
                        gateCount++;
                        break;

                    case 145:
                        setCell(cell, (byte)24, 5);
                        break;

                    // Farm plots are walkable and stored in FarmScreen.blocks in reading order, as
                    // column and row.
                    case 146:
                        setCell(cell, (byte)39, 7);
                        FarmScreen.getInstance().blocks[blockCount] = new Point(cell % mapCols, cell / mapCols, 0);
                        blockCount++;
                        break;

                    case 147:
                        setCell(cell, (byte)52, 51);
                        break;

                    case 148:
                        setCell(cell, (byte)53, 5);
                        break;

                    case 149:
                        setCell(cell, (byte)9, -1);
                        if(!exitTagged)
                            addNameTag("thoat", cell % mapCols * tileSize + tileSize * 2, cell / mapCols * tileSize + 12);
                        exitTagged = true;
                        break;

                    case 151:
                        setCell(cell, (byte)58, 112);
                        break;

                    case 152:
                        setCell(cell, (byte)59, 112);
                        break;

                    case 153:
                        setCell(cell, (byte)28, 6);
                        break;

                    case 154:
                        setCell(cell, (byte)36, 0);
                        addSprite(13, cell % mapCols * tileSize - 10, (cell / mapCols + 1) * tileSize);
                        break;

                    case 155:
                        setCell(cell, (byte)37, 0);
                        break;

                    case 156:
                        if(mapId - 1 == 25)
                            setCell(cell, (byte)40, 64);
                        else
                            setCell(cell, (byte)40, 0);
                        break;

                    case 157:
                        type11Count++;
                        setCellType(cell, (byte)11);
                        break;

                    // Animal homes start as walkable ground. Only when the matching animal count
                    // is positive do they become a feeding or collecting type and get a sprite
                    // with a negative id, which loads no image.
                    case 158:
                        setCell(cell, (byte)39, 5);
                        if(MobSprite.spawnCount51 > 0) {
                            setCell(cell, (byte)44, 5);
                            addSprite(-4, cell % mapCols * tileSize + tileSize / 2, cell / mapCols * tileSize + tileSize / 2);
                            MobSprite.type51Home = new Point(cell % mapCols * tileSize + tileSize / 2, cell / mapCols * tileSize + tileSize / 2);
                        }
                        cellCodes[cell] = 5;
                        break;

                    case 159:
                        setCell(cell, (byte)39, 5);
                        if(MobSprite.spawnCount > 0) {
                            setCell(cell, (byte)43, 5);
                            addSprite(-5, cell % mapCols * tileSize + tileSize / 2, cell / mapCols * tileSize + tileSize / 2);
                            MobSprite.type52Home = new Point(cell % mapCols * tileSize + tileSize / 2, cell / mapCols * tileSize + tileSize / 2);
                        }
                        cellCodes[cell] = 5;
                        break;

                    case 160:
                        setCell(cell, (byte)39, 5);
                        if(FarmDog.dogCount > 0) {
                            setCell(cell, (byte)45, 5);
                            addSprite(-6, cell % mapCols * tileSize + tileSize / 2, cell / mapCols * tileSize + tileSize / 2);
                            FarmDog.bowlPosition = new Point(cell % mapCols * tileSize + tileSize / 2, cell / mapCols * tileSize + tileSize / 2);
                        }
                        break;

                    case 161:
                        setCell(cell, (byte)39, 127);
                        if(MobSprite.spawnCount51 > 0) {
                            setCellFlag(cell % mapCols, cell / mapCols, (byte)46);
                            addSprite(-7, cell % mapCols * tileSize + tileSize / 2, cell / mapCols * tileSize + tileSize / 2);
                            MobSprite.spareHome = new Point(cell % mapCols * tileSize + tileSize / 2, cell / mapCols * tileSize + tileSize / 2);
                        }
                        break;

                    case 162:
                        setCell(cell, (byte)39, 5);
                        if(Chicken.count > 0) {
                            setCellFlag(cell % mapCols, cell / mapCols, (byte)47);
                            addSprite(-8, cell % mapCols * tileSize + tileSize / 2, cell / mapCols * tileSize + tileSize / 2);
                            Chicken.nestPosition = new Point(cell % mapCols * tileSize + tileSize / 2, cell / mapCols * tileSize + tileSize / 2);
                        }
                        break;

                    case 163:
                        setCell(cell, (byte)49, 5);
                        addSprite(18, (cell % mapCols * tileSize - tileSize / 2) + 1, (cell / mapCols * tileSize + tileSize / 2) + 5);
                        break;

                    case 164:
                        setCell(cell, (byte)62, 112);
                        break;

                    case 165:
                        setCell(cell, (byte)63, 112);
                        break;

                    case 166:
                        setCell(cell, (byte)64, 112);
                        break;

                    // Type 12 leads back to the main menu, and the code -1 makes paintMap skip
                    // drawing the cell.
                    case 167:
                        setCell(cell, (byte)12, -1);
                        if(!exitTagged)
                            addNameTag("thoat", cell % mapCols * tileSize + tileSize * 2, cell / mapCols * tileSize + 12);
                        exitTagged = true;
                        break;

                    case 168:
                        typeCounts[9]++;
                        setCell(cell, (byte)13, 7);
                        break;

                    case 169:
                        setCell(cell, (byte)14, 0);
                        if(typeCounts[10] == 0)
                            addNameTag("vao", cell % mapCols * tileSize + 12, cell / mapCols * tileSize + tileSize * 2 - 12);
                        typeCounts[10]++;
                        break;

                    case 170:
                        setCell(cell, (byte)15, 0);
                        if(typeCounts[11] == 0)
                            addNameTag("vao", cell % mapCols * tileSize + 12, cell / mapCols * tileSize + tileSize * 2 - 12);
                        typeCounts[11]++;
                        break;

                    case 171:
                        typeCounts[12]++;
                        setCell(cell, (byte)16, 51);
                        break;

                    // Only the first fishing spot gets the sprite.
                    case 172:
                        setCell(cell, (byte)66, 2);
                        if(fishingSpotCount == 0)
                            addSprite(18, cell % mapCols * tileSize + 1, (cell / mapCols * tileSize + tileSize / 2) + 5);
                        fishingSpotCount++;
                        break;

                    default:
                        break;
                    }
                    // Tag single-cell entrances once their type has been seen exactly once
                    if(!(GameCanvas.currentScreen instanceof FarmScreen) && (isCellAt(cell % mapCols, cell / mapCols, (short)0) && typeCounts[0] == 1
                            || isCellAt(cell % mapCols, cell / mapCols, (short)1) && typeCounts[1] == 1
                            || isCellAt(cell % mapCols, cell / mapCols, (short)2) && typeCounts[2] == 1
                            || isCellAt(cell % mapCols, cell / mapCols, (short)3) && typeCounts[3] == 1
                            || isCellAt(cell % mapCols, cell / mapCols, (short)4) && typeCounts[4] == 1
                            || isCellAt(cell % mapCols, cell / mapCols, (short)5) && typeCounts[5] == 1
                            || isCellAt(cell % mapCols, cell / mapCols, (short)6) && typeCounts[6] == 1
                            || isCellAt(cell % mapCols, cell / mapCols, (short)7) && typeCounts[7] == 1
                            || isCellAt(cell % mapCols, cell / mapCols, (short)8) && typeCounts[8] == 1
                            || isCellAt(cell % mapCols, cell / mapCols, (short)11) && type11Count == 1
                            || isCellAt(cell % mapCols, cell / mapCols, (short)11) && type11Count == 1
                            || isCellAt(cell % mapCols, cell / mapCols, (short)13) && typeCounts[9] == 1
                            || isCellAt(cell % mapCols, cell / mapCols, (short)16) && typeCounts[12] == 1)) {
                        // Tags in inner rows go half a tile below the cell. In the top or bottom
                        // row, they go a tile to the right, and a type 0 cell in the top row adds
                        // one more tile.
                        if(cell / mapCols != mapRows - 1 && cell / mapCols != 0) {
                            addNameTag("vao", cell % mapCols * tileSize + 12, cell / mapCols * tileSize + tileSize / 2 + 12);
                        } else {
                            addNameTag("vao", cell % mapCols * tileSize + tileSize + (cell / mapCols == 0 && isCellAt(cell % mapCols, cell / mapCols, (short)0) ? tileSize : (short)0),
                                    cell / mapCols * tileSize + tileSize / 2);
                        }
                    }
                    // Place each building sprite and its entrance tag only once
                    if(isCellAt(cell % mapCols, cell / mapCols, (short)10) && !hasType10) {
                        hasType10 = true;
                        addSprite(5, cell % mapCols * tileSize, (cell / mapCols + 1) * tileSize);
                        addNameTag("vao", cell % mapCols * tileSize + tileSize, (cell / mapCols + 1) * tileSize + 1);
                    } else if(isCellAt(cell % mapCols, cell / mapCols, (short)55) && !hasType55) {
                        addSprite(3, cell % mapCols * tileSize, (cell / mapCols + 1) * tileSize);
                        addNameTag("vao", cell % mapCols * tileSize + tileSize + 12, (cell / mapCols + 1) * tileSize + 1);
                        hasType55 = true;
                    } else if((isCellAt(cell % mapCols, cell / mapCols, (short)57) || isCellAt(cell % mapCols, cell / mapCols, (short)62)) && !hasType57) {
                        addSprite(4, cell % mapCols * tileSize, (cell / mapCols + 1) * tileSize);
                        addNameTag("vao", cell % mapCols * tileSize + tileSize * 2, (cell / mapCols + 1) * tileSize + 1);
                        hasType57 = true;
                    } else if(isCellAt(cell % mapCols, cell / mapCols, (short)52) && !hasType52) {
                        addSprite(7, cell % mapCols * tileSize, (cell / mapCols + 1) * tileSize);
                        addNameTag("vao", cell % mapCols * tileSize + tileSize * 2, (cell / mapCols + 1) * tileSize + 1);
                        // Image 15 is the shop prompt's icon, loaded from the open home archive.
                        tileImages[15] = ResourceArchive.getImage("15");
                        sprites.addElement(new ShopPrompt(15, cell % mapCols * tileSize + tileSize, cell / mapCols * tileSize + tileSize));
                        hasType52 = true;
                    } else if(isCellAt(cell % mapCols, cell / mapCols, (short)24) && !hasType24) {
                        addSprite(6, cell % mapCols * tileSize, (cell / mapCols + 1) * tileSize);
                        addNameTag("vao", cell % mapCols * tileSize + tileSize * 2, (cell / mapCols + 1) * tileSize + 1);
                        hasType24 = true;
                    } else if(isCellAt(cell % mapCols, cell / mapCols, (short)53) && !hasType53) {
                        addSprite(10, cell % mapCols * tileSize, (cell / mapCols + 1) * tileSize);
                        addNameTag("vao", cell % mapCols * tileSize + tileSize, (cell / mapCols + 1) * tileSize + 1);
                        hasType53 = true;
                    } else if((isCellAt(cell % mapCols, cell / mapCols, (short)58) || isCellAt(cell % mapCols, cell / mapCols, (short)63)) && !hasType58) {
                        addSprite(8, cell % mapCols * tileSize, (cell / mapCols + 1) * tileSize);
                        addNameTag("vao", cell % mapCols * tileSize + tileSize * 2, (cell / mapCols + 1) * tileSize + 1);
                        hasType58 = true;
                    } else if((isCellAt(cell % mapCols, cell / mapCols, (short)59) || isCellAt(cell % mapCols, cell / mapCols, (short)64)) && !hasType59) {
                        addSprite(9, cell % mapCols * tileSize, (cell / mapCols + 1) * tileSize);
                        addNameTag("vao", cell % mapCols * tileSize + tileSize, (cell / mapCols + 1) * tileSize + 1);
                        hasType59 = true;
                    } else if(isCellAt(cell % mapCols, cell / mapCols, (short)28) && !hasType28) {
                        addSprite(11, cell % mapCols * tileSize, (cell / mapCols + 1) * tileSize);
                        addNameTag("vao", (cell % mapCols * tileSize + tileSize * 2) - 3, (cell / mapCols + 1) * tileSize + 1);
                        hasType28 = true;
                        // The farm cursor starts two tiles right of the shop's origin and 10
                        // pixels above the bottom of its cell.
                        FarmScreen.getInstance().cursor.x = cell % mapCols * tileSize + tileSize * 2;
                        FarmScreen.getInstance().cursor.y = (cell / mapCols + 1) * tileSize - 10;
                    } else if(isCellAt(cell % mapCols, cell / mapCols, (short)37) && !hasType37) {
                        hasType37 = true;
                        addSprite(14, cell % mapCols * tileSize, (cell / mapCols + 1) * tileSize);
                    } else if(isCellAt(cell % mapCols, cell / mapCols, (short)40) && !hasType40) {
                        hasType40 = true;
                        addSprite(16, cell % mapCols * tileSize, (cell / mapCols + 1) * tileSize - 1);
                    }
                }
                inputstream.close();
            } catch(Exception exception1) {
                exception1.printStackTrace();
            }
            // Runs after parsing, so its types 48 and 42 override what the map file set.
            spawnEntities(mapId);
            // Sprites are sorted only here, because update never reorders them.
            sprites = sortByY(sprites);
            // currentMap still holds the previous index here, so leaving another player's farm
            // looks for a type 53 cell instead of type 24.
            if(currentMap == 24 && FarmScreen.farmId != GameMidlet.localPlayer.id)
                currentMap = 53;
            // Put the player next to the cell of the map they came from
            for(int row = 0; row < mapRows; row++) {
                for(int col = 0; col < mapCols; col++) {
                    // The player is placed by the cell whose type equals the previous map index,
                    // one tile right and one tile down from its corner: column 10, row 3 gives
                    // 264, 96. Columns and rows within two tiles of an edge are clamped to 36 or
                    // to the far edge minus one and a half tiles. The break leaves only the column
                    // loop, so a match in a later row overwrites an earlier one.
                    if(isCellAt(col, row, (short)currentMap)) {
                        if(col < 2)
                            GameMidlet.localPlayer.posX = 2 * tileSize - tileSize / 2;
                        else
                        if(col + 2 > mapCols)
                            GameMidlet.localPlayer.posX = (mapCols - 2) * tileSize + tileSize / 2;
                        else
                            GameMidlet.localPlayer.posX = col * tileSize + tileSize;
                        if(row < 2)
                            GameMidlet.localPlayer.posY = 2 * tileSize - tileSize / 2;
                        else
                        if(row + 2 > mapRows)
                            GameMidlet.localPlayer.posY = (mapRows - 2) * tileSize + tileSize / 2;
                        else
                            GameMidlet.localPlayer.posY = row * tileSize + tileSize;
                        break;
                    }
                }

            }
            // Disposed only after every image that parsing needed has been read.
            ResourceArchive.dispose();
            // The camera must be placed before initClouds, which spreads the clouds from
            // Camera.viewX.
            Camera.updateCamera(mapId);
            currentMap = mapId - 1;
            initClouds();
            spawnDecor();
            // Set last, so painting never sees a half-built map; transitionY goes back to 0 so the
            // bars start closed.
            loaded = true;
            transitionY = 0;
            return;
        }
        catch(Exception exception2) {
            exception2.printStackTrace();
            return;
        }
    }

    /**
     * Needs an archive to be open. A non-negative id loads the image named by the id into
     * tileImages[id] and records its width, while a negative id gets no image and width 0.
     */
    private static void addSprite(int id, int x, int y) {
        int width = 0;
        if(id >= 0) {
            tileImages[id] = ResourceArchive.getImage(String.valueOf(id));
            width = tileImages[id].getWidth();
        }
        sprites.addElement(new MapObject(id, x, y, width));
    }

    private static void setCell(int index, byte type, int code) {
        cellTypes[index] = type;
        cellCodes[index] = (short)code;
    }

    /**
     * Sets only the type plus a default drawing: code 51 in the top row and 7 elsewhere.
     */
    private static void setCellType(int index, byte type) {
        cellTypes[index] = type;
        if(index / mapCols == 0) {
            cellCodes[index] = 51;
            return;
        }
        cellCodes[index] = 7;
    }

    /**
     * Takes a column and a row, and changes only the type, leaving the drawn code as it was.
     */
    public static void setCellFlag(int x, int y, byte type) {
        cellTypes[y * mapCols + x] = type;
    }

    /**
     * Takes a column and a row and does no bounds checking.
     */
    private static boolean isCellAt(int x, int y, short type) {
        return cellTypes[y * mapCols + x] == type;
    }

    /**
     * Tags are added only while connected, so a map loaded offline has none.
     */
    private static void addNameTag(String s, int x, int y) {
        if(NetworkConnection.getInstance().connected)
            sprites.addElement(new MapTextLabel(s, x, y));
    }

    /**
     * Sprite items whose type equals the raw mapId mark the footprint cells of the farm data they
     * reference as 48, skipping cells off the grid. Each is then added again at tile position
     * times 24. Record entries for this map id become type 42 cells and get their title as a tag
     * at the cell centre.
     */
    private static void spawnEntities(int mapId) {
        for(int mi = 0; mi < Assets.spriteItems.size(); mi++) {
            SpriteItem item;
            if((item = (SpriteItem)Assets.spriteItems.elementAt(mi)).type == mapId) {
                MapItemType farmData = Assets.getFarmData(item.tileY);
                for(int ii = 0; ii < farmData.cells.size(); ii++) {
                    Point offset = (Point)farmData.cells.elementAt(ii);
                    if(item.posY + offset.y < mapRows && item.posY + offset.y >= 0 && item.posX + offset.x < mapCols && item.posX + offset.x >= 0)
                        cellTypes[(item.posY + offset.y) * mapCols + (item.posX + offset.x)] = 48;

                }

                sprites.addElement(new SpriteItem(item.type, item.posX * 24, item.posY * 24, item.tileX, item.tileY));
            }
        }
        if(Assets.dataRecords == null)
            return;
        for(int i = 0; i < Assets.dataRecords.size(); i++) {
            DataRecord record = (DataRecord)Assets.dataRecords.elementAt(i);
            for(int k = 0; k < record.entries.size(); k++) {
                Point point;
                if((point = (Point)record.entries.elementAt(k)).z == mapId) {
                    if(point.y * mapCols + point.x >= 0 && point.y * mapCols + point.x < cellTypes.length)
                        cellTypes[point.y * mapCols + point.x] = 42;
                    addNameTag(record.title, point.x * tileSize + 12, point.y * tileSize + 12);
                }
            }

        }

    }

    /**
     * Returns the first PlayerAvatar in actors with the given id, or null if none matches.
     */
    public static PlayerAvatar findTargetById(int id) {
        for(int j = 0; j < actors.size(); j++) {
            PlayerAvatar avatar;
            if(actors.elementAt(j) instanceof PlayerAvatar && (avatar = (PlayerAvatar)actors.elementAt(j)).id == id)
                return avatar;
        }

        return null;
    }
}
