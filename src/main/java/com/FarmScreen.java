/*
 * Runs the farm screen. It lays out crop plots on the map grid and turns a tap on the tile in
 * front of the player into a plot, seed or animal menu. It walks the player to the target tile and
 * plays a timed action animation before committing the change, then applies server replies to
 * plots, animals, inventory and coin balances. Most state is static (the plots, animals, seeds,
 * feeds, products and effects vectors, farmId and state), so the static network callbacks and the
 * screen instance share it. enterFarm must run before the plot handlers, since it sets plots and
 * farmId and calls layoutPlots, and loadInventory fills the vectors the menus read. Map 24 is the
 * farm field and map 25 the yard.
 */
package com;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;
import main.GameCanvas;

/**
 * Keeps the farm in static fields so server callbacks can update it without a screen reference;
 * the instance fields hold the running action's cell, the animation counters and the plot block
 * origins.
 */
public final class FarmScreen extends GameScreen
{
    /**
     * Created lazily by getInstance; the public constructor can still make others, and each one
     * reassigns the static buttons.
     */
    private static FarmScreen instance;
    /**
     * Id of the farm being shown. Comparing it with the local player's id decides owner rules:
     * storage access, harvest limits, soil clearing and the dog flag.
     */
    public static int farmId;
    private String farmName;
    /**
     * Animals of the current farm. The same objects are added to GameMap.actors when the farm is
     * entered from another map, and found by id through Animal.findById.
     */
    public static Vector animals = new Vector();
    /**
     * Plot list indexed by plot index (block * blockSize + tile in block); each enterFarm replaces
     * it with the server's list.
     */
    private static Vector plots;
    /**
     * Seed stock as ShopItemData with ids below 50; entries are removed when their quantity
     * reaches zero.
     */
    private static Vector seeds;
    /**
     * Tools, fertilisers, medicines and animal food, all with ids above 100; animal food starts at
     * id 107.
     */
    private static Vector feeds;
    /**
     * Grains thrown for the chickens that are still in flight or on the ground; their count is
     * subtracted from the chicken food quantity shown and usable.
     */
    public static Vector effects = new Vector();
    /**
     * Harvested goods: crop products keep the crop id, animal products the animal type.
     */
    private static Vector products;

    /**
     * Cell codes written into GameMap.cellCodes. Entry 0 ends plot layout when met, 1 is prepared
     * soil, 2 an empty plot, 3 a planted plot that needs water and 4 a planted, watered plot.
     */
    private byte[] tileTypes = { 41, 42, 43, 44, 45 };

    public static FarmScreen getInstance() {
        if (instance == null) {
            instance = new FarmScreen();
        }
        return instance;
    }

    public final void onShow() {
        super.onShow();
        // the yard is the player's own: its storage opens there (farmId is 0 before any field
        // was entered; resetFarm sets it back after a visit)
        if (GameMap.currentMap == 25) {
            // Marks the player as owner while in the yard, so showStorage allows access there.
            farmId = GameMidlet.localPlayer.id;
        }
    }

    /**
     * Runs once: cutIcon acts as the loaded flag until unloadImages clears it. The archive is
     * opened, read and disposed in one pass, so every image must be fetched between load and
     * dispose.
     */
    public static void loadImages() {
        if (cutIcon != null) {
            return;
        }
        // One row per animal type 50 to 53; enterFarm fills each row lazily with its growth-stage
        // sprites.
        animalIcons = new Sprite[4][];
        ResourceArchive.load("/farm.av");
        cutIcon = new Sprite(ResourceArchive.getImage("cut"), 24, 24);
        buyLandImage = ResourceArchive.getImage("buyLand");
        productIcon = new Sprite(ResourceArchive.getImage("vatPham"), 16, 16);
        pestImages = new Image[2];
        pestImages[0] = ResourceArchive.getImage("worm");
        pestImages[1] = ResourceArchive.getImage("grass");
        grassIcon = new Sprite(ResourceArchive.getImage("coSauCo"), 13, 9);
        livestockIcon = new Sprite(ResourceArchive.getImage("iconGiasuc"), 16, 16);
        ResourceArchive.dispose();
    }

    /**
     * These three are static but created by the constructor, so they point at actions bound to the
     * most recently constructed screen.
     */
    private static ButtonItem actionButton;
    private static ButtonItem menuButton;
    private static ButtonItem animalButton;

    /**
     * Loads the images the yield callbacks need (egg and milk bucket) and binds the soft keys; the
     * left key always opens the main menu.
     */
    public FarmScreen() {
        ResourceArchive.load("/farm.av");
        eggImages = new Image[2];
        eggImages[0] = ResourceArchive.getImage("oga");
        eggImages[1] = ResourceArchive.getImage("trunga");
        milkBucketIcon = new Sprite(ResourceArchive.getImage("thungsuabo"), 11, 14);
        ResourceArchive.dispose();
        // Set as centerCommand by update while the player faces a plot tile.
        actionButton = new ButtonItem("", new FarmTapAction(this));
        menuButton = new ButtonItem("Menu", new FarmMainMenuAction(this));
        // Set as centerCommand by update while an animal is focused and no plot command is shown.
        animalButton = new ButtonItem("", new FarmAnimalMenuAction(this));
        leftCommand = menuButton;
    }

    /**
     * Always offers the event command; the leave entry is the only optional one.
     */
    public final void openMainMenu() {
        Vector vector = new Vector();
        vector.addElement(ParkScreen.getInstance().eventCmd);
        // a visitor bitten by the dog cannot leave from the farm map
        if (!FarmDog.visiting || GameMap.currentMap != 24) {
            vector.addElement(new ButtonItem("Tho\u00E1t", new LeaveFarmAction(this)));
        }
        GameCanvas.scrollMenu.openList(vector, 0);
    }

    /**
     * Closes any dialog before asking the server to move the player to room 8.
     */
    protected static void leaveFarm() {
        GameCanvas.closeDialog();
        MessageSender.getInstance().changeRoom(8);
    }

    /**
     * First branch: any empty plot opens the plot menu, or the seed menu once its soil is prepared
     * (tileTypes[1]), whatever the player state or map. Otherwise a non-frozen player on the field
     * can ask the land price on the tile after the last plot, harvest a ripe plot (stage 5), or
     * open the plot menu of a growing one.
     */
    protected final void handleTap() {
        int plotIndex = findPlotIndex(selectedCell.x, selectedCell.y);
        if (plotIndex < plots.size()) {
            CropPlot farmLand = (CropPlot) plots.elementAt(plotIndex);
            if (farmLand.cropId == -1 && farmLand.tileType != tileTypes[1]) {
                showPlotMenu(farmLand);
                return;
            }
            if (farmLand.cropId == -1 && farmLand.tileType == tileTypes[1]) {
                showSeedMenu();
                return;
            }
        }
        if (GameMidlet.localPlayer.state != PlayerAvatar.STATE_FROZEN) {
            if (GameMap.currentMap == 25) {
                return;
            }
            int index = this.findPlotIndex(selectedCell.x, selectedCell.y);
            int numPlots = plots.size();
            // the tile right after the last plot is the land for sale
            if (index - numPlots == 0) {
                GameCanvas.showMessage("\u0110ang l\u1EA5y gi\u00E1 \u00F4 \u0111\u1EA5t.");
                FarmNetwork.getInstance().requestLandPrice(farmId);
            }
            if (index < numPlots) {
                CropPlot farmLand = (CropPlot) plots.elementAt(index);
                if (farmLand.cropId == -1) {
                    showSeedMenu();
                    return;
                }
                // Stage 5 is the ripe cap that layoutPlots sets; stage 6 marks a withered or fully
                // harvested plot.
                if (farmLand.stage == 5) {
                    index = this.findPlotIndex(selectedCell.x, selectedCell.y);
                    farmLand = (CropPlot) plots.elementAt(index);
                    boolean sameFarm = GameMidlet.localPlayer.id == farmId;
                    if (!sameFarm) {
                        // A visitor's take is capped locally. After one harvest the plot shows 20,
                        // so a second tap gets the refusal at once instead of another request.
                        if (farmLand.harvestedPercent >= 20) {
                            GameCanvas.showMessage("\u0110\u1EEBng tham lam qu\u00E1.");
                            return;
                        }
                        farmLand.harvestedPercent = 20;
                    }
                    // Harvesting someone else's farm sets the dog flag, which hides the leave
                    // entry on the field and blocks visits to other farms until resetFarm.
                    FarmDog.visiting = !sameFarm;
                    FarmNetwork.getInstance().harvest(farmId, index);
                }
                else {
                    this.showPlotMenu(farmLand);
                }
            }
        }
    }

    /**
     * Each button carries its index in seeds; plantSeedAt later reads seeds.elementAt with that
     * index, so the vector must not change while the menu is open.
     */
    private void showSeedMenu() {
        if (seeds.size() == 0) {
            GameCanvas.showMessage("Kho \u0111\u00E3 h\u1EBFt gi\u1ED1ng.");
            return;
        }
        Vector menuItems = new Vector();
        int numSeeds = seeds.size();
        for (int i = 0; i < numSeeds; i++) {
            int idx = i;
            ShopItemData item = (ShopItemData) seeds.elementAt(idx);
            menuItems.addElement(new SeedButton(this, item.name + "(" + item.quantity + ")", new PlantSeedAction(this, idx), item));
        }
        // Horizontal icon menu centred on screen, 48 px above the bottom edge, with 24 px items.
        GameCanvas.scrollMenu.openHorizontal(menuItems, GameCanvas.centerX, GameCanvas.screenHeight - 48, 24);
    }

    /**
     * Opened after a land price reply; the two buttons choose which currency pays for the new
     * plot.
     */
    public final void showPriceChoice(String header) {
        Vector menuItems = new Vector();
        menuItems.addElement(new ButtonItem("xu", new OpenLandXuAction(this)));
        menuItems.addElement(new ButtonItem("l\u01B0\u1EE3ng", new OpenLandLuongAction(this)));
        menuItems.addElement(GameCanvas.cancelButton);
        GameCanvas.showDialog(header, menuItems);
    }

    /**
     * Soil preparation is offered to the owner on any plot, but to a visitor only on an empty or
     * withered plot (stage 6 or more), so a visitor cannot clear a growing crop. Items 101 to 103
     * appear only when held, each with its slot 0 to 2.
     */
    private void showPlotMenu(CropPlot plot) {
        Vector menuItems = new Vector();
        IconMenuItem fillItem = new IconMenuItem(this, "T\u01B0\u1EDBi n\u01B0\u1EDBc", new WaterPlotAction(this));
        if (farmId == GameMidlet.localPlayer.id || plot.cropId == -1 || plot.stage >= 6) {
            menuItems.addElement(new PrepareSoilButton(this, "L\u00E0m \u0111\u1EA5t", new PlotAction(this, plot)));
        }
        menuItems.addElement(fillItem);
        for (int i = 0; i < 3; i++) {
            ShopItemData feedItem = ShopItemData.findById(feeds, i + 101);
            if (feedItem == null) {
                continue;
            }
            String label = feedItem.name + "(" + feedItem.quantity + ")";
            menuItems.addElement(new IndexedButton(this, label, new UsePlotItemAction(this, feedItem, i), i));
        }
        GameCanvas.scrollMenu.openHorizontal(menuItems, GameCanvas.centerX, GameCanvas.screenHeight - 48, 24);
    }

    /**
     * Acts on the focused animal. Id 104 is refused at full energy (100). Ids 105 and 106 need
     * disease 0 or 1 respectively, e.g. 106 checks diseases[1], and start treatment with action
     * state 4. Any other id is sent as is.
     */
    protected final void useItem(ShopItemData item) {
        if (GameMap.focusTarget == null) {
            return;
        }
        Animal animal = Animal.findById(animals, GameMap.focusTarget.id);
        switch (item.id) {
        case 104:
            if (animal.energy == 100) {
                GameCanvas.showMessage("Kh\u00F4ng c\u1EA7n thu\u1ED1c b\u1ED5");
                return;
            }
            break;
        case 105:
        case 106:
            if (!animal.diseases[item.id - 105]) {
                GameCanvas.showMessage("Kh\u00F4ng c\u00F3 b\u1EC7nh");
                return;
            }
            animal.startTreatment();
            changeState((byte) 4);
            break;
        }
        // Stock is decremented locally as soon as the request is sent; the effect itself arrives
        // later through useAnimalItem.
        FarmNetwork.getInstance().useItem(farmId, GameMap.focusTarget.id, item.id);
        item.quantity--;
        if (item.quantity <= 0) {
            feeds.removeElement(item);
        }
    }

    /**
     * Needs the player facing a plot that holds a growing crop (stage 5 or less). Item 102 needs
     * bugs and 103 weeds, both starting action state 3. Item 101 is refused at fertility 100 and
     * starts state 2.
     */
    protected final void useItemOnPlot(int itemId) {
        int plotIndex = findPlotIndex(selectedCell.x, selectedCell.y);
        if (plotIndex >= plots.size()) {
            return;
        }
        if (feeds.size() == 0) {
            return;
        }
        ShopItemData item = ShopItemData.findById(feeds, itemId);
        if (item.quantity <= 0) {
            return;
        }
        CropPlot plot = (CropPlot) plots.elementAt(plotIndex);
        if (plot.cropId == -1 || plot.stage > 5) {
            GameCanvas.showMessage("Kh\u00F4ng c\u00F3 c\u00E2y.");
            return;
        }
        if (item.id == 102)  {
            if (!plot.hasBug) {
                GameCanvas.showMessage("Kh\u00F4ng c\u00F3 s\u00E2u.");
                return;
            }
            this.changeState((byte) 3);
        }
        if (item.id == 103) {
            if (!plot.hasWeed) {
                GameCanvas.showMessage("Kh\u00F4ng c\u00F3 c\u1ECF.");
                return;
            }
            this.changeState((byte) 3);
        }
        if (item.id == 101) {
            if (plot.fertility >= 100) {
                GameCanvas.showMessage("C\u00E2y \u0111\u00E3 \u0111\u1EE7 ph\u00E2n.");
                return;
            }
            // Resets the idle timer in update, delaying the next automatic farm refresh.
            lastActionTime = System.currentTimeMillis();
            changeState((byte) 2);
        }
        FarmNetwork.getInstance().useItem(farmId, plotIndex, item.id);
        item.quantity--;
        if (item.quantity <= 0) {
            feeds.removeElement(item);
        }
    }
    
    /**
     * Server answer to a plot item. For fertiliser, a floating delta is drawn at the tile's
     * centre, 12 px above its top: fertility 60 to 80 shows "+20", 80 to 60 shows "-20" because
     * the number carries its own sign.
     */
    public static void applyPlotEffect(int slot, int itemId, byte value) {
        CropPlot plot = (CropPlot) plots.elementAt(slot);
        switch (itemId) {
        case 101:
            if (plot.fertility != value) {
                String strFloat = "";
                if (value - plot.fertility > 0) {
                    strFloat += "+";
                }
                strFloat += value - plot.fertility;
                GameCanvas.showFloatingText(strFloat, plot.col * 24 + 12, plot.row * 24 - 12, -1, 0);
            }
            plot.fertility = value;
            break;
        case 102:
            plot.hasBug = false;
            break;
        case 103:
            plot.hasWeed = false;
            break;
        default:
            break;
        }
    }
    
    /**
     * Server answer to an animal item; an id not in animals is ignored. Energy changes show a
     * floating delta 30 px above the animal. A cure clears diseases[itemId - 105].
     */
    public static void useAnimalItem(int aid, int itemId, byte value) {
        MathUtil.log("on using item: " + itemId + "    " + value);
        Animal animal = Animal.findById(animals, aid);
        if (animal == null) {
            return;
        }
        switch (itemId) {
        case 104:
            if (animal.energy != value) {
                String strFloat = "";
                if (value - animal.energy > 0) {
                    strFloat += "+";
                }
                strFloat += value - animal.energy;
                GameCanvas.showFloatingText(strFloat, animal.posX, animal.posY - 30, -1, 0);
            }
            animal.energy = value;
            break;
        case 105:
        case 106:
            animal.diseases[itemId - 105] = false;
            break;
        default:
            break;
        }
    }

    // Maps a tile to its plot index across the farm blocks, or -1 if the tile belongs to no block.
    private int findPlotIndex(int x, int y) {
        for (int b = 0; b < blocks.length; b++) {
            for (int i = 0; i < blockSize; i++) {
                int posX = blocks[b].x + i % blockWidth;
                int posY = blocks[b].y + i / blockWidth;
                if (x == posX && y == posY) {
                    return b * blockSize + i;
                }
            }
        }
        return -1;
    }

    /**
     * Starts action s and points the player at its tile. State 4 takes the focused animal's cell
     * and needs GameMap.focusTarget set; other states take selectedCell. The path destination is
     * cleared so only targetX and targetY steer the player.
     */
    private void changeState(byte s) {
        this.state = s;
        GameMidlet.localPlayer.mode = -1;
        GameMidlet.localPlayer.destCol = -1;
        GameMidlet.localPlayer.destRow = -1;
        if (this.state == 4) {
            currentCell = new Point(GameMap.focusTarget.posX / 24, GameMap.focusTarget.posY / 24);
        }
        else {
            currentCell = new Point(selectedCell.x, selectedCell.y);
        }
        // Aims at the row's vertical centre. Horizontally it aims at the cell's right edge when
        // the player faces the idleAction direction, else at its left edge, so the player ends
        // beside the tile facing it.
        GameMidlet.localPlayer.targetY = currentCell.y * GameMap.tileSize + GameMap.tileSize / 2;
        if (GameMidlet.localPlayer.direction == GameObject.idleAction) {
            GameMidlet.localPlayer.targetX = currentCell.x * GameMap.tileSize + GameMap.tileSize;
        }
        else {
            GameMidlet.localPlayer.targetX = currentCell.x * GameMap.tileSize;
        }
    }

    /**
     * Flags every block tile as 0x33 (51, the value update tests to detect a plot tile). For each
     * existing plot it sets position, tile code and growth stage, then adds it as a sprite. The
     * tile right after the last plot gets the buy-land marker (type -3). Later tiles are coded 5
     * until a tile already holding tileTypes[0] stops the layout.
     */
    private void layoutPlots() {
        for (int b = 0; b < blocks.length; b++) {
            for (int i = 0; i < blockSize; i++) {
                int posX = blocks[b].x + i % blockWidth;
                int posY = blocks[b].y + i / blockWidth;
                GameMap.setCellFlag(posX, posY, (byte) 0x33);
                if (b * blockSize + i < plots.size()) {
                    CropPlot plot = (CropPlot) plots.elementAt(b * blockSize + i);
                    plot.col = posX;
                    plot.row = posY;
                    plot.posX = plot.col * 24 + 12;
                    // Sprite anchor 18 px into the tile, which sortByY uses for draw order.
                    plot.posY = (plot.row + 0) * 24 + 18;

                    if (plot.cropId == -1) {
                        plot.tileType = tileTypes[2];
                    }
                    else {
                        CropType cropInfo = FarmCatalogue.getCropInfo(plot.cropId);
                        int time = cropInfo.width;
                        // Growth is split into five stages. With width 10, ttt = 120 and growTime
                        // 250 gives stage 2; any growTime from 600 up gives 5, the cap.
                        int ttt = time * 60 / 5;
                        plot.stage = plot.growTime / ttt;
                        if (plot.stage >= 5) {
                            plot.stage = 5;
                        }
                        // Stage 6 covers a negative clock, a fully harvested plot, or growth past
                        // ripeness by more than height * 60. With width 10 and height 4, growTime
                        // 900 is 300 past 600, over 240, so the plot is withered.
                        if (plot.growTime < 0 || plot.growTime - time * 60 > cropInfo.height * 60 || plot.harvestedPercent == 100 || plot.stage < 0) {
                            plot.stage = 6;
                        }
                        if (plot.needsWater) {
                            plot.tileType = tileTypes[3];
                        }
                        else {
                            plot.tileType = tileTypes[4];
                        }
                    }
                    GameMap.sprites.addElement(plot);
                    GameMap.cellCodes[plot.row * GameMap.mapCols + plot.col] = plot.tileType;
                }
                else {
                    if (b * blockSize + i == plots.size()) {
                        GameMap.sprites.addElement(new MapObject(-3, posX * GameMap.tileSize + 20, posY * GameMap.tileSize + 20, buyLandImage.getWidth()));
                    }
                    if (GameMap.cellCodes[posY * GameMap.mapCols + posX] == tileTypes[0]) {
                        // Both exits re-sort the sprites, because plots and the marker were
                        // appended out of order.
                        GameMap.sprites = GameMap.sortByY(GameMap.sprites);
                        return;
                    }
                    GameMap.cellCodes[posY * GameMap.mapCols + posX] = 5;
                }
            }
        }
        GameMap.sprites = GameMap.sortByY(GameMap.sprites);
    }

    /**
     * One row per action state 0 to 4. Each row holds two frame values, each used for five of the
     * ten animSteps, e.g. state 2 at animStep 7 gives frame 5.
     */
    private static final byte[][] frameTable = { { 0, 0, 0, 0, 0, 1, 1, 1, 1, 1 }, { 2, 2, 2, 2, 2, 3, 3, 3, 3, 3 }, { 4, 4, 4, 4, 4, 5, 5, 5, 5, 5 },
            { 6, 6, 6, 6, 6, 7, 7, 7, 7, 7 }, { 8, 8, 8, 8, 8, 9, 9, 9, 9, 9 } };

    /**
     * Values 0 and 1 finish in finishAction with soil preparation and watering. State 2 is set for
     * fertiliser, 3 for pest or weed items and 4 for animal treatment.
     */
    public static byte state = -1; // -1: no action in progress
    public static byte animFrame;
    /**
     * Tile of the running action; null when idle, and finishAction nulls it on both exits.
     */
    private Point currentCell;

    private int animStep;
    /**
     * Each block is blockWidth wide and blockSize / blockWidth (2) rows tall.
     */
    private static int blockSize = 12;
    private static int blockWidth = 6;

    /**
     * Counts frames while an action runs; the action finishes on the 31st frame whether or not the
     * walk has ended.
     */
    private int tickCounter;
    /**
     * Set on enterFarm and fertilising; on the field, update re-requests the farm once more than
     * 300 s pass since then.
     */
    public long lastActionTime;

    /**
     * Called every frame. It advances the action animation, refreshes an idle field, picks the
     * tile in front of the player and updates the soft keys. It then starts or times the action
     * effect, moves thrown grain and sometimes shows an animal's complaints.
     */
    public final void update() {
        animStep++;
        if (animStep >= 10) {
            animStep = 0;
        }
        if (state != -1) {
            animFrame = frameTable[state][animStep];
            tickCounter++;
            if (tickCounter > 30) {
                tickCounter = 0;
                finishAction();
            }
        }

        if (GameMap.currentMap == 24 && (System.currentTimeMillis() - lastActionTime) / 1000 > 300L) {
            lastActionTime = System.currentTimeMillis();
            // Re-entering through visitFarm reloads plots from the server, so grown crops show
            // their new stage.
            FarmScreen.visitFarm(farmId);
        }
        GameCanvas.gameMap.update();
        // The tile in front of the player is 23 px to the side it faces. With tileSize 24, posX
        // 100 facing right gives (100 + 23) / 24 = 5, and facing the idleAction direction (100 -
        // 23) / 24 = 3.
        if (GameMap.currentMap != 25) {
            int cellX = 0;
            if (GameMidlet.localPlayer.direction == GameObject.idleAction) {
                cellX = (GameMidlet.localPlayer.posX - 0 - 23) / GameMap.tileSize;
            }
            else  {
                cellX = (GameMidlet.localPlayer.posX + 0 + 23) / GameMap.tileSize;
            }
            int cellY = (GameMidlet.localPlayer.posY + 0) / GameMap.tileSize;
            byte cellFlag = GameMap.cellTypes[cellY * GameMap.mapCols + cellX];
            int index = this.findPlotIndex(cellX, cellY);
            // The bound includes index plots.size(), the buy-land tile, so it too can be tapped.
            if (cellFlag == 51 && index <= plots.size()) {
                selectedCell.x = cellX;
                selectedCell.y = cellY;
                // Soil preparation and watering hide the center command until they finish.
                if (this.state == 0 || this.state == 1) {
                    centerCommand = null;
                }
                else {
                    centerCommand = actionButton;
                }
            }
            else {
                if (centerCommand == actionButton) {
                    centerCommand = null;
                }
                selectedCell.x = -1;
                selectedCell.y = -1;
            }
            // An animal gets the center key only when no plot command holds it; rightCommand is
            // filled with the continue button if free, and both are cleared together when focus is
            // lost.
            if (GameMap.focusTarget != null) {
                if (centerCommand == null) {
                    if (rightCommand == null) {
                        rightCommand = GameMap.continueButton;
                    }
                    centerCommand = animalButton;
                }
            }
            if (GameMap.focusTarget == null) {
                if (centerCommand == animalButton) {
                    centerCommand = null;
                    rightCommand = null;
                }
            }
        }

        // Labelled so a missing plot can leave after finishing the action without reaching the
        // timing step.
        actionBlock: {
            // The effect starts once the player is back to STATE_NORMAL, i.e. has arrived, and
            // only once per action because actionStartTime then stops being -1. Time is kept in
            // tenths of a second.
            if (state != -1 && this.state != -1 && actionStartTime == -1 && GameMidlet.localPlayer.state == PlayerAvatar.STATE_NORMAL) {
                actionStartTime = System.currentTimeMillis() / 100;
                int plotIndex = -1;
                if (currentCell != null) {
                    plotIndex = findPlotIndex(currentCell.x, currentCell.y);
                }
                // Animal treatment has no plot tile; a fixed index 0 keeps it from being cancelled
                // below.
                if (state == 4) {
                    plotIndex = 0;
                }
                // Turns the player toward the target tile, and copies the facing into lastFlags.
                if (currentCell.x * 24 < GameMidlet.localPlayer.posX) {
                    GameMidlet.localPlayer.direction = GameObject.idleAction;
                }
                else {
                    GameMidlet.localPlayer.direction = 0;
                }
                GameMidlet.localPlayer.lastFlags = GameMidlet.localPlayer.direction;
                if (plotIndex == -1) {
                    finishAction();
                    break actionBlock;
                }
                // Tool sprite of type -2, drawn 10 px in front of the player (15 px and 3 px
                // higher for soil preparation); finishAction removes every -2 sprite.
                MapObject eff = new MapObject(-2, GameMidlet.localPlayer.posX, GameMidlet.localPlayer.posY - 5, cutIcon.frameWidth);
                GameMap.sprites.addElement(eff);
                int adjust = 0;
                if (this.state == 0) {
                    adjust = 5;
                    eff.posY = GameMidlet.localPlayer.posY - 8;
                }
                if (GameMidlet.localPlayer.direction == 0) {
                    eff.posX = GameMidlet.localPlayer.posX + 10 + adjust;
                }
                else  {
                    eff.posX = GameMidlet.localPlayer.posX - 10 - adjust;
                }
            }

            // For soil, water and fertiliser, the player flips between state 6 and normal each
            // time more than 2 tenths have passed, giving a working animation until finishAction
            // resets it.
            if (actionStartTime != -1 && (state == 1 || state == 0 || state == 2) && System.currentTimeMillis() / 100 - actionStartTime > 2) {
                actionStartTime = System.currentTimeMillis() / 100;
                if (GameMidlet.localPlayer.state == 6) {
                    GameMidlet.localPlayer.setState(PlayerAvatar.STATE_NORMAL);
                }
                else  {
                    GameMidlet.localPlayer.setState(6);
                }
            }
        }

        // Grain falls under gravity: velocityY grows by 1 per frame until posY reaches groundY,
        // where the grain stays. From posY 60 with velocityY -5 the grain moves to 55, 51, 48 and
        // so on, then turns downward.
        int size = effects.size();
        for (int i = 0; i < size; i++) {
            FilledRect effect = (FilledRect) effects.elementAt(i);
            if (effect.posY < effect.groundY) {
                effect.posX += effect.velocityX;
                effect.posY += effect.velocityY;
                effect.velocityY++;
            }
        }
        // About every 251 frames on the field, one random animal shows a tooltip 45 px above it
        // listing its problems joined by ", "; a healthy animal shows nothing.
        if (GameMap.currentMap == 24 && animals.size() > 0 && ++sickTimer > 250) {
            sickTimer = 0;
            int aindex = MathUtil.randomBelow(animals.size());
            Animal animal = (Animal) animals.elementAt(aindex);
            String reason = "";
            if (animal.diseases[0]) {
                reason += "B\u1ECB ti\u00EAu ch\u1EA3y";
            }
            if (animal.diseases[1]) {
                if (!reason.equals("")) {
                    reason += ", ";
                }
                reason += "B\u1ECB c\u00FAm";
            }
            if (animal.hungry) {
                if (!reason.equals("")) {
                    reason += ", ";
                }
                reason += "\u0110\u00F3i b\u1EE5ng";
            }
            if (animal.energy < 20) {
                if (!reason.equals("")) {
                    reason += ", ";
                }
                reason += "M\u1EC7t qu\u00E1";
            }
            if (!reason.equals("")) {
                animal.tooltip = new Tooltip(25, reason);
                animal.tooltip.setPosition(animal.posX, animal.posY - 45);
            }
        }
    }

    /**
     * Removes the tool sprites, then finds the plot whose col and row match currentCell. With no
     * match it only resets. Otherwise soil preparation empties the plot and tells the server only
     * if a crop was there, and watering reports item 100. Other states only reset, since their
     * request went out when the item was chosen.
     */
    private void finishAction() {
        for (int i = 0; i < GameMap.sprites.size(); i++) {
            MapObject object = (MapObject) GameMap.sprites.elementAt(i);
            if (object.type == -2) {
                GameMap.sprites.removeElementAt(i);
                if (i > 0) {
                    i--;
                }
            }
        }

        int index = -1;
        if (currentCell != null) {
            int cellY = currentCell.y;
            int cellX = currentCell.x;
            int numPlots = plots.size();
            
            for (int i = 0; i < numPlots; i++) {
                CropPlot p = (CropPlot) plots.elementAt(i);
                if (p.col == cellX && p.row == cellY) {
                    index = i;
                    break;
                }
                index = -1;
            }
        }
        if (index == -1) {
            state = -1;
            GameMidlet.localPlayer.state = PlayerAvatar.STATE_NORMAL;
            GameMidlet.localPlayer.mode = 0;
            actionStartTime = -1;
            currentCell = null;
            return;
        }
        CropPlot plot = (CropPlot) plots.elementAt(index);
        switch (this.state) {
        case 0:
            plot.tileType = tileTypes[1];
            plot.stage = 0;
            GameMap.cellCodes[plot.row * GameMap.mapCols + plot.col] = plot.tileType;
            if (plot.cropId != -1) {
                FarmNetwork.getInstance().setCrop(farmId, index, -1);
            }
            plot.cropId = -1;
            break;
        case 1:
            plot.tileType = tileTypes[4];
            plot.needsWater = false;
            GameMap.cellCodes[plot.row * GameMap.mapCols + plot.col] = plot.tileType;
            FarmNetwork.getInstance().useItem(farmId, index, 100);
            break;
        }
        // Returns the player to normal movement and clears the action, so update can start a new
        // one.
        actionStartTime = -1;
        currentCell = null;
        state = -1;
        GameMidlet.localPlayer.mode = 0;
        GameMidlet.localPlayer.state = PlayerAvatar.STATE_NORMAL;
    }

    /**
     * A pointer release over the selected tile (24 by 30 px, starting 6 px above it) or over a 30
     * by 30 box above the focused animal runs the center command. The release is consumed even
     * with no command. Movement is only handled while no action runs.
     */
    public final void handleInput() {
        if (GameCanvas.pointerReleased) {
            if (selectedCell != null && selectedCell.x != -1 && selectedCell.y != -1) {
                if (GameCanvas.isPointerInside(selectedCell.x * 24 - Camera.viewX, selectedCell.y * 24 - Camera.viewY - 6, 24, 30)) {
                    if (centerCommand != null) {
                        centerCommand.action.run();
                    }
                    GameCanvas.pointerReleased = false;
                }
            }
            else if (GameMap.focusTarget != null
                    && GameCanvas.isPointerInside(GameMap.focusTarget.posX - 15 - Camera.viewX, GameMap.focusTarget.posY - 30 - Camera.viewY, 30, 30)) {
                if (centerCommand != null) {
                    centerCommand.action.run();
                }
                GameCanvas.pointerReleased = false;
            }
        }
        if (state == -1) {
            GameMidlet.localPlayer.handleMovement();
        }
        // On the field, key 5 opens the left command only when no center command claims it, and
        // the key is cleared so it fires once.
        if (GameCanvas.keys[5] && GameMap.currentMap == 24) {
            if (leftCommand != null) {
                if (centerCommand == null) {
                    leftCommand.action.run();
                    GameCanvas.keys[5] = false;
                }
            }
        }
        super.handleInput();
    }

    /**
     * Draw order: map, sprites, cursor and farm name, map transition, then the base screen on top.
     */
    public final void paint(Graphics g) {
        GameCanvas.gameMap.paintMap(g);
        GameCanvas.gameMap.paintSprites(g);
        this.paintCursorAndFarmLabel(g);
        GameCanvas.gameMap.paintTransition(g);
        super.paint(g);
    }

    /**
     * The arrow bobs: blinkTick cycles 0 to 7, so the offset blinkTick / 2 moves it 0 to 3 px;
     * anchor 3 is HCENTER | VCENTER in MIDP Graphics.
     */
    private void paintCursorAndFarmLabel(Graphics g) {
        if (GameMap.currentMap == 25) {
            return;
        }
        if (selectedCell != null && selectedCell.x != -1 && GameMap.currentMap == 24) {
            if (blinkTick >= 8) {
                blinkTick = 0;
            }
            g.drawImage(ParkScreen.arrowFocusImage, selectedCell.x * GameMap.tileSize + 12, selectedCell.y * GameMap.tileSize - 4 + blinkTick / 2, 3);
            blinkTick++;
        }
        if (GameMap.currentMap == 24) {
            Fonts.normal.drawString(g, farmName, labelPosition.x + 26, labelPosition.y - 14, 2);
        }
    }

    /**
     * Start of the running action's effect, in tenths of a second; -1 when none has started.
     */
    private long actionStartTime = -1L;
    
    /**
     * Replaces the three stock vectors with the ones given and fills names and descriptions. Seeds
     * take crop names from the catalogue. Products under 50 take the crop's price and name; 50 to
     * 99 take the animal's price, with fixed names for 50 and 51. Tools are named from
     * fertilizerNames at id - 101, e.g. id 103 uses index 2.
     */
    public static void loadInventory(Vector seedItems, Vector productItems, Vector toolItems) {
        System.out.println("on inventory");
        seeds = seedItems;
        for (int i = 0, size = seedItems.size(); i < size; i++) {
            ShopItemData item = (ShopItemData) seeds.elementAt(i);
            CropType seed = FarmCatalogue.getCropInfo(item.id);
            if (seed != null) {
                item.name = seed.name;
            }
            item.description = item.name;
        }
        products = productItems;
        for (int j = 0, size2 = productItems.size(); j < size2; j++) {
            ShopItemData item2 = (ShopItemData) products.elementAt(j);
            if (item2.id < 50) {
                item2.prices[0] = FarmCatalogue.getCropInfo(item2.id).originY;
                item2.name = FarmCatalogue.getCropInfo(item2.id).name;
            }
            else if (item2.id < 100) {
                item2.prices[0] = FarmCatalogue.getAnimalInfo(item2.id).level;
                if (item2.id == 51) {
                    item2.name = "S\u1EEDa b\u00F2";
                }
                else if (item2.id == 50) {
                    item2.name = "Tr\u1EE9ng g\u00E0";
                }
            }
            item2.description = item2.name;
        }
        feeds = toolItems;
        for (int i2 = 0, size3 = toolItems.size(); i2 < size3; i2++) {
            ShopItemData item3 = (ShopItemData) feeds.elementAt(i2);
            if (item3.id - 101 < UiLabels.fertilizerNames.length) {
                item3.name = UiLabels.fertilizerNames[item3.id - 101];
            }
            item3.description = item3.name;
        }
    }

    /**
     * Purchase reply: the balance of the given currency is stored even when nothing was bought.
     * Ids above 100 join feeds and ids below 50 join seeds, merging into an entry with the same id
     * or appended with a name.
     */
    public static void addItem(ShopItemData item, int balance, byte currency) {
        GameMidlet.localPlayer.coins[currency] = balance;
        if (item.quantity <= 0) {
            return;
        }
        if (item.id > 100) {
            ShopItemData s = ShopItemData.findById(feeds, item.id);
            if (s != null) {
                s.quantity += item.quantity;
            }
            else {
                if (item.id - 101 < UiLabels.fertilizerNames.length) {
                    item.name = UiLabels.fertilizerNames[item.id - 101];
                }
                item.description = item.name;
                feeds.addElement(item);
            }
        }
        else if (item.id < 50) {
            ShopItemData s = ShopItemData.findById(seeds, item.id);
            if (s != null) {
                s.quantity += item.quantity;
            }
            else  {
                seeds.addElement(item);
                item.name = FarmCatalogue.getCropInfo(item.id).name;
                item.description = item.name;
            }
            if (seeds.size() == 0) {
                seeds.addElement(item);
            }
        }
    }

    /**
     * Server reply to a farm request; id -1 means the farm is busy. A visitor must be in the
     * friend list, and their thrown grain is cleared. Animals are replaced only when coming from
     * another map with none loaded, so re-entering the field keeps the live animal objects. Each
     * animal's growth variant and sprite are set up, and on first arrival the yard map is loaded.
     * Old plot sprites are removed and layoutPlots rebuilds them.
     */
    public final void enterFarm(int id, Vector plotList, Vector animalList) {
        if (id == -1) {
            GameCanvas.showMessage("N\u00F4ng tr\u1EA1i \u0111ang c\u00F3 ng\u01B0\u1EDDi.");
            return;
        }
        PlayerAvatar farm;
        this.farmId = id;
        if (id != GameMidlet.localPlayer.id) {
            farm = FriendListScreen.findFriendById(id);
            if (farm == null) {
                GameCanvas.showMessage("Kh\u00F4ng v\u00E0o \u0111\u01B0\u1EE3c n\u00F4ng tr\u1EA1i.");
                return;
            }
            farmName = farm.name;
            effects.removeAllElements();
        }
        else  {
            farmName = GameMidlet.localPlayer.name;
        }
        FarmScreen.plots = plotList;
        if (GameMap.currentMap != 24 && animals.size() == 0) {
            FarmScreen.animals = animalList;
        }
        for (int j = 0, size = animals.size(); j < size; j++) {
            Animal animal = (Animal) animals.elementAt(j);
            AnimalInfo info = FarmCatalogue.getAnimalInfo(animal.type);
            System.out.println(info.growHours * 60 + "    " + animal.age);
            // Growth is split into thirds: growHours 6 gives t = 120, and age 250 gives variant 2,
            // the cap; age -1 or type 53 forces 0.
            int t = info.growHours * 60 / 3;
            if (t > 0) {
                animal.variant = animal.age / t;
            }
            if (animal.variant > 2) {
                animal.variant = 2;
            }
            if (animal.age == -1 || animal.type == 53) {
                animal.variant = 0;
            }
            // A pending product sets the shared nest or milk flag that collectProducts checks.
            if (animal.productCount > 0) {
                if (animal instanceof Chicken) {
                    Chicken.eggsInNest = 1;
                }
                else if (animal instanceof MobSprite && animal.type == 51) {
                    MobSprite.count = 1;
                }
            }
            int level = animal.variant;
            // Animal types start at 50, so type 50 maps to row 0 of animalIcons and type 53 to row
            // 3, which has a single stage.
            int type = animal.type - 50;
            ResourceArchive.load("/farm.av");
            switch (type) {
            case 1:
            case 2:
                if (eatIcon == null) {
                    eatIcon = new Sprite(ResourceArchive.getImage("mangAn"), 27, 17);
                }
                break;
            case 3:
                if (troughIcon == null) {
                    troughIcon = new Sprite(ResourceArchive.getImage("toChoAn"), 13, 13);
                }
                break;
            }
            if (animalIcons[type] == null)  {
                if (type == 3) {
                    animalIcons[type] = new Sprite[1];
                }
                else {
                    animalIcons[type] = new Sprite[3];
                }
            }
            if (animalIcons[type][level] == null) {
                // animalSizes is flattened at three entries per type, with one for type 3. Type 1
                // stage 2 reads index 5, { 37, 28 }, and type 3 reads index 9, { 28, 23 }.
                // animalIcons must already exist from loadImages.
                animalIcons[type][level] = new Sprite(ResourceArchive.getImage("" + type + level), animalSizes[type * 3 + level][0], animalSizes[type * 3 + level][1]);
            }
            ResourceArchive.dispose();
        }

        // Only when arriving from another map: resets the cursor, action and block origins, loads
        // map 25 and registers the animals as actors.
        if (GameMap.currentMap != 24) {
            selectedCell = new Point();
            state = -1;
            tickCounter = 0;
            blocks = new Point[4];
            GameCanvas.gameMap.loadMap(25);
            GameCanvas.closeDialog();
            for (int e = 0, size2 = animals.size(); e < size2; e++) {
                Animal animal = (Animal) animals.elementAt(e);
                GameMap.actors.addElement(animal);
            }
        }
        // Drops old plot sprites, buy-land markers and sprites of type 100 or more; i-- keeps the
        // loop on the element shifted into the removed slot.
        for (int i = 0; i < GameMap.sprites.size(); i++) {
            MapObject object2 = (MapObject) GameMap.sprites.elementAt(i);
            if (object2.type >= 100 || object2.type == -3 || object2 instanceof CropPlot) {
                GameMap.sprites.removeElement(object2);
                i--;
            }
        }

        layoutPlots();
        lastActionTime = System.currentTimeMillis();
    }

    /**
     * Local part of planting, only on the field: the plot becomes freshly planted and watered with
     * fertility 100, and one seed is consumed. An unknown seed id leaves the plot unchanged.
     */
    public final void plantSeed(int plotIndex, int itemId) {
        if (GameMap.currentMap != 24) {
            return;
        }
        ShopItemData data = ShopItemData.findById(seeds, itemId);
        if (data != null) {
            CropPlot plot = (CropPlot) plots.elementAt(plotIndex);
            plot.cropId = itemId;
            plot.tileType = tileTypes[4];
            GameMap.cellCodes[plot.row * GameMap.mapCols + plot.col] = plot.tileType;
            plot.stage = 0;
            plot.hasWeed = false;
            plot.hasBug = false;
            plot.growTime = 0;
            plot.plantedAt = 0;
            plot.fertility = 100;
            plot.harvestedPercent = 0;
            data.quantity--;
            if (data.quantity <= 0) {
                seeds.removeElement(data);
            }
        }
    }

    /**
     * Harvest reply. On the owner's farm the plot turns to stage 6 at 100% with pests cleared; a
     * visitor's harvest leaves it growing. A positive quantity floats an image cut from the crop's
     * stage-5 frame, and products gains the amount, creating an entry with catalogue price and
     * name if needed.
     */
    public static void addPlotYield(int index, int quantity) {
        CropPlot plot = (CropPlot) plots.elementAt(index);
        if (farmId == GameMidlet.localPlayer.id) {
            plot.stage = 6;
            plot.harvestedPercent = 100;
            plot.hasWeed = false;
            plot.hasBug = false;
        }
        if (quantity > 0) {
            CropType info = FarmCatalogue.getCropInfo(plot.cropId);
            int frameIndex = info.frameIndices[5];
            FrameData data = FarmCatalogue.frames[frameIndex];
            Image img = Image.createImage(FarmCatalogue.images[data.imageIndex], data.srcX, data.srcY, data.width, data.height, 0);
            GameCanvas.showFloatImage(quantity, plot.col * 24 + 11, plot.row * 24, -1, img);
        }
        ShopItemData p = ShopItemData.findById(products, plot.cropId);
        if (p != null) {
            p.quantity += quantity;
        }
        else {
            p = new ShopItemData();
            p.id = (short) (byte) plot.cropId;
            p.quantity = (byte) quantity;
            p.prices[0] = FarmCatalogue.getCropInfo(plot.cropId).originY;
            p.name = FarmCatalogue.getCropInfo(plot.cropId).name;
            p.description = p.name;
            products.addElement(p);
        }
    }

    /**
     * Animal product reply; a quantity of 0 or less is ignored. The product id is the animal type,
     * and the float shows above the chicken nest for type 50 or the spare home for type 51.
     */
    public static void addAnimalYield(int uid, int quantity) {
        if (quantity <= 0) {
            return;
        }
        Animal animal = Animal.findById(animals, uid);
        AnimalInfo v = FarmCatalogue.getAnimalInfo(animal.type);
        ShopItemData p = ShopItemData.findById(products, animal.type);
        if (p != null) {
            p.quantity += quantity;
        }
        else {
            p = new ShopItemData();
            p.id = animal.type;
            p.quantity = quantity;
            p.name = v.label;
            p.description = p.name;
            p.prices[0] = v.level;
            products.addElement(p);
        }
        if (animal.type == 50) {
            GameCanvas.showFloatImage(quantity, Chicken.nestPosition.x, Chicken.nestPosition.y - 25, -1, eggImages[1]);
        }
        else if (animal.type == 51) {
            GameCanvas.showFloatImage(quantity, MobSprite.spareHome.x, MobSprite.spareHome.y - 25, -1, milkBucketIcon.image);
        }
    }

    /**
     * The price shown is the old balance minus the new, e.g. 500 to 300 shows 200; replies for
     * another farm are ignored.
     */
    public static void onLandBought(int farm, int balance, byte currency) {
        if (farm != farmId) {
            return;
        }
        String s = "B\u1EA1n \u0111\u00E3 m\u1EDF th\u00EAm \u00F4 \u0111\u1EA5t m\u1EDBi v\u1EDBi gi\u00E1: ";
        s = s + (GameMidlet.localPlayer.coins[currency] - balance);
        GameMidlet.localPlayer.coins[currency] = balance;
        GameCanvas.showMessage(s);
    }

    /**
     * The dog flag blocks other farms only; the player's own farm can still be requested.
     */
    public static void visitFarm(int id) {
        if (FarmDog.visiting && id != GameMidlet.localPlayer.id) {
            GameCanvas.showMessage("B\u1EA1n \u0111\u00E3 b\u1ECB ch\u00F3 c\u1EAFn n\u00EAn kh\u00F4ng \u0111\u01B0\u1EE3c v\u00E0o n\u00F4ng tr\u1EA1i ng\u01B0\u1EDDi kh\u00E1c.");
            return;
        }
        FarmNetwork.getInstance().requestEnterFarm(id);
    }

    /**
     * Both prices set gives one button per currency. Otherwise a single yes button appears for
     * whichever price is set, and with neither set only cancel remains.
     */
    protected final void showAnimalBuyMenu(AnimalInfo info) {
        String question = null;
        Action ucAction = new BuyAnimalXuAction(this, info);
        Action virUCAction = new BuyAnimalLuongAction(this, info);
        Vector items = new Vector();
        if (info.prices[0] > 0 && info.prices[1] > 0) {
            question = "B\u1EA1n mu\u1ED1n mua v\u1EADt n\u00E0y b\u1EB1ng g\u00EC?";
            items.addElement(new ButtonItem("xu", ucAction));
            items.addElement(new ButtonItem("l\u01b0\u1EE3ng", virUCAction));
        }
        else {
            if (info.prices[0] > 0) {
                items.addElement(new ButtonItem("C\u00F3", ucAction));
            }
            if (info.prices[1] > 0) {
                items.addElement(new ButtonItem("C\u00F3", virUCAction));
            }
            question = "B\u1EA1n c\u00F3 mu\u1ED1n mua kh\u00F4ng?";
        }
        items.addElement(GameCanvas.cancelButton);
        GameCanvas.showDialog(question, items);
    }

    /**
     * Three tabs: crops and animals from the catalogue, tool items, and stored products.
     */
    public final void showShop() {
        Vector menuItems = new Vector();

        for (int i = 0; i < FarmCatalogue.crops.length; i++) {
            int idx = i;
            menuItems.addElement(new CropInfoItem(this, "Ch\u1ECDn", new ShopSeedSelectAction(this, idx), idx));
        }
        for (int i = 0, size = FarmCatalogue.animalInfos.size(); i < size; i++) {
            AnimalInfo animal = (AnimalInfo) FarmCatalogue.animalInfos.elementAt(i);
            menuItems.addElement(new ShopAnimalMenuItem(this, "Ch\u1ECDn", new ShopAnimalSelectAction(this, animal), i, animal));
        }
        ItemSelectScreen.getInstance().onShow();
        ItemSelectScreen.getInstance().setup(new String[] { "Gi\u1ED1ng", "V\u1EADt Ph\u1EA9m", "Kho h\u00E0ng" }, new Vector[] { menuItems, buildItemList(), buildProductList() }, null);
    }

    /**
     * One entry per fertilizerNames label, using catalogue item i + 101.
     */
    private Vector buildItemList() {
        Vector menuItems = new Vector();
        for (int i = 0; i < UiLabels.fertilizerNames.length; i++) {
            int idx = i;
            ShopItemData feed = FarmCatalogue.getToolItem(i + 101);
            menuItems.addElement(new ShopToolMenuItem(this, "Ch\u1ECDn", new ShopToolSelectAction(this, idx), idx, feed));
        }
        return menuItems;
    }

    /**
     * Each entry holds its index in products, so the list reflects products at the moment it is
     * built.
     */
    private Vector buildProductList() {
        Vector menuItems = new Vector();
        for (int i = 0, size = products.size(); i < size; i++) {
            menuItems.addElement(new StoredProductMenuItem(this, "B\u00E1n", new SellProductsPromptAction(this), i));
        }
        return menuItems;
    }

    /**
     * Only the owner may open storage; tabs show products, then seeds and feeds together.
     */
    public final void showStorage() {
        if (GameMidlet.localPlayer.id != farmId) {
            GameCanvas.showMessage("Kh\u00F4ng \u0111\u01B0\u1EE3c v\u00E0o nh\u00E0 kho ng\u01B0\u1EDDi kh\u00E1c.");
            return;
        }
        Vector menuItems2 = new Vector();
        for (int i = 0, size = seeds.size(); i < size; i++) {
            menuItems2.addElement(new StoredSeedMenuItem(this, "", new StoredSeedIdleAction(this), i));
        }
        for (int i = 0, size = feeds.size(); i < size; i++) {
            menuItems2.addElement(new FeedMenuItem(this, "", new StoredFeedIdleAction(this), i));
        }
        ItemSelectScreen.getInstance().onShow();
        ItemSelectScreen.getInstance().setup(new String[] { "Kho h\u00E0ng", "Kho Gi\u1ED1ng" }, new Vector[] { buildProductList(), menuItems2 }, null);
    }

    public final void onCaught() {
        GameCanvas.showAlert("B\u1EA1n \u0111\u00E3 b\u1ECB b\u1EAFt trong l\u00FAc \u0111ang \u0103n tr\u1ED9m.", new CaughtStealingAction(this));
    }

    public static void showFriendList() {
        FriendListScreen.getInstance().showMyList();
    }

    public final void openFarm(int id) {
        FarmScreen.visitFarm(id);
    }

    /**
     * Called when an animal has reached the food put in its trough or bowl: the food is eaten,
     * so the troughs and the bowl are shown empty again (Animal.feedPlaced 1 to 3), and every animal
     * answers the next call. Animals still on their way keep walking and eat when they arrive.
     */
    public static void refreshAnimals() {
        // Slot 0 is left as it is; only slots 1 to 3 are cleared.
        for (int k = 1; k < Animal.feedPlaced.length; k++) {
            Animal.feedPlaced[k] = false;
        }
        for (int i = 0, size = animals.size(); i < size; i++) {
            ((Animal) animals.elementAt(i)).active = true;
        }
    }

    /**
     * Food ids are offset by 107, e.g. foodId 2 uses item 109. One unit is consumed locally and
     * reported, unless stock is already used up.
     */
    public static void animalReturned(int foodId, int entityId) {
        ShopItemData data = ShopItemData.findById(feeds, foodId + 107);
        if (data.quantity <= 0) {
            return;
        }
        data.quantity--;
        FarmNetwork.getInstance().useItem(farmId, entityId, foodId + 107);
    }

    /**
     * Feed 0 (chicken grain) is thrown at once; feeds 1 to 3 ask for confirmation and then run
     * PlaceFeedAction. If the food is missing, the message names fertilizerNames[feedId + 6], e.g.
     * feedId 0 gives index 6, the label for item 107.
     */
    public final void feedAnimal(int feedId) {
        MathUtil.log("do feeding");
        ShopItemData data = ShopItemData.findById(feeds, 107 + feedId);
        if (data == null) {
            GameCanvas.showMessage("B\u1EA1n ch\u01B0a mua th\u1EE9c \u0103n cho " + UiLabels.fertilizerNames[feedId + 6]);
            return;
        }
        String header = "";
        switch (feedId) {
        case 0:
            // throw up to three grains toward the facing side
            byte mul = (byte)((GameMidlet.localPlayer.direction == 0) ? 1 : -1);
            int now = effects.size();
            // Grain still in effects counts as used: with quantity 5 and 4 grains out, only one
            // more is thrown.
            if (data.quantity - now <= 0) {
                GameCanvas.showMessage("\u0110\u00E3 h\u1EBFt th\u1EE9c \u0103n cho g\u00E0");
                return;
            }
            for (int i = 0; i < 3 && i < data.quantity - now; i++) {
                FilledRect seed = new FilledRect(GameMidlet.localPlayer.posX, GameMidlet.localPlayer.posY - 40, 2, 2);
                // Each grain lands 20 to 5 px above the player's feet, starts 40 px up, moves 2 to
                // 4 px per frame toward the facing side and rises at 4 to 6 px per frame.
                int posY = GameMidlet.localPlayer.posY - 20 + MathUtil.randomBelow(4) * 5;
                int b = mul * (2 + MathUtil.randomBelow(3));
                int a = -(4 + MathUtil.randomBelow(3));
                seed.velocityY = a;
                seed.velocityX = b;
                seed.color = 5921542;
                seed.groundY = posY;
                effects.addElement(seed);
                // Added to both lists: effects for the physics in update, GameMap.effects for
                // drawing.
                GameMap.effects.addElement(seed);
            }
            break;
        case 1:
            header = UiLabels.feedPrompts[0];
            break;
        case 2:
            header = UiLabels.feedPrompts[1];
            break;
        case 3:
            header = UiLabels.feedPrompts[2];
            break;
        default:
            break;
        }
        if (feedId != 0) {
            GameCanvas.showConfirm(header, new PlaceFeedAction(this, feedId));
        }
    }

    /**
     * Type 0 collects eggs (animal type 50), type 1 milk (type 51); the shared flag must show
     * something waiting. The owner collects from every producing animal, while a visitor stops
     * after the first and sets the dog flag.
     */
    public static void collectProducts(int type) {
        if (type == 0 && Chicken.eggsInNest == 0) {
            return;
        }
        if (type == 1 && MobSprite.count == 0) {
            return;
        }
        FarmDog.visiting = GameMidlet.localPlayer.id != farmId;
        for (int i = 0, size = animals.size(); i < size; i++) {
            Animal animal = (Animal) animals.elementAt(i);
            if (animal.productCount <= 0) {
                continue;
            }
            if (type == 0 && animal.type == 50) {
                Chicken.eggsInNest = 0;
                FarmNetwork.getInstance().collectProduct(farmId, animal.id);
                if (FarmDog.visiting) {
                    return;
                }
            }
            if (type == 1 && animal.type == 51) {
                MobSprite.count = 0;
                FarmNetwork.getInstance().collectProduct(farmId, animal.id);
                if (FarmDog.visiting) {
                    return;
                }
            }
        }
    }

    /**
     * coins[1] becomes the new total, and all products are cleared because every one was sold.
     */
    public static void onSellCrops(int profit, int total) {
        MathUtil.log("on sell tree: " + profit + "    " + total);
        GameMidlet.localPlayer.coins[1] = total;
        GameCanvas.showMessage("Ti\u1EC1n b\u00E1n n\u00F4ng s\u1EA3n: " + profit + "$");
        products.removeAllElements();
    }

    /**
     * Profit is the new total minus the old coins[1]. The sold animal leaves both lists and loses
     * focus, and the balance is updated even if the animal is unknown.
     */
    public static void onSellAnimal(int uid, int total) {
        MathUtil.log("on sell animal: " + total + "    " + GameMidlet.localPlayer.coins[1]);
        Animal animal = Animal.findById(animals, uid);
        if (animal != null) {
            int profit = total - GameMidlet.localPlayer.coins[1];
            GameCanvas.showFloater(profit, animal.posX, animal.posY - 30, -1);
            GameMap.focusTarget = null;
            animals.removeElement(animal);
            GameMap.actors.removeElement(animal);
        }
        GameMidlet.localPlayer.coins[1] = total;
    }

    public final void confirmAnimalSale(byte animalId, String text) {
        GameCanvas.showConfirm(text, new SellAnimalAction(this, animalId));
    }

    /**
     * Ranking tabs 4 and 3 come first, then personal info.
     */
    public final void showFarmMenu() {
        Vector menuItems = new Vector();
        menuItems.addElement(new ButtonItem(UiLabels.rankingTabs[4], new FarmTopFarmersAction(this)));
        menuItems.addElement(new ButtonItem(UiLabels.rankingTabs[3], new FarmRichFarmersAction(this)));
        menuItems.addElement(new ButtonItem("Th\u00F4ng tin b\u1EA3n th\u00E2n", new FarmSelfInfoAction(this)));
        GameCanvas.scrollMenu.openList(menuItems, 2);
    }

    /**
     * Leaving someone else's farm clears the dog flag. The plots are emptied and farmId set back
     * to the player before map 26 loads.
     */
    public final void resetFarm() {
        if (farmId != GameMidlet.localPlayer.id) {
            FarmDog.visiting = false;
        }
        farmId = GameMidlet.localPlayer.id;
        rightCommand = null;
        FarmScreen.plots.removeAllElements();
        GameCanvas.gameMap.loadMap(26);
    }

    /**
     * Clearing cutIcon lets loadImages reload. Egg, milk bucket, trough and eat icons, and the
     * coin and sickness images, are kept.
     */
    public static void unloadImages() {
        animalIcons = null;
        cutIcon = null;
        buyLandImage = null;
        productIcon = null;
        pestImages = null;
        grassIcon = null;
        livestockIcon = null;
    }

    /**
     * Needs a focused animal. Chickens get a feed entry whose count excludes grain in flight,
     * every animal gets entries for held items 104 to 106 and a sell entry.
     */
    static void showAnimalActions(FarmScreen screen) {
        Vector vector = new Vector();
        Animal animal = Animal.findById(animals, GameMap.focusTarget.id);
        if (animal.type == 50) {
            ShopItemData item = ShopItemData.findById(feeds, 107);
            if (item != null) {
                vector.addElement(new FeedChickenMenuItem(screen, "Cho \u0103n(" + (item.quantity - effects.size()) + ")", new FeedChickenAction(screen)));
            }
        }
        for (int i = 0; i < 3; i++) {
            ShopItemData item2 = ShopItemData.findById(feeds, i + 104);
            if (item2 != null) {
                vector.addElement(new IconCommand(screen, item2.name + "(" + item2.quantity + ")", new ItemAction(screen, item2), i));
            }
        }
        vector.addElement(new SellAnimalMenuItem(screen, "B\u00E1n", new AskAnimalPriceAction(screen)));
        GameCanvas.scrollMenu.openHorizontal(vector, GameCanvas.centerX, GameCanvas.screenHeight - 48, 24);
    }

    /**
     * Gives the action classes access to the private changeState.
     */
    static void setFarmState(FarmScreen screen, byte s) {
        screen.changeState(s);

    }

    /**
     * Only sends the request, using the seed at the menu slot; plantSeed applies the local change.
     */
    static void plantSeedAt(FarmScreen screen, int slot) {
        final int plotIndex = screen.findPlotIndex(selectedCell.x, selectedCell.y);
        if (plotIndex < plots.size()) {
            final ShopItemData data = (ShopItemData) seeds.elementAt(slot);
            FarmNetwork.getInstance().setCrop(farmId, plotIndex, data.id);
        }
    }

    /**
     * A growing crop (stage below 6) needs confirmation before clearing; an empty or withered plot
     * is cleared at once.
     */
    static void confirmClearPlot(FarmScreen screen, CropPlot plot) {
        ClearPlotAction action = new ClearPlotAction(screen);
        if (plot.cropId != -1 && plot.stage < 6) {
            GameCanvas.showConfirm("\u0110ang c\u00F3 c\u00E2y tr\u1ED3ng, b\u1EA1n mu\u1ED1n ph\u00E1 kh\u00F4ng ?", action);
            return;
        }
        action.run();
    }

    /**
     * The first call for any type but 3 only opens the quantity picker; the next call, with it
     * open, builds the dialog. Crop prices come from offsets, tool prices from the catalogue item.
     * Any other type keeps both prices at 0 and shows only cancel.
     */
    static void showBuyItemMenu(FarmScreen screen, int itemId, int type) {
        if (type != 3 && !ItemSelectScreen.isQuantityOpen()) {
            ItemSelectScreen.openQuantity();
            return;
        }
        String question = null;
        int quantity = ItemSelectScreen.getQuantity();
        Vector items = new Vector();
        int ucPrice = 0;
        int virTUCPrice = 0;
        if (type == 0) {
            CropType info = FarmCatalogue.getCropInfo(itemId);
            ucPrice = info.offsets[0];
            virTUCPrice = info.offsets[1];
        }
        else if (type == 2) {
            ucPrice = FarmCatalogue.getToolItem(itemId).prices[0];
            virTUCPrice = FarmCatalogue.getToolItem(itemId).prices[1];
        }
        Action ucAction = new BuyItemAction(screen, itemId, quantity, ucPrice);
        Action virUCAction = new BuyItemLuongAction(screen, itemId, quantity, virTUCPrice);
        if (ucPrice > 0 && virTUCPrice > 0) {
            items.addElement(new ButtonItem("xu", ucAction));
            items.addElement(new ButtonItem("l\u01b0\u1EE3ng", virUCAction));
            question = "B\u1EA1n mu\u1ED1n mua v\u1EADt n\u00E0y b\u1EB1ng g\u00EC?";
        }
        else {
            question = "B\u1EA1n c\u00F3 mu\u1ED1n mua kh\u00F4ng?";
            if (ucPrice > 0) {
                items.addElement(new ButtonItem("C\u00F3", ucAction));
            }
            if (virTUCPrice > 0) {
                items.addElement(new ButtonItem("C\u00F3", virUCAction));
            }
        }
        items.addElement(GameCanvas.cancelButton);
        GameCanvas.showDialog(question, items);
    }

    static void sellAllProducts(FarmScreen screen) {
        if (products.size() == 0) {
            GameCanvas.showMessage("kh\u00F4ng c\u00F3 n\u00F4ng s\u1EA3n \u0111\u1EC3 b\u00E1n.");
            return;
        }
        GameCanvas.showConfirm("B\u1EA1n c\u00F3 mu\u1ED1n b\u00E1n h\u1EBFt n\u00F4ng s\u1EA3n kh\u00F4ng ?", new SellEverythingAction(screen));
    }

    /**
     * Returns the live vector; callers see and change the same list the screen uses.
     */
    static Vector getProducts() {
        return products;
    }

    static Vector getSeeds() {
        return seeds;
    }

    static Vector getFeeds() {
        return feeds;
    }
    
    
    /**
     * Top-left tiles of the plot blocks; enterFarm sizes the array to four.
     */
    public Point[]   blocks;
    /**
     * Tile the player faces; -1,-1 when it is not a plot tile.
     */
    public static Point  selectedCell;
    /**
     * The farm name is drawn 26 px right of it and 14 px above.
     */
    public static Point  labelPosition;
    public static Image[] pestImages;
    public static Image[] eggImages;
    public Point   cursor = new Point();
    private int blinkTick = 0;
    private static int     sickTimer = 0;
    public static Image   buyLandImage;
    public static Image   coinImage;
    public static Sprite[][] animalIcons;
    public static Sprite cutIcon;
    public static Sprite productIcon;
    public static Sprite livestockIcon;
    public static Sprite grassIcon;
    public static Sprite eatIcon;
    public static Sprite troughIcon;
    public static Sprite milkBucketIcon;
    public static Sprite sickIcon;
    /**
     * Frame width and height for each animal stage, laid out as described at enterFarm.
     */
    private static byte[][] animalSizes = {  { 13, 13 }, { 15, 14 }, { 19, 18 }, { 29, 22 }, { 32, 25 }, { 37, 28 },
                                           { 22, 15 }, { 24, 18 }, { 29, 23 }, { 28, 23 }  };

    static {
        // Loaded at class initialisation; unloadImages never clears these two.
        ResourceArchive.load("/farm.av");
        coinImage = ResourceArchive.getImage("coin");
        sickIcon = new Sprite(ResourceArchive.getImage("iconBenh"), 9, 13);
        ResourceArchive.dispose();
    }
}
