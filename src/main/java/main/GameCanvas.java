/*
 * Runs the game's main loop on its own thread and turns device key and pointer events into shared
 * static flags. Screens read those flags and clear them through clearKeys, clearHeld and
 * clearReleased. Each frame updates the world, hands input to one owner in a fixed order (an open
 * dialog, then the scroll menu, then the current screen), and then repaints. All dialogs are one
 * shared choiceBubble; making it the softKeyBar moves input and drawing to it, and closeDialog
 * hands them back. The class also holds layout, money-formatting and registration-code helpers
 * that other views call statically.
 */
package main;

import com.GameScreen;
import com.MessageSender;
import com.MenuItem;
import com.TableScreen;
import com.ChatScreen;
import com.Camera;
import com.Action;
import com.SoftKeyBar;
import com.GameMap;
import com.TabbedFramePanel;
import com.ChoiceBubble;
import com.ScrollMenu;
import com.KeypadWidget;
import com.FloatingText;
import com.Assets;
import com.NetworkConnection;
import com.RenderableEntity;
import com.MathUtil;
import com.Point;
import com.RoomMenu;
import com.ScrollController;
import com.ChatDialog;
import com.ItemSelectScreen;
import com.CityMapScene;
import com.RegisterInputListener;
import com.ExitGameListener;
import com.ShowRegAlertListener;
import com.LoginScreen;
import com.TableScene;
import com.TextInputDialog;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable, CommandListener {
  /**
   * Per-frame press flags indexed by slot: UP 2, LEFT 4, FIRE 5, RIGHT 6, DOWN 8, '*' 10, '#' 11.
   * Slot 12 takes codes -6 and -21 and slot 13 takes -7 and -22. keyPressed sets them and they
   * stay set until clearKeys.
   */
  public static boolean[] keys = new boolean[14];
  
  /**
   * Set on key-up only by the raw-code switch in keyReleased; the game-action and menu-key
   * shortcuts clear heldKeys without setting these.
   */
  public static boolean[] releasedKeys = new boolean[14];
  
  /**
   * True from key-down to key-up, or until clearHeld.
   */
  public static boolean[] heldKeys = new boolean[14];
  
  /**
   * Digit flags, filled only in menuKeyMode: '5' is slot 0, '2' slot 1, '8' slot 2, '4' slot 3 and
   * '6' slot 4.
   */
  private static boolean[] pressedNumKeys = new boolean[5];
  
  private static boolean[] releasedNumKeys = new boolean[5];
  
  private static boolean[] heldNumKeys = new boolean[5];
  
  public static boolean pointerDown;
  
  /**
   * True only during the frame in which the pointer lifted; run clears it after input is handled.
   */
  public static boolean pointerReleased;
  
  /** Set when the pointer goes down; cleared at the end of the frame (or by the consumer). */
  public static boolean pointerPressed;
  
  public static int pointerX;
  
  public static int pointerY;
  
  /**
   * Where the current press began; drags move pointerX and pointerY but not these.
   */
  public static int pressX;
  
  public static int pressY;
  
  /**
   * Reset to 0 once it passes 10000, which is when run performs its idle check.
   */
  public static int frameCounter;
  
  public static int screenWidth = 0;
  
  public static int screenHeight;
  
  public static int centerX;
  
  public static int centerY;
  
  /**
   * Chosen in the constructor from the code reported for FIRE; it selects which key translation
   * keyPressed and keyReleased apply.
   */
  private static boolean gameActionMode = false;
  
  public static GameScreen currentScreen;
  
  public static ChoiceBubble choiceBubble = new ChoiceBubble();
  
  public static ScrollMenu scrollMenu = new ScrollMenu();
  
  public static TextInputDialog textInputDialog;
  
  public static SoftKeyBar softKeyBar;
  
  public static GameCanvas instance;
  
  /**
   * Updated each frame and painted over the screen. An exception skips the remaining entities in
   * that pass but not the rest of the frame.
   */
  public static Vector renderables = new Vector();
  
  public static int counter;
  
  public static Assets assets;
  
  public static GameMap gameMap;
  
  public static ScrollController camera;
  
  private static KeypadWidget keypad;
  
  /**
   * True when FIRE reports -8. It adds a Menu command, alternate key mappings, digit tracking, and
   * frame pacing driven by paint through monitor.
   */
  private static boolean menuKeyMode = false;
  
  private static Command menuCommand;
  
  private static boolean running = false;
  
  /**
   * In menuKeyMode run waits on this and paint notifies it, so each frame waits for the previous
   * paint for up to one second.
   */
  private static Object monitor = new Object();
  
  /**
   * Frames left before run stops the vibration started by playClick.
   */
  private int vibrateTicks;
  
  /**
   * Time of the last key press, read by the idle-exit check in run.
   */
  private long lastKeyTime = 0L;
  
  public static Vector floatingTexts = new Vector();
  
  /** Surrender requests made this session (TableScene refuses more than 5). */
  public static int surrenderCount;
  
  /** Successful logins this session. */
  public static int loginCount;
  
  public GameCanvas() {
    // instance is set first because static helpers such as playClick reach the canvas through it.
    instance = this;
    setFullScreenMode(true);
    System.gc();
    // getKeyCode(8) is the code for Canvas.FIRE. A value of -20 selects the game-action layout, -8
    // selects the menu-key layout, and any other value leaves only the raw-code switch.
    gameActionMode = (getKeyCode(8) == -20);
    menuKeyMode = (getKeyCode(8) == -8);
    if (menuKeyMode) {
      setCommandListener(this);
      menuCommand = new Command("Menu", 1, 1);
      addCommand(menuCommand);
    } 
    // resize runs before textInputDialog exists, so its null check matters here; initSoftKeys runs
    // again at the end once every shared object has been created.
    resize(getWidth(), getHeight());
    MathUtil.initTables();
    assets = new Assets();
    textInputDialog = new TextInputDialog();
    gameMap = new GameMap();
    camera = new ScrollController();
    GameScreen.initSoftKeys();
  }
  
  protected final void sizeChanged(int width, int height) {
    // Only a real change triggers relayout; a repeated notification with the same size is ignored.
    if (screenWidth != width || screenHeight != height)
      resize(width, height); 
    super.sizeChanged(width, height);
  }
  
  private void resize(int width, int height) {
    screenWidth = width;
    screenHeight = height;
    // The on-screen keypad exists only on touch devices in portrait or square orientation: 240x320
    // gets one, 320x240 does not.
    if (hasPointerEvents() && screenHeight >= screenWidth)
      keypad = new KeypadWidget(); 
    else
      keypad = null;
    centerX = screenWidth >> 1;
    centerY = screenHeight >> 1;
    // Every view that is already open is relaid out for the new size; the null checks skip views
    // that were never created.
    LoginScreen.getInstance().layoutFields();
    Camera.updateCamera(GameMap.currentMap);
    if (ItemSelectScreen.instance != null)
      ItemSelectScreen.centerPanel(); 
    if (TabbedFramePanel.instance != null)
      TabbedFramePanel.getInstance().centerOnScreen(); 
    if (TableScene.current != null)
      TableScene.current.buildLayout(); 
    choiceBubble.layout();
    if (ChatScreen.instance != null)
      ChatScreen.getInstance().layout(); 
    if (CityMapScene.instance != null)
      CityMapScene.getInstance().centerCamera(); 
    if (RoomMenu.instance != null)
      RoomMenu.getInstance().layoutItems(); 
    if (TableScreen.instance != null)
      TableScreen.getInstance().updateLayout(); 
    if (textInputDialog != null)
      textInputDialog.layoutPanel(); 
    GameScreen.initSoftKeys();
  }
  
  public static void connect() {
    // Host and port are picked with the same index, the server chosen on the login screen, so
    // serverHosts and serverPorts must stay the same length and order.
    NetworkConnection.getInstance().connect(GameMidlet.serverHosts[LoginScreen.getInstance().selectedIndex], GameMidlet.serverPorts[LoginScreen.getInstance().selectedIndex]);
    MessageSender.getInstance().flush();
  }
  
  public final void startThread() {
    new Thread(this).start();
  }
  
  public final void run() {
    running = true;
    while (running) {
      // Counts down the playClick vibration and stops it with vibrate(0) when the count reaches
      // zero.
      if (vibrateTicks > 0) {
        vibrateTicks--;
        if (vibrateTicks == 0)
          Display.getDisplay(GameMidlet.midlet).vibrate(0); 
      } 
      long l = System.currentTimeMillis();
      // About every 10000 frames (at least 500 seconds at the 50 ms frame floor), the app quits if
      // it is still on the login screen and no key has been pressed for 20 seconds.
      if (++frameCounter > 10000) {
        if (System.currentTimeMillis() - lastKeyTime > 20000L && currentScreen == LoginScreen.instance)
          GameMidlet.midlet.notifyDestroyed(); 
        frameCounter = 0;
      } 
      if (keypad != null)
        keypad.update(); 
      // Nothing here runs until a screen is set, so the loop can start before GameMidlet assigns
      // the splash screen.
      if (currentScreen != null) {
        ChatDialog chatDialog = ChatDialog.getInstance();
        if (chatDialog.chatActive)
          chatDialog.panel.update(); 
        try {
          for (int b = 0; b < renderables.size(); b++)
            ((RenderableEntity)renderables.elementAt(b)).update(); 
        } catch (Exception exception) {}
        currentScreen.update();
        if (camera.enabled) {
          ScrollController scrollController = camera;
          // ease the scroll position toward its target and clamp it at the edges
          if (!scrollMenu.active && softKeyBar == null) {
            if (ScrollController.scrollY != ScrollController.targetScrollY) {
              // Each frame moves a quarter of the remaining distance, counted in sixteenths of a
              // pixel, and carries the remainder in verticalFraction. From 0 to 100: a step of 400
              // moves 25; the next step of 300 moves 18 and keeps 12. The shift and the 0xF mask
              // also work for negative values: -20 moves -2 and keeps 12.
              scrollController.verticalStep = ScrollController.targetScrollY - ScrollController.scrollY << 2;
              scrollController.verticalFraction += scrollController.verticalStep;
              ScrollController.scrollY += scrollController.verticalFraction >> 4;
              scrollController.verticalFraction &= 0xF;
            } 
            if (ScrollController.targetScrollX != ScrollController.scrollX) {
              // Same arithmetic with the roles exchanged: here targetScrollX eases toward scrollX.
              scrollController.horizontalStep = ScrollController.scrollX - ScrollController.targetScrollX << 2;
              scrollController.horizontalFraction += scrollController.horizontalStep;
              ScrollController.targetScrollX += scrollController.horizontalFraction >> 4;
              scrollController.horizontalFraction &= 0xF;
            } 
            // Once scrolling past an edge has nearly settled (within 15 pixels above the top or 10
            // below the bottom), the target snaps to 0 or maxScrollY. The horizontal checks use
            // targetScrollX and set scrollX instead.
            if (Math.abs(ScrollController.targetScrollY - ScrollController.scrollY) < 15 && ScrollController.scrollY < 0)
              ScrollController.targetScrollY = 0; 
            if (Math.abs(ScrollController.targetScrollY - ScrollController.scrollY) < 10 && ScrollController.scrollY > scrollController.maxScrollY)
              ScrollController.targetScrollY = scrollController.maxScrollY; 
            if (Math.abs(ScrollController.scrollX - ScrollController.targetScrollX) < 15 && ScrollController.targetScrollX < 0)
              ScrollController.scrollX = 0; 
            if (Math.abs(ScrollController.scrollX - ScrollController.targetScrollX) < 10 && ScrollController.targetScrollX > scrollController.maxScrollX)
              ScrollController.scrollX = scrollController.maxScrollX; 
          } 
        } 
        // Exactly one owner takes input each frame, and the camera follows input only when neither
        // overlay is up.
        if (softKeyBar != null) {
          softKeyBar.handleSoftKeys();
        } else if (scrollMenu.active) {
          scrollMenu.animate();
          scrollMenu.handleInput();
        } else {
          currentScreen.handleInput();
          if (camera.enabled)
            camera.update(); 
        } 
      } 
      // Pointer edge flags last one frame. keys, releasedKeys and the digit arrays are not reset
      // here and stay set until clearKeys or clearReleased.
      pointerReleased = false;
      pointerPressed = false;
      for (int b = 0; b < floatingTexts.size(); b++) {
        ((FloatingText)floatingTexts.elementAt(b)).update();
      } 
      repaint();
      // Without menuKeyMode, serviceRepaints blocks until paint ends and the sleep pads each frame
      // to 50 ms, capping the rate at 20 frames per second; a 70 ms frame does not sleep. In
      // menuKeyMode the thread waits for paint's notify, and an interrupt ends the loop.
      if (!menuKeyMode) {
        serviceRepaints();
        l = System.currentTimeMillis() - l;
        if (l < 50L)
          try {
            Thread.sleep(50L - l);
          } catch (InterruptedException interruptedException) {} 
      } else {
        try {
          synchronized (monitor) {
            monitor.wait(1000L);
          }
        } catch (InterruptedException interruptedException) {
          return;
        } 
      } 
    } 
  }
  
  public final void keyPressed(int keyCode) {
    // Handling runs in three stages. First, layout shortcuts set a slot and return without
    // reaching any handler. Second, the code is dispatched to the dialog, chat or screen. Third,
    // the raw-code switch sets the shared slots.
    lastKeyTime = System.currentTimeMillis();
    if (gameActionMode) {
      // Canvas game actions UP 1, LEFT 2, RIGHT 5, DOWN 6 and FIRE 8 map straight to slots 2, 4,
      // 6, 8 and 5.
      switch (getGameAction(keyCode)) {
        case 2:
          heldKeys[4] = true;
          keys[4] = true;
          return;
        case 5:
          heldKeys[6] = true;
          keys[6] = true;
          return;
        case 1:
          heldKeys[2] = true;
          keys[2] = true;
          return;
        case 6:
          heldKeys[8] = true;
          keys[8] = true;
          return;
        case 8:
          heldKeys[5] = true;
          keys[5] = true;
          return;
      } 
      // Dialogs and screens receive -6 and -7 for these codes.
      if (keyCode == -21) {
        keyCode = -6;
      } else if (keyCode == -22) {
        keyCode = -7;
      } 
    } else if (menuKeyMode) {
      // This layout uses raw codes 1, 2, 5 and 6 as directions and -8 as fire.
      switch (keyCode) {
        case 5:
          heldKeys[6] = true;
          keys[6] = true;
          return;
        case 2:
          heldKeys[4] = true;
          keys[4] = true;
          return;
        case 6:
          heldKeys[8] = true;
          keys[8] = true;
          return;
        case 1:
          heldKeys[2] = true;
          keys[2] = true;
          return;
        case -8:
          heldKeys[5] = true;
          keys[5] = true;
          return;
      } 
    } 
    // An open chat takes the key instead of the screen and closes once its text is empty after the
    // key. While the scroll menu is open, nothing gets the key here; the menu reads only the
    // slots.
    if (softKeyBar != null) {
      softKeyBar.onKeyPress(keyCode);
    } else if (!scrollMenu.active) {
      if (ChatDialog.getInstance().chatActive) {
        ChatDialog chatDialog = ChatDialog.getInstance();
        if (chatDialog.chatActive)
          chatDialog.panel.onKey(keyCode); 
        if (chatDialog.panel.getText().equals(""))
          chatDialog.chatActive = false; 
      } else {
        currentScreen.onKey(keyCode);
      } 
    } 
    // Slots are set after dispatch, so a handler called above does not yet see this press in keys.
    switch (keyCode) {
      case -39:
      case -2:
        heldKeys[8] = true;
        keys[8] = true;
        return;
      case -38:
      case -1:
        heldKeys[2] = true;
        keys[2] = true;
        return;
      case -7:
      case -22:
        heldKeys[13] = true;
        keys[13] = true;
        return;
      case -6:
      case -21:
        heldKeys[12] = true;
        keys[12] = true;
        return;
      case -5:
      case 10:
        heldKeys[5] = true;
        keys[5] = true;
        return;
      case -4:
        heldKeys[6] = true;
        keys[6] = true;
        return;
      case -3:
        heldKeys[4] = true;
        keys[4] = true;
        return;
      // 42 and 35 are Canvas KEY_STAR and KEY_POUND.
      case 42:
        heldKeys[10] = true;
        keys[10] = true;
        return;
      case 35:
        heldKeys[11] = true;
        keys[11] = true;
        return;
    } 
    // Digits 2, 4, 5, 6 and 8 (codes 50 to 56) are tracked only in menuKeyMode.
    if (menuKeyMode)
      switch (keyCode) {
        case 54:
          heldNumKeys[4] = true;
          pressedNumKeys[4] = true;
          return;
        case 56:
          heldNumKeys[2] = true;
          pressedNumKeys[2] = true;
          return;
        case 52:
          heldNumKeys[3] = true;
          pressedNumKeys[3] = true;
          return;
        case 50:
          heldNumKeys[1] = true;
          pressedNumKeys[1] = true;
          return;
        case 53:
          heldNumKeys[0] = true;
          pressedNumKeys[0] = true;
          return;
      }  
  }
  
  public final void keyReleased(int keyCode) {
    // Mirrors keyPressed but dispatches to no handler. In menuKeyMode, code 27 is released as -7,
    // that is slot 13.
    if (gameActionMode) {
      switch (getGameAction(keyCode)) {
        case 2:
          heldKeys[4] = false;
          return;
        case 5:
          heldKeys[6] = false;
          return;
        case 1:
          heldKeys[2] = false;
          return;
        case 6:
          heldKeys[8] = false;
          return;
        case 8:
          heldKeys[5] = false;
          return;
      } 
      if (keyCode == -21) {
        keyCode = -6;
      } else if (keyCode == -22) {
        keyCode = -7;
      } 
    } else if (menuKeyMode) {
      switch (keyCode) {
        case 5:
          heldKeys[6] = false;
          return;
        case 2:
          heldKeys[4] = false;
          return;
        case 6:
          heldKeys[8] = false;
          return;
        case 1:
          heldKeys[2] = false;
          return;
        case -8:
          heldKeys[5] = false;
          return;
        case 27:
          keyCode = -7;
          break;
      } 
    } 
    switch (keyCode) {
      case -39:
      case -2:
        heldKeys[8] = false;
        releasedKeys[8] = true;
        return;
      case -38:
      case -1:
        heldKeys[2] = false;
        releasedKeys[2] = true;
        return;
      case -7:
      case -22:
        heldKeys[13] = false;
        releasedKeys[13] = true;
        return;
      case -6:
      case -21:
        heldKeys[12] = false;
        releasedKeys[12] = true;
        return;
      case -5:
      case 10:
        heldKeys[5] = false;
        releasedKeys[5] = true;
        return;
      case -4:
        heldKeys[6] = false;
        releasedKeys[6] = true;
        return;
      case -3:
        heldKeys[4] = false;
        releasedKeys[4] = true;
        return;
      case 42:
        heldKeys[10] = false;
        releasedKeys[10] = true;
        return;
      case 35:
        heldKeys[11] = false;
        releasedKeys[11] = true;
        return;
    } 
    if (menuKeyMode)
      switch (keyCode) {
        case 54:
          heldNumKeys[4] = false;
          releasedNumKeys[4] = true;
          return;
        case 56:
          heldNumKeys[2] = false;
          releasedNumKeys[2] = true;
          return;
        case 52:
          heldNumKeys[3] = false;
          releasedNumKeys[3] = true;
          return;
        case 50:
          heldNumKeys[1] = false;
          releasedNumKeys[1] = true;
          return;
        case 53:
          heldNumKeys[0] = false;
          releasedNumKeys[0] = true;
          return;
      }  
  }
  
  /**
   * A drag updates only the live position; the press origin and flags are unchanged.
   */
  protected final void pointerDragged(int x, int y) {
    pointerX = x;
    pointerY = y;
  }
  
  protected final void pointerPressed(int x, int y) {
    pointerDown = true;
    pointerPressed = true;
    pressX = x;
    pressY = y;
    pointerX = x;
    pointerY = y;
  }
  
  protected final void pointerReleased(int x, int y) {
    pointerDown = false;
    pointerReleased = true;
    pointerX = x;
    pointerY = y;
  }
  
  /**
   * Resets the one-frame press flags, including both pointer edge flags; held and released state
   * is untouched.
   */
  public static void clearKeys() {
    pointerReleased = false;
    pointerPressed = false;
    for (byte b = 0; b < 14; b++)
      keys[b] = false; 
    if (menuKeyMode)
      for (byte b = 0; b < 5; b++)
        pressedNumKeys[b] = false;  
  }
  
  /**
   * Forgets held keys and pointer contact, so a key still physically down is not held again until
   * its next press.
   */
  public static void clearHeld() {
    pointerReleased = pointerDown = false;
    for (byte b = 0; b < 14; b++)
      heldKeys[b] = false; 
    if (menuKeyMode)
      for (byte b = 0; b < 5; b++)
        heldNumKeys[b] = false;  
  }
  
  /**
   * Clears key-up flags and pointerDown, but leaves pointerReleased for run to clear.
   */
  public static void clearReleased() {
    pointerDown = false;
    for (byte b = 0; b < 14; b++)
      releasedKeys[b] = false; 
    if (menuKeyMode)
      for (byte b = 0; b < 5; b++)
        releasedNumKeys[b] = false;  
  }
  
  /**
   * Each floater is updated in run and drawn in paint after the camera translation, so x and y are
   * offset by the camera view.
   */
  public static void showFloater(int value, int x, int y, int speed) {
    floatingTexts.addElement(new FloatingText(x, y, value, -1, null));
  }
  
  public static void showFloatImage(int value, int x, int y, int speed, Image image) {
    floatingTexts.addElement(new FloatingText(x, y, value, -1, image));
  }
  
  public static void showFloatingText(String text, int x, int y, int speed, int style) {
    floatingTexts.addElement(new FloatingText(x, y, text, -1, style));
  }
  
  /**
   * Draw order decides overlap: screen, chat panel and renderables first, then the dialog or
   * scroll menu at the untranslated origin, then floaters and keypad shifted by the camera view.
   * The clip is reset after the screen and again after the renderables so later layers span the
   * whole screen.
   */
  protected final void paint(Graphics g) {
    if (currentScreen != null) {
      currentScreen.paint(g);
      ChatDialog chatDialog = ChatDialog.getInstance();
      if (chatDialog.chatActive)
        chatDialog.panel.paint(g); 
      g.setClip(0, 0, screenWidth, screenHeight);
    } 
    try {
      for (int b = 0; b < renderables.size(); b++)
        ((RenderableEntity)renderables.elementAt(b)).paint(g); 
    } catch (Exception exception) {}
    g.translate(-g.getTranslateX(), -g.getTranslateY());
    g.setClip(0, 0, screenWidth, screenHeight);
    if (softKeyBar != null) {
      softKeyBar.drawSoftKeys(g);
    } else if (scrollMenu.active) {
      scrollMenu.paint(g);
    } 
    g.translate(-Camera.viewX, -Camera.viewY);
    for (int b = 0; b < floatingTexts.size(); b++) {
      ((FloatingText)floatingTexts.elementAt(b)).paint(g);
    } 
    if (keypad != null)
      keypad.paint(g); 
    // Wakes run, which waits here for each frame in menuKeyMode.
    if (menuKeyMode)
      synchronized (monitor) {
        monitor.notify();
      }  
  }
  
  /**
   * Returns the visible index range, with x as the first index and y as the end bound (at most
   * count). Example: scroll 45, cell 20, count 30, columns 2, view 100. x = 45/20*2 = 4. Since 600
   * exceeds 80, y = 4 + 5*2 + 2 = 16. When count*cellSize fits in viewSize minus one cell, y stays
   * count.
   */
  public static Point computeScrollRange(int scroll, int cellSize, int count, int columns, int viewSize) {
    Point point = new Point(0, count);
    if (scroll > 0)
      point.x = scroll / cellSize * columns; 
    if (point.y * cellSize > viewSize - cellSize) {
      point.y = point.x + viewSize / cellSize * columns + columns;
      if (point.y > count)
        point.y = count; 
    } 
    return point;
  }
  
  /**
   * Clearing softKeyBar hands input and drawing back to the scroll menu or screen. Every show
   * method calls this first, so animating is false unless showWaiting sets it again.
   */
  public static void closeDialog() {
    choiceBubble.animating = false;
    softKeyBar = null;
  }
  
  public static void showMessage(String message) {
    // Each show method makes choiceBubble the softKeyBar, which puts it first for input in run and
    // keyPressed and draws it in paint.
    closeDialog();
    choiceBubble.show(message, new MenuItem("OK", new AlertOkListener()), null);
    softKeyBar = choiceBubble;
  }
  
  public static void showRegAlertDialog(String paramString) {
    closeDialog();
    choiceBubble.show(paramString, new MenuItem("OK", new ShowRegAlertListener()), null);
    softKeyBar = choiceBubble;
  }
  
  public static void showDialog(String message, Vector options) {
    closeDialog();
    choiceBubble.show(message, new MenuItem("", new DialogButtonListener()), options);
    softKeyBar = choiceBubble;
  }
  
  /** Closes the scroll menu and any dialog. */
  public static void closeMenus() {
    scrollMenu.active = false;
    closeDialog();
  }
  
  /** Key-click feedback: a short vibration that run() stops after two frames. */
  public static void playClick() {
    Display.getDisplay(GameMidlet.midlet).vibrate(100);
    instance.vibrateTicks = 2;
  }
  
  /**
   * One instance shared by every confirm dialog; its action only closes the dialog.
   */
  public static MenuItem cancelButton = new MenuItem("Không", new CloseDialogCallback());
  
  public static void showConfirm(String message, Action onYes) {
    // The first option runs onYes and the second is the shared cancelButton.
    Vector<MenuItem> vector = new Vector();
    vector.addElement(new MenuItem("Có", onYes));
    vector.addElement(cancelButton);
    showDialog(message, vector);
  }
  
  public static void showAlert(String message, Action onOk) {
    Vector<MenuItem> vector = new Vector();
    vector.addElement(new MenuItem("OK", onOk));
    showDialog(message, vector);
  }
  
  public static void showWaiting(String message) {
    closeDialog();
    choiceBubble.animating = true;
    // No button is passed, so the bubble goes away only through closeDialog or another show call.
    choiceBubble.show(message, null, null);
    softKeyBar = choiceBubble;
  }
  
  public static void showCancelDialog(String message) {
    closeDialog();
    choiceBubble.show(message, new MenuItem("Cancel", new CancelDialogListener()), null);
    softKeyBar = choiceBubble;
  }
  
  public static void showMessage(String message, boolean ignored) {
    showMessage(message);
  }
  
  public static void showLoading() {
    showWaiting("Xin chờ...");
  }
  
  /**
   * Skips a zero or negative part and adds the separator only when both parts appear: (1500, 3)
   * gives "1.500$ - 3lượng", (0, 0) gives "".
   */
  public static String formatAmounts(int money, int gold) {
    String str = "";
    if (money > 0)
      str = str + formatMoney(money); 
    if (gold > 0) {
      if (money > 0)
        str = str + " - "; 
      str = str + gold + "lượng";
    } 
    return str;
  }
  
  /**
   * Builds dot-separated groups from the right and appends "$". For 1234567: 567 gives ".567", 234
   * gives ".234.567", and the leading 1 gives "1.234.567$". 1000 gives "1.000$"; any value below
   * 1000, including 0 or a negative, is printed as is.
   */
  public static String formatMoney(int amount) {
    int j;
    String str = "";
    // The bound, amount/1000 + 1, is at least the number of groups; the loop leaves early at the
    // leading group.
    int i = amount / 1000;
    i++;
    int b;
    for (b = 0; b < i; b++) {
      if (amount < 1000) {
        str = amount + str;
        break;
      } 
      // Inner groups are zero-padded to three digits: 5 becomes ".005" and 42 becomes ".042".
      if ((j = amount % 1000) == 0) {
        str = new StringBuffer().append(".000").append(str).toString();
      } else if (j < 10) {
        str = new StringBuffer().append(".00").append(j).append(str).toString();
      } else if (j < 100) {
        str = new StringBuffer().append(".0").append(j).append(str).toString();
      } else {
        str = new StringBuffer().append(".").append(j).append(str).toString();
      } 
      amount /= 1000;
    } 
    return str + "$";
  }
  
  /**
   * Steps x by the direction stored in y and mutates the given Point. Going down, the direction
   * flips once |x| exceeds limit; going up, it flips once x exceeds 5. With limit 3 from x 0: -1,
   * -2, -3, -4, then back up to 6, then down again. A y other than 1 or -1 never flips.
   */
  public static Point bounceAnchor(Point anchor, int limit) {
    anchor.x += anchor.y;
    if (anchor.y == -1 && Math.abs(anchor.x) > limit)
      anchor.y = -anchor.y; 
    if (anchor.y == 1 && anchor.x > 5)
      anchor.y = -anchor.y; 
    return anchor;
  }
  
  public final void commandAction(Command command, Displayable displayable) {
    // The Menu command stands in for a key and sets slot 12, the same slot as -6 and -21.
    if (command == menuCommand)
      keys[12] = true; 
  }
  
  public static boolean isPointerInside(int x, int y, int width, int height) {
    // Only a pointer that is down or was just released counts. Bounds include both edges, so x 10
    // with width 20 accepts 10 through 30.
    if (!pointerDown && !pointerReleased)
      return false; 
    if (pointerX >= x && pointerX <= x + width && pointerY >= y && pointerY <= y + height)
      return true; 
    return false;
  }
  
  public static void log(String message) {
    System.out.println(message);
  }
  
  public static void log(Object source, String message) {
    System.out.println(new StringBuffer().append(source.getClass().getName()).append("  ").append(message).toString());
  }
  
  public static String getVersion() {
    // Reads attributes from the application descriptor; getAppProperty returns null for a missing
    // attribute.
    return GameMidlet.midlet.getAppProperty("MIDlet-Version");
  }
  
  public static String getBuild() {
    return GameMidlet.midlet.getAppProperty("Build");
  }
  
  public static String getURL() {
    return GameMidlet.midlet.getAppProperty("MIDlet-Info-URL");
  }
  
  public static String getContact() {
    return GameMidlet.midlet.getAppProperty("Contact");
  }
  
  public static boolean checkReg(int paramInt) {
    // the expected code is derived from the stored account number and kept to six digits
    int i = Integer.parseInt(MathUtil.loadString("avNumAcc"));
    byte b = 82;
    // Example: a stored 123456 gives 3 * 130838 = 392514, already six digits, so that is the
    // expected code.
    i = 3 * (i + 7300 + b);
    while (true) {
      // Folds the value into 100000 to 999999: 900000 gives 2722146, which becomes 722146 after
      // two subtractions.
      if (i > 999999) {
        i -= 1000000;
        continue;
      } 
      break;
    } 
    while (true) {
      if (i < 100000) {
        i += 100000;
        continue;
      } 
      break;
    } 
    if (i == paramInt)
      return true; 
    return false;
  }
  
  public static void createNumAcc() {
    int i;
    // Raises the draw by 100000 until it has six digits, so 42 is stored as 100042; checkReg later
    // derives the expected code from this number.
    for (i = MathUtil.randomBelowAlt(1000000); i < 100000; i += 100000);
    MathUtil.saveString("avNumAcc", String.valueOf(i));
  }
  
  public void showTrialExpired() {
    // The first option opens registration input and the second exits; the message embeds the
    // stored account number and the Contact attribute.
    Vector<MenuItem> vector = new Vector();
    vector.addElement(new MenuItem("OK", new RegisterInputListener(this)));
    vector.addElement(new MenuItem("Thoát", new ExitGameListener(this)));
    int i = Integer.parseInt(MathUtil.loadString("avNumAcc"));
    showDialog(new StringBuffer().append("Đã hết hạn dùng thử! Bạn gửi mã số này (").append(i).append(") và chuyển 20k viettel đến ").append(getContact()).append(" để lấy mã đăng ký.").toString(), vector);
  }
}
