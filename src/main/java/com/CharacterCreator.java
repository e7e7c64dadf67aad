/*
 * Builds a new character on one shared screen. onShow rebuilds the option lists for the current
 * mode, equips random picks from them plus one fixed slot-40 item, and opens the framed panel.
 * handleInput moves a row cursor and either flips mode or steps the index for that row, wrapping
 * at both ends; refreshEquipped then copies the picked ids into the player's inventory records.
 * update occasionally turns the idle player, and paint draws the player, arrows at the row and the
 * current pick's name. The lists and index fields are shared by all of these, so reloadItems must
 * run before any index is read.
 */
package com;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;

/**
 * Singleton screen for building a new character. It has five rows: 0 toggles mode between 1 and 2,
 * and 1-4 pick hair, face, shirt and pants. It edits the shared GameMidlet.localPlayer in place.
 */
public final class CharacterCreator extends GameScreen {

    /**
     * Only ever 1 or 2. reloadItems copies it into localPlayer.kind and uses it to filter items by
     * gender, and paint shows genderNames[0] for 1 and genderNames[1] otherwise.
     */
    private byte mode = 1;
    /**
     * Animation counter cycling 0 to 5, advanced once per paint call.
     */
    private int frame = 0;
    /**
     * Selected row, 0 to 4, wrapping in both directions.
     */
    private int row = 0;
    /**
     * Indices into the matching lists, reset to 0 by reloadItems. On an empty list, stepping can
     * leave one at -1 or 0; every read checks the list size first, so that value is never used.
     */
    private int hairIndex = 0;
    private int shirtIndex = 0;
    private int pantsIndex = 0;
    private int faceIndex = 0;
    /**
     * Filled only by reloadItems with WearableItem entries. Any element read requires the matching
     * index to be below size().
     */
    private Vector hairs;
    private Vector shirts;
    private Vector pants;
    private Vector faces;
    /**
     * Counts update calls. The pre-increment in update makes a new facing roll on every 51st call.
     */
    private int idleTimer = 0;
    /**
     * Created on first request and kept afterwards. mode and row therefore carry over to the next
     * time the screen is shown, while the indices are reset by reloadItems.
     */
    private static CharacterCreator instance;

    public static CharacterCreator getInstance() {
        if (instance == null) {
            instance = new CharacterCreator();
        }
        return instance;
    }

    public final void onShow() {
        GameMidlet.localPlayer.resetPose();
        // Must run before the random picks below, because it builds the lists they index into.
        reloadItems();
        // Sets the centre softkey, labelled "Xong", to a CreateCharacterAction bound to this
        // screen.
        centerCommand = new MenuItem("Xong", new CreateCharacterAction(this));
        // Each pick gets a fresh ItemRecord with only code set. The index fields stay 0 here, so
        // the first left or right key press, which calls refreshEquipped, replaces these random
        // picks with entry 0 of each list.
        ItemRecord tempItem = new ItemRecord();
        int itemIdx = MathUtil.randomBelow(pants.size());
        WearableItem itemSprite = (WearableItem) pants.elementAt(itemIdx);
        tempItem.code = itemSprite.id;
        GameMidlet.localPlayer.equip(tempItem);

        // Random shirt
        tempItem = new ItemRecord();
        itemIdx = MathUtil.randomBelow(shirts.size());
        itemSprite = (WearableItem) shirts.elementAt(itemIdx);
        tempItem.code = itemSprite.id;
        GameMidlet.localPlayer.equip(tempItem);

        // Random face
        tempItem = new ItemRecord();
        itemIdx = MathUtil.randomBelow(faces.size());
        itemSprite = (WearableItem) faces.elementAt(itemIdx);
        tempItem.code = itemSprite.id;
        GameMidlet.localPlayer.equip(tempItem);

        // Second type-40 item without requirements
        tempItem = new ItemRecord();
        // Each match overwrites tempItem.code, and the loop stops at the second one. So the second
        // qualifying slot-40 item is equipped, or the only one if just one exists.
        int type0Count = 0;
        // Example: if qualifying slot-40 items sit at positions 3, 7 and 9, code takes item 3's
        // id, then item 7's, and the loop breaks. If none qualifies, code keeps the ItemRecord
        // default and that record is still equipped.
        for (int i = 0; i < Assets.items.length; ++i) {
            if (Assets.items[i] instanceof WearableItem) {
                itemSprite = Assets.getItem(i);
                if (itemSprite != null && itemSprite.slot == 40 && itemSprite.requiredLevel == 0 && itemSprite.prices[0] <= 0 && itemSprite.prices[1] <= 0) {
                    tempItem.code = itemSprite.id;
                    ++type0Count;
                    if (type0Count == 2) {
                        break;
                    }
                }
            }
        }
        // refreshEquipped has no slot-40 case, so this item keeps its code through later mode
        // or option changes.
        GameMidlet.localPlayer.equip(tempItem);

        // Random hair
        ItemRecord hairItem = new ItemRecord();
        int hairIdx = MathUtil.randomBelow(hairs.size());
        WearableItem hairSprite = (WearableItem) hairs.elementAt(hairIdx);
        hairItem.code = hairSprite.id;
        GameMidlet.localPlayer.equip(hairItem);

        // Message
        TabbedFramePanel.getInstance().open("Tạo nhân vật", 110, 160, 1);

        super.onShow();
    }

    /**
     * Rebuilds the four option lists for the current mode. Items with gender equal to mode or 0
     * qualify, and only when requiredLevel is 0. slot sorts them: 50 hair, 20 shirt, 10 pants, 30
     * face.
     */
    private void reloadItems() {
        // kind is set before filtering so the player and the lists agree on the mode.
        GameMidlet.localPlayer.kind = mode;
        // Null only on the first call. Later calls empty the old vectors before replacing them.
        if (this.hairs != null) {
            this.hairs.removeAllElements();
            this.shirts.removeAllElements();
            this.pants.removeAllElements();
            this.faces.removeAllElements();
        }
        hairs = new Vector();
        shirts = new Vector();
        pants = new Vector();
        faces = new Vector();

        for (int i = 0; i < Assets.items.length; ++i) {
            if (Assets.items[i] instanceof WearableItem) {
                WearableItem sf = (WearableItem) Assets.items[i];
                // Items with any other slot, including 40, match no branch below and are left out
                // of every list.
                if (sf != null && (sf.gender == mode || sf.gender == 0) && sf.requiredLevel == 0) {
                    if (sf.slot == 50) {
                        hairs.addElement(sf);
                    } else if (sf.slot == 20) {
                        shirts.addElement(sf);
                    } else if (sf.slot == 10) {
                        pants.addElement(sf);
                    } else if (sf.slot == 30) {
                        faces.addElement(sf);
                    }
                }
            }
        }
        // Resetting keeps every index inside the new lists. Example: switching from mode 1 to 2
        // makes refreshEquipped apply the first mode-2 hair, face, shirt and pants.
        shirtIndex = 0;
        faceIndex = 0;
        hairIndex = 0;
        pantsIndex = 0;
        refreshEquipped();

        // Direction is forced to 1 only when the player is not seated. Otherwise it is left as it was.
        if (GameMidlet.localPlayer.state != PlayerAvatar.STATE_SEATED) {
            GameMidlet.localPlayer.direction = GameObject.idleAction;
        }
        // Runs after kind, codes and direction are all set.
        GameMidlet.localPlayer.refresh();
    }

    public final void update() {
        if (++idleTimer > 50) {
            int randomDir;
            idleTimer = 0;
            // When the roll is 0 the player faces idleAction; for any other value direction
            // becomes 0. A seated player is not turned.
            randomDir = MathUtil.randomBelow(3);

            if (GameMidlet.localPlayer.state != PlayerAvatar.STATE_SEATED) {
                if (randomDir == 0) {
                    GameMidlet.localPlayer.direction = GameObject.idleAction;
                } else {
                    GameMidlet.localPlayer.direction = 0;
                }
            }
        }

        // Runs on every call, not only when the timer fires.
        GameMidlet.localPlayer.update();
    }

    public final void handleInput() {
        // Only one key is handled per call because of the else-if chain. Each flag is cleared once
        // handled, so a held flag yields one step.
        if (main.GameCanvas.keys[2]) {
            main.GameCanvas.keys[2] = false;
            this.row--;
            if (this.row < 0) {
                this.row = 4;
            }
        } else if (main.GameCanvas.keys[4]) {
            main.GameCanvas.keys[4] = false;
            // On row 0, left and right do the same thing: flip mode and rebuild the lists.
            switch (this.row) {
                case 0:
                    if (this.mode == 1) {
                        this.mode = 2;
                    } else {
                        this.mode = 1;
                    }
                    this.reloadItems();
                    break;
                case 1:
                    this.hairIndex--;
                    // Example: with 4 hairs, index 0 steps to -1 and wraps to 3.
                    if (this.hairIndex < 0) {
                        this.hairIndex = this.hairs.size() - 1;
                    }
                    break;
                case 2:
                    this.faceIndex--;
                    if (this.faceIndex < 0) {
                        this.faceIndex = this.faces.size() - 1;
                    }
                    break;
                case 3:
                    this.shirtIndex--;
                    if (this.shirtIndex < 0) {
                        this.shirtIndex = this.shirts.size() - 1;
                    }
                    break;
                case 4:
                    this.pantsIndex--;
                    if (this.pantsIndex < 0) {
                        this.pantsIndex = this.pants.size() - 1;
                    }
                    break;
            }
            // Also runs after a mode flip, where reloadItems has already applied index 0 to every
            // slot.
            this.refreshEquipped();
        } else if (main.GameCanvas.keys[6]) {
            main.GameCanvas.keys[6] = false;
            switch (this.row) {
                case 0: {
                    if (this.mode == 1) {
                        this.mode = 2;
                    } else {
                        this.mode = 1;
                    }
                    this.reloadItems();
                    break;
                }
                case 1: {
                    ++this.hairIndex;
                    // Example: with 3 hairs, index 2 steps to 3, which is above 2, so it wraps to
                    // 0.
                    if (this.hairIndex > this.hairs.size() - 1) {
                        this.hairIndex = 0;
                        break;
                    }
                    break;
                }
                case 2: {
                    ++this.faceIndex;
                    if (this.faceIndex > this.faces.size() - 1) {
                        this.faceIndex = 0;
                        break;
                    }
                    break;
                }
                case 3: {
                    ++this.shirtIndex;
                    if (this.shirtIndex > this.shirts.size() - 1) {
                        this.shirtIndex = 0;
                        break;
                    }
                    break;
                }
                case 4: {
                    ++this.pantsIndex;
                    if (this.pantsIndex > this.pants.size() - 1) {
                        this.pantsIndex = 0;
                        break;
                    }
                    break;
                }
            }
            this.refreshEquipped();
        } else if (main.GameCanvas.keys[8]) {
            ++this.row;
            if (this.row > 4) {
                this.row = 0;
            }
            main.GameCanvas.keys[8] = false;
        }
        // The base screen handles input after this screen, on every call.
        super.handleInput();
    }

    /**
     * Each equipped item is matched to a slot by its own sprite's slot. Its code is then
     * replaced by the current pick for that slot. A slot whose list is empty keeps its code.
     */
    private void refreshEquipped() {
        // s comes from the record's code before any rewrite, and each record has one slot, so at
        // most one of the four branches changes a record. Example: a record whose item has slot
        // 20, with shirtIndex 2, gets shirts[2].id.
        for (int i = 0; i < GameMidlet.localPlayer.inventory.size(); ++i) {
            ItemRecord example = (ItemRecord) GameMidlet.localPlayer.inventory.elementAt(i);
            WearableItem s = Assets.getItem(example.code);
            if (s.slot == 50 && this.hairs.size() != 0) {
                example.code = ((WearableItem) this.hairs.elementAt(this.hairIndex)).id;
            }
            if (s.slot == 20 && this.shirts.size() != 0) {
                example.code = ((WearableItem) this.shirts.elementAt(this.shirtIndex)).id;
            }
            if (s.slot == 10 && this.pants.size() != 0) {
                example.code = ((WearableItem) this.pants.elementAt(this.pantsIndex)).id;
            }
            if (s.slot == 30 && this.faces.size() != 0) {
                example.code = ((WearableItem) this.faces.elementAt(this.faceIndex)).id;
            }
        }
    }

    public final void paint(Graphics g) {
        // Drawing order: map, sprites and transition first, then the panel, text and player on
        // top, and the base screen last.
        main.GameCanvas.gameMap.paintMap(g);
        main.GameCanvas.gameMap.paintSprites(g);
        main.GameCanvas.gameMap.paintTransition(g);
        TabbedFramePanel.getInstance().paint(g);
        String title;
        // frame / 3 is 0 for frames 0 to 2 and 1 for frames 3 to 5. Every three paints the left
        // arrow moves right by one pixel and the right arrow moves left by one, so the arrows
        // pulse inward.
        if (++this.frame >= 6) {
            this.frame = 0;
        }
        if (this.mode == 1) {
            title = UiLabels.genderNames[0];
        } else {
            title = UiLabels.genderNames[1];
        }
        Fonts.regular.drawString(g, title, main.GameCanvas.centerX, main.GameCanvas.centerY - 35, 2);
        // Arrow height follows the row: row 0 sits beside the gender title at centerY - 35, and
        // each later row is 10 pixels lower.
        TabbedFramePanel.arrowUpSprite.drawFrame(0, main.GameCanvas.centerX - 30 + this.frame / 3, main.GameCanvas.centerY - 34 + this.row * 10, 4, g);
        TabbedFramePanel.arrowUpSprite.drawFrame(0, main.GameCanvas.centerX + 19 - this.frame / 3, main.GameCanvas.centerY - 33 + this.row * 10, 7, g);
        GameMidlet.localPlayer.draw(g, main.GameCanvas.centerX, main.GameCanvas.centerY + 15, false);
        String str = "";
        // Row 0, or an empty list, leaves str empty, so no item label is drawn.
        switch (this.row) {
            case 1:
                if (this.hairs.size() != 0) {
                    str = "Tóc " + ((WearableItem) this.hairs.elementAt(this.hairIndex)).name;
                    break;
                }
                break;
            case 2:
                if (this.faces.size() != 0) {
                    str = "mặt " + ((WearableItem) this.faces.elementAt(this.faceIndex)).name;
                    break;
                }
                break;
            case 3:
                if (this.shirts.size() != 0) {
                    str = "áo " + ((WearableItem) this.shirts.elementAt(this.shirtIndex)).name;
                    break;
                }
                break;
            case 4:
                if (this.pants.size() != 0) {
                    str = "Quần " + ((WearableItem) this.pants.elementAt(this.pantsIndex)).name;
                    break;
                }
                break;
        }
        Fonts.regular.drawString(g, str, main.GameCanvas.centerX, main.GameCanvas.centerY + 20, 2);
        // Name and money are read from the shared player on every paint.
        Fonts.regular.drawString(g, "Tên: " + GameMidlet.localPlayer.name, main.GameCanvas.centerX, main.GameCanvas.centerY + 40, 2);
        Fonts.regular.drawString(g, "Tiền: " + GameMidlet.localPlayer.getMoney(), main.GameCanvas.centerX, main.GameCanvas.centerY + 53, 2);
        super.paint(g);
    }
}
