package com;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * Table list of one room (reply 7). Each entry is a TableListEntry: the table number, the players
 * seated and the seats, whether a game is in progress (playing), whether a password locks it,
 * and the stake, also as text. Choosing a row joins that table (request 8).
 */
public final class TableScreen
  extends GameScreen
{
  public static TableScreen instance;
  /**
   * 1 for the card games (Tien len, Phom), 0 for the board games (Co tuong, Caro).
   */
  public static int mode;
  public byte roomId;
  public Vector tables = new Vector();
  /**
   * Table number typed after "Den ban so..".
   */
  public int index;
  private MenuItem menuItem;
  private MenuItem chooseItem;
  private MenuItem closeItem;
  private int listHeight;
  private int scrollOffset;
  
  public static TableScreen getInstance() {
    if (instance == null) {
      instance = new TableScreen();
    }
    return instance;
  }
  
  public TableScreen()
  {
    menuItem = new MenuItem("Menu", new TableMenu(this));
    chooseItem = new MenuItem("Chọn", new ChooseTableAction(this));
    closeItem = new MenuItem("Đóng", new CloseTableListAction(this));
    updateLayout();
  }
  
  public final void onShow() {
    super.onShow();
    leftCommand = menuItem;
    centerCommand = chooseItem;
    rightCommand = closeItem;
    updateLayout();
  }
  
  /**
   * Recomputes the list area for the screen size, like RoomMenu.layoutItems.
   */
  public final void updateLayout()
  {
    listHeight = (GameCanvas.screenHeight - 25 - 
      28 - menuBarHeight + (
      GameCanvas.screenWidth >= 150 ? 0 : 10));
    if (GameCanvas.currentScreen == this) {
      setupCamera();
    }
  }
  
  private void setupCamera()
  {
    GameCanvas.camera.setup(25, 25 + menuBarHeight, GameCanvas.screenWidth - 50, 
      menuBarHeight, GameCanvas.screenWidth - 50, 
      tables.size() * menuBarHeight, GameCanvas.screenWidth - 50, 
      listHeight, tables.size());
    GameCanvas.camera.setIndex(selectedIndex);
    TabbedFramePanel.getInstance().open("Phòng " + roomId + "  " + RoomMenu.roomName, GameCanvas.screenWidth - 40, GameCanvas.screenHeight - 40, 1);
  }
  
  /**
   * Takes the tables of reply 7 in the order the server sent them.
   */
  public final void setTables(Vector items)
  {
    tables = items;
    selectedIndex = 0;
  }
  
  /**
   * Lets the list slide in from the left the next time it is shown (used when leaving a table).
   */
  public final void updateScroll()
  {
    scrollOffset = -GameCanvas.screenWidth;
  }
  
  /**
   * Joins the selected table: a locked one asks for its password first (JoinLockedTableAction), an open
   * one is joined with an empty password.
   */
  public final void enterTable()
  {
    if (selectedIndex < 0 || selectedIndex >= tables.size()) {
      return;
    }
    TableListEntry table = (TableListEntry)tables.elementAt(selectedIndex);
    if (table.locked) {
      GameCanvas.textInputDialog.show("Mật khẩu", new JoinLockedTableAction(this), 2);
      GameCanvas.softKeyBar = GameCanvas.textInputDialog;
      return;
    }
    ServerRequests.getInstance().requestJoinTable(roomId, table.number, "");
    GameCanvas.showLoading();
  }
  
  /**
   * Second step of "Den ban so..": the password of table index (left empty for an open table),
   * sent by JoinTableAction.
   */
  public final void promptPassword()
  {
    GameCanvas.textInputDialog.show("Mật khẩu", new JoinTableAction(this), 2);
    GameCanvas.softKeyBar = GameCanvas.textInputDialog;
  }
  
  public static void promptTableNumber(TableScreen screen)
  {
    GameCanvas.textInputDialog.show("Đến bàn số", new SetTableNumberAction(screen), 1);
    GameCanvas.softKeyBar = GameCanvas.textInputDialog;
  }
  
  /**
   * Back to the room list of the current game (request 6, answered by reply 6).
   */
  public static void requestRoomList(TableScreen screen)
  {
    GameCanvas.showWaiting("Lấy danh sách phòng..");
    ServerRequests.getInstance().requestRoomList();
    RoomMenu.getInstance().scrollOut();
  }
  
  public final void paint(Graphics g)
  {
    GameScreen.drawBackground(g);
    g.translate(-g.getTranslateX(), -g.getTranslateY());
    g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    g.translate(scrollOffset, 0);
    if (GameCanvas.softKeyBar == null) {
      TabbedFramePanel.getInstance().paint(g);
      g.translate(0, 25 + menuBarHeight);
      g.setClip(25, 1, GameCanvas.screenWidth - 50, listHeight);
      g.translate(0, -ScrollController.scrollY);
      Point range = GameCanvas.computeScrollRange(ScrollController.scrollY, menuBarHeight, tables.size(), 
        1, GameCanvas.screenHeight - 40);
      int y = range.x * menuBarHeight;
      for (int i = range.x; i < range.y; i++) {
        if (i == selectedIndex) {
          TabbedFramePanel.fillBackground(g, 25, y, GameCanvas.screenWidth - 50, 
            menuBarHeight);
        }
        TableListEntry table = (TableListEntry)tables.elementAt(i);
        // Frame 2 of the room status icon marks a game in progress, 1 a table with players.
        RoomMenu.statSprite.drawFrame(table.playing ? 2 : (table.seated > 0 ? 1 : 0), 30, y + 3, 0, g);
        Fonts.normal.drawString(g, "Bàn " + table.number + (table.locked ? " *" : ""), 50, y + 2, 0);
        Fonts.normal.drawString(g, table.seated + "/" + table.seats, GameCanvas.centerX + 10, y + 2, 0);
        if (table.stakeText != null) {
          Fonts.normal.drawString(g, table.stakeText, GameCanvas.screenWidth - 30, y + 2, 1);
        }
        y += menuBarHeight;
      }
    }
    super.paint(g);
  }
  
  public final void update() {
    // Same slide as RoomMenu: the offset halves each frame and snaps to 0 at -1.
    if (scrollOffset != 0)
      scrollOffset += -scrollOffset >> 1;
    if (scrollOffset == -1) {
      scrollOffset = 0;
    }
  }
  
  public final void setIndex(int value)
  {
    // As in RoomMenu, a tap on the row that is already selected runs the centre command.
    if (GameCanvas.pointerDown && selectedIndex == value && centerCommand != null) {
      centerCommand.action.run();
    }
    super.setIndex(value);
  }
}
