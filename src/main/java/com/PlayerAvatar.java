package com;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

/**
 * A player's avatar: the local player (GameMidlet.localPlayer), other players on a map (GameMap.actors),
 * friend and ranking entries, and the players seated at a table.
 *
 * The look is the list of worn ItemRecords (inventory). Each record's code names a WearableItem
 * with 15 frames; refresh() sorts the worn records into avatar, lowest slot first (trousers
 * 10, shirt 20, face 30, eyes 40, hair 50, then accessories), and draw() paints their sprites in
 * that order at the feet point. direction is 0 when facing right and GameObject.idleAction (the mirror
 * transform) when facing left.
 *
 * Money: coins[0] is xu (the main account), coins[1] the farm account (-1 until known), coins[2]
 * lượng.
 */
public class PlayerAvatar extends GameObject {

  /** State ids (GameObject.state). Values below 100 also travel as status in cmd 57. */
  public static final byte STATE_FROZEN = -1;
  public static final byte STATE_NORMAL = 0;
  public static final byte STATE_FISHING = 2;
  /** Standing turned to the front: after being hit (for a while) and on entering a shop. */
  public static final byte STATE_FRONT = 4;
  /** The four poses of the "Hành động" menu (UiLabels.poseNames): jump, lie, sit, kneel. */
  public static final byte STATE_POSE = 5;
  public static final byte STATE_SEATED = 10;
  public static final byte STATE_HAPPY = 11;
  public static final byte STATE_REELING = 13;

  /**
   * Frames of the 15-frame item sprites: 0 standing, 1 and 2 walking (alternating with 0), 3
   * fishing and 14 reeling (the frames Rope reads the rod tip from), 4 turned to the front, 5 to
   * 8 the four poses (7 also when seated), 9 hit, 10 happy, 11 hitting, 12 kissing, 13 giving.
   */
  private static final byte[] walkFrames = { 1, 0, 2, 0 };

  /** Worn items (ItemRecord); null until the first item is added. */
  public Vector inventory;
  /** The worn records in drawing order, rebuilt by refresh(); null until then. */
  public ItemRecord[] avatar;
  /** Gender: 1 or 2 (items with gender 0 suit both). */
  public byte kind;
  public int[] coins = { 0, -1, 0 };
  public int exp;
  public int level;
  public int levelPercent;
  /** Experience span of the current level, set by setExperience. */
  public int maxValue = 100;
  public int rank;
  public int score;
  public boolean ready;
  public boolean online;
  /**
   * Seat status at a table (status 1 cannot toggle ready; see TableScene.update); also the status
   * byte of a friend-list entry (cmd -18).
   */
  public byte status;
  /** Sent in the login reply after the lượng balance; the client keeps it only. */
  public byte style;
  /** -1 while no chest is known for this player. */
  public int chestLevel = -1;

  /** Steps received for this player (cmd 54): Point(x, y, z = direction). */
  public Vector path = new Vector();
  /** Set when the player appears; the first step then places it instead of walking there. */
  public boolean moving;
  /** The direction of the last step reached. */
  public int lastFlags;
  /** 0 normal, 2 in a private spot (chat only with neighbours), -3 until its first move, -1
   * while a farm job runs. */
  public byte mode;
  /** Cell the player walks to after a tap, -1 for none. */
  public int destCol = -1;
  public int destRow = -1;
  public boolean removed;

  /** Current mood (0 none, 4..12 the emoticons of the "Cảm xúc" menu). */
  public int idleX;
  /** Emoticon shown over the head (an item id, 0 for none) and the ticks it has played. */
  public int animFrom;
  public int animStep;

  /**
   * Interaction shown on this player: 0 none, -2 hit, -3 flowers, 11 kiss, 9 giving a gift and 8
   * receiving one. source is the id of the player who started it, target the id of the player it
   * is aimed at.
   */
  public int emote;
  public int source;
  public int target;
  /** Ticks the interaction has run on the target, -1 until the actor stands beside it. */
  public int pendingAnim = -1;
  public int giftCode;
  /** Time of the last fight the local player took part in, in seconds. */
  public static int lastFightTime;

  /** Table seat: home position and the hop height of a ready player. */
  public int homeX;
  public int homeY;
  public int bounceY;

  /** Updates left before a timed state (see setTimer) returns to normal. */
  private int timer;
  private int animTick;
  private int stepIndex;
  /** Cell index last bumped into, so a cell action runs once per approach. */
  private int bumpedCell = -1;
  private boolean walkedByKey;

  private static final int EMOTE_TICKS = 45;
  private static final int STEP = 4;

  public PlayerAvatar() {
    direction = 0;
  }

  public final void setName(String name) {
    this.name = name;
  }

  public final void addItem(ItemRecord item) {
    if (inventory == null) {
      inventory = new Vector();
    }
    inventory.addElement(item);
  }

  /**
   * Wears item: a worn record of the same type (slot) takes its code, otherwise the record is
   * added. The look changes on the next refresh().
   */
  public final void equip(ItemRecord item) {
    WearableItem sprite = Assets.getWearable(item.code);
    if (inventory != null && sprite != null) {
      for (int i = 0; i < inventory.size(); i++) {
        ItemRecord worn = (ItemRecord) inventory.elementAt(i);
        WearableItem wornSprite = Assets.getWearable(worn.code);
        if (wornSprite != null && wornSprite.slot == sprite.slot) {
          inventory.setElementAt(item, i);
          return;
        }
      }
    }
    addItem(item);
  }

  /**
   * Rebuilds avatar: the worn records in drawing order, lowest slot first; codes without a
   * sprite go last and are not drawn. The records are shared with inventory, so a code changed in
   * place shows at once; draw() rebuilds by itself when the number of worn items changed.
   */
  public final void refresh() {
    int count = inventory == null ? 0 : inventory.size();
    ItemRecord[] layers = new ItemRecord[count];
    int[] order = new int[count];
    for (int i = 0; i < count; i++) {
      ItemRecord item = (ItemRecord) inventory.elementAt(i);
      WearableItem sprite = Assets.getWearable(item.code);
      int key = sprite == null ? Integer.MAX_VALUE : sprite.slot;
      int j = i;
      while (j > 0 && order[j - 1] > key) {
        layers[j] = layers[j - 1];
        order[j] = order[j - 1];
        j--;
      }
      layers[j] = item;
      order[j] = key;
    }
    avatar = layers;
  }

  public final int getMoney() {
    return coins[0];
  }

  public final void setMoney(int money) {
    coins[0] = money;
  }

  public final void addMoney(int amount) {
    coins[0] += amount;
  }

  public final void spendMoney(int amount) {
    coins[0] -= amount;
  }

  public final void spendGold(int amount) {
    coins[2] -= amount;
  }

  /**
   * Sets the experience and derives the level from it: level n spans 100 * (n + 1) points, so
   * level 1 starts at 100 and level 2 at 300. maxValue is the span of the current level and
   * levelPercent the part of it already made.
   */
  public final void setExperience(int value) {
    exp = value;
    int lvl = 0;
    int rest = value;
    while (rest >= 100 * (lvl + 1)) {
      rest -= 100 * (lvl + 1);
      lvl++;
    }
    level = lvl;
    maxValue = 100 * (lvl + 1);
    levelPercent = rest * 100 / maxValue;
  }

  public final void setStatus(byte status) {
    this.status = status;
  }

  /**
   * The lượng balance, coins[2]: table packets (8, 12, 52) carry it next to the money.
   */
  public final int getCoins() {
    return coins[2];
  }

  public final void setCoins(int value) {
    coins[2] = value;
  }

  /**
   * Sets the avatar's action at a table: 0 standing, 2 held in place (a ready player, who hops by
   * bounceY in draw).
   */
  public final void playAnim(byte anim) {
    action = anim;
  }

  public final void setLevel(int level) {
    this.level = level;
  }

  /** Places the player at once, with nothing left to walk. */
  public final void moveTo(int x, int y) {
    posX = x;
    posY = y;
    targetX = x;
    targetY = y;
    path.removeAllElements();
    destCol = -1;
    destRow = -1;
  }

  /**
   * Sets the state (see the STATE_ constants). The frozen state and the fishing and seated poses
   * also hold the movement (GameObject.tryMove); any other state lets the player walk, which ends
   * the pose.
   */
  public final void setState(int value) {
    state = (byte) value;
    timer = 0;
    animTick = 0;
    if (value == STATE_FROZEN) {
      action = -1;
    } else if (value == STATE_FISHING || value == STATE_REELING) {
      action = 2;
    } else if (value == STATE_SEATED) {
      action = 10;
    } else {
      action = 0;
    }
    moveX = 0;
    moveY = 0;
  }

  /** Back to the normal standing state. */
  public final void resetPose() {
    setState(STATE_NORMAL);
  }

  /** Keeps the current state for ticks updates, then returns to the normal state. */
  public final void setTimer(int ticks) {
    timer = ticks;
  }

  public final void setMode(byte mode) {
    this.mode = mode;
  }

  public final void setMood(int mood) {
    idleX = mood;
  }

  /**
   * Shows an emoticon over the head: value is the item id of the emoticon (0 for none). Values
   * from 100 up carry the id plus 100, as moods do in cmd 57.
   */
  public final void setAnimation(int value) {
    animFrom = value >= 100 ? value - 100 : value;
    animStep = 0;
  }

  /** Faces the point (x, y) and takes the fishing pose. */
  public final void faceTowards(int x, int y) {
    direction = x < posX ? idleAction : 0;
    setState(STATE_FISHING);
  }

  /**
   * Drops what the player was doing before it leaves the map: its steps, its bubble, its
   * interaction and the focus on it.
   */
  public final void release() {
    path.removeAllElements();
    tooltip = null;
    if (emote != 0 && source != id) {
      // The interaction ends on the other side too, or its actor would stay busy.
      PlayerAvatar actor = GameMap.findTargetById(source);
      if (actor != null) {
        actor.emote = 0;
      }
    }
    emote = 0;
    pendingAnim = -1;
    moving = false;
    if (GameMap.focusTarget == this) {
      GameMap.focusTarget = null;
    }
  }

  /**
   * Moves the local player: the arrow keys walk one step per update, a tap on the map walks to
   * the tapped cell. A step into a cell that cannot be walked on runs that cell's action
   * (GameMap.handleCellAction) once. When the player stops, the position is sent (cmd 54).
   */
  public final void handleMovement() {
    if (GameCanvas.gameMap == null || GameMap.currentMap < 0 || mode == -1) {
      return;
    }
    int dx = 0;
    int dy = 0;
    if (GameCanvas.heldKeys[4]) {
      dx = -STEP;
    } else if (GameCanvas.heldKeys[6]) {
      dx = STEP;
    }
    if (GameCanvas.heldKeys[2]) {
      dy = -STEP;
    } else if (GameCanvas.heldKeys[8]) {
      dy = STEP;
    }
    // The walk consumes the arrow presses, so none is left over for the next dialog or menu.
    GameCanvas.keys[2] = false;
    GameCanvas.keys[4] = false;
    GameCanvas.keys[6] = false;
    GameCanvas.keys[8] = false;
    if (dx != 0 || dy != 0) {
      destCol = -1;
      destRow = -1;
      path.removeAllElements();
    } else {
      if (GameCanvas.pointerReleased && GameCanvas.softKeyBar == null
          && MathUtil.abs(GameCanvas.pointerX - GameCanvas.pressX) < 10
          && MathUtil.abs(GameCanvas.pointerY - GameCanvas.pressY) < 10
          && GameCanvas.pointerY < GameCanvas.screenHeight - GameScreen.menuBarHeight) {
        destCol = (GameCanvas.pointerX + Camera.viewX) / GameMap.tileSize;
        destRow = (GameCanvas.pointerY + Camera.viewY) / GameMap.tileSize;
      }
      if (destCol != -1) {
        int cx = destCol * GameMap.tileSize + GameMap.tileSize / 2;
        int cy = destRow * GameMap.tileSize + GameMap.tileSize / 2;
        if (MathUtil.abs(cx - posX) >= STEP) {
          dx = cx > posX ? STEP : -STEP;
        }
        if (MathUtil.abs(cy - posY) >= STEP) {
          dy = cy > posY ? STEP : -STEP;
        }
        if (dx == 0 && dy == 0) {
          destCol = -1;
          destRow = -1;
        }
      }
    }
    if (dx == 0 && dy == 0) {
      if (walkedByKey) {
        walkedByKey = false;
        if (action == 1) {
          action = 0;
        }
        ParkScreen.moveTo(posX, posY, direction);
      }
      return;
    }
    if (state != STATE_NORMAL && action != -1 && action != 2 && action != 10) {
      state = STATE_NORMAL;
    }
    if (dx != 0) {
      direction = dx < 0 ? idleAction : 0;
    }
    if (tryMove(dx, dy)) {
      // Blocked: try the two axes apart so the player slides along walls.
      boolean moved = dx != 0 && dy != 0 && (!tryMove(dx, 0) || !tryMove(0, dy));
      if (!moved) {
        if (action == 1) {
          action = 0;
        }
        if (action != -1 && action != 2 && action != 10) {
          // The cell bumped into: the one beside when the side step is blocked, else the one
          // above or below, else the diagonal one.
          int bumpX = posX + dx;
          int bumpY = posY + dy;
          if (dx != 0 && !GameMap.isPassable(posX + dx, posY)) {
            bumpY = posY;
          } else if (dy != 0 && !GameMap.isPassable(posX, posY + dy)) {
            bumpX = posX;
          }
          int cell = GameMap.cellIndexAt(bumpX, bumpY);
          if (cell != bumpedCell) {
            bumpedCell = cell;
            destCol = -1;
            destRow = -1;
            GameCanvas.gameMap.handleCellAction(bumpX, bumpY);
          }
        }
        if (walkedByKey) {
          walkedByKey = false;
          ParkScreen.moveTo(posX, posY, direction);
        }
        return;
      }
    }
    posX += moveX;
    posY += moveY;
    targetX = posX;
    targetY = posY;
    bumpedCell = -1;
    walkedByKey = true;
  }

  public void update() {
    super.update();
    if (removed) {
      GameMap.actors.removeElement(this);
      return;
    }
    animTick++;
    if (timer > 0 && --timer == 0) {
      setState(STATE_NORMAL);
    }
    if (animFrom != 0) {
      animStep++;
      if (animStep > EMOTE_TICKS) {
        animFrom = 0;
      }
    }
    followPath();
    updateInteraction();
  }

  /** Walks the received steps, one at a time; each step reached sets the direction it carries. */
  private void followPath() {
    if (path.size() == 0) {
      if (action == 1 && !walkedByKey) {
        action = 0;
      }
      return;
    }
    Point step = (Point) path.elementAt(0);
    int dx = step.x - posX;
    int dy = step.y - posY;
    int speedX = dx > speed ? speed : (dx < -speed ? -speed : dx);
    int speedY = dy > speed ? speed : (dy < -speed ? -speed : dy);
    if (speedX != 0) {
      direction = speedX < 0 ? idleAction : 0;
    }
    posX += speedX;
    posY += speedY;
    if (action == 0) {
      // Walking ends a pose, as it does for the local player.
      action = 1;
      if (state != STATE_FROZEN) {
        state = STATE_NORMAL;
      }
    }
    if (posX == step.x && posY == step.y) {
      path.removeElementAt(0);
      lastFlags = step.z;
      if (path.size() == 0) {
        direction = (byte) (step.z == idleAction ? idleAction : 0);
        if (action == 1) {
          action = 0;
        }
      }
    }
  }

  /**
   * Runs an interaction on the player it is aimed at: once the other player stands beside it and
   * both have stopped, the effect starts (HitEffect, HeartEffect, falling flowers, or the gift
   * being worn); EMOTE_TICKS updates later both return to 0.
   */
  private void updateInteraction() {
    if (emote == 0 || target != id || source == id) {
      return;
    }
    PlayerAvatar actor = GameMap.findTargetById(source);
    if (actor == null) {
      emote = 0;
      pendingAnim = -1;
      return;
    }
    if (pendingAnim == -1) {
      if (path.size() > 0 || actor.path.size() > 0 || MathUtil.abs(actor.posX - posX) > 24
          || MathUtil.abs(actor.posY - posY) > 12) {
        return;
      }
      pendingAnim = 0;
      actor.direction = actor.posX > posX ? idleAction : 0;
      direction = actor.posX > posX ? 0 : idleAction;
      int x = (actor.posX + posX) / 2;
      switch (emote) {
      case -2:
        GameMap.sprites.addElement(new HitEffect(actor, this, x, posY));
        break;
      case 11:
        GameMap.sprites.addElement(new HeartEffect(actor, this, kind, x, posY - 25));
        break;
      case -3:
        FlowerEffect.getInstance();
        FlowerEffect.spawn(100);
        break;
      case 8:
        ParkScreen.updateGift(this);
        refresh();
        break;
      }
      return;
    }
    if (++pendingAnim > EMOTE_TICKS) {
      emote = 0;
      actor.emote = 0;
      pendingAnim = -1;
    }
  }

  /** The item frame for the current state, interaction and walk. */
  private int currentFrame() {
    if (action == 1) {
      return walkFrames[(animTick >> 2) % walkFrames.length];
    }
    if (emote != 0 && (source == id || pendingAnim >= 0)) {
      switch (emote) {
      case -2:
        return source == id ? 11 : 9;
      case 11:
        return 12;
      case -3:
      case 9:
        return source == id ? 13 : 0;
      case 8:
        return 10;
      }
    }
    switch (state) {
    case STATE_FISHING:
      return 3;
    case STATE_REELING:
      return 14;
    case STATE_FRONT:
      return 4;
    case STATE_HAPPY:
      return 10;
    case STATE_SEATED:
      return 7;
    case STATE_POSE:
    case STATE_POSE + 1:
    case STATE_POSE + 2:
    case STATE_POSE + 3:
      return state;
    }
    return 0;
  }

  /**
   * Draws the worn items with their feet at (x, y). With shadow the shadow image goes under the
   * feet first; the previews in menus pass false.
   */
  public final void draw(Graphics g, int x, int y, boolean shadow) {
    if (avatar == null || avatar.length != (inventory == null ? 0 : inventory.size())) {
      refresh();
    }
    if (shadow && GameMap.shadowImage != null) {
      g.drawImage(GameMap.shadowImage, x, y, Graphics.HCENTER | Graphics.VCENTER);
    }
    int frame = currentFrame();
    int transform = direction == idleAction ? idleAction : 0;
    int dy = 0;
    if (state == STATE_POSE || bounceY != 0) {
      // A jump, or a ready player at a table, hops up and down every 8 updates.
      dy = animTick % 8 < 4 ? (bounceY != 0 ? bounceY : -8) : 0;
    }
    for (int i = 0; i < avatar.length; i++) {
      WearableItem sprite = Assets.getWearable(avatar[i].code);
      if (sprite != null && sprite.frameIds != null) {
        sprite.drawFrame(g, frame, x, y + dy, transform);
      }
    }
  }

  /**
   * Draws the player on the map: shadow, items, name below the feet (unless the settings hide
   * names), emoticon and bubble.
   */
  public void paint(Graphics g) {
    if (posX + 30 < Camera.viewX || posX - 30 > Camera.viewX + GameCanvas.screenWidth) {
      return;
    }
    draw(g, posX, posY, true);
    if (name != null && name.length() > 0 && SettingsScreen.getInstance().levels[0] == 0) {
      Fonts.small.drawString(g, name, posX, posY + 3, 2);
    }
    if (animFrom != 0) {
      WearableItem bubble = Assets.getWearable(0);
      WearableItem icon = Assets.getWearable(animFrom);
      if (bubble != null) {
        bubble.draw(g, posX + bubble.offsetX[0], posY - 60 + bubble.offsetY[0], 0);
      }
      if (icon != null) {
        icon.draw(g, posX + icon.offsetX[0], posY - 60 + icon.offsetY[0], 0);
      }
    }
    super.paint(g);
  }
}
