/*
 * Room list screen for one game. setRooms sorts the received rooms by level, puts a header row (id
 * -1) before each level and orders rooms by id within each level, then sets up the shared scroll
 * camera over the rows. paint draws only the visible rows, shifted by a horizontal slide offset
 * that update halves each frame. Choosing a room requests its table list and shows a loading
 * indicator, while header rows do nothing. The soft keys give Menu, Choose and Close.
 */
package com;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RoomMenu
  extends GameScreen
{
  private static Image roomImage;
  public static Sprite statSprite;
  
  /**
   * The images are loaded once for the class, and the archive is disposed right after.
   */
  static
  {
    ResourceArchive.load("/ongame.av");
    roomImage = ResourceArchive.getImage("room");
    statSprite = new Sprite(ResourceArchive.getImage("stat"), 16, 16);
    ResourceArchive.dispose();
  }
  
  public static RoomMenu instance;
  private Vector rooms;
  private MenuItem chooseItem;
  private MenuItem menuItem = new MenuItem("Menu", new RoomMenuAction(this));
  private MenuItem closeItem;
  public static RoomMenu getInstance() {
    if (instance == null) {
      instance = new RoomMenu();
    }
    return instance;
  }
  
  public static String roomName;
  
  private int scrollOffset;
  
  /**
   * scrollOut and scrollIn set a horizontal slide offset, and update then moves it back toward
   * zero.
   */
  public final void scrollOut() {
    scrollOffset = -main.GameCanvas.screenWidth;
  }
  
  public final void scrollIn() {
    scrollOffset = main.GameCanvas.screenWidth << 1;
  }
  
  public final void onShow() {
    super.onShow();
    // Index 1 is the first room after setRooms, which places the first level's header at index 0.
    selectedIndex = 1;
    centerCommand = chooseItem;
    leftCommand = menuItem;
    rightCommand = closeItem;
    TabbedFramePanel.getInstance().open("Phòng  " + roomName, main.GameCanvas.screenWidth - 40, main.GameCanvas.screenHeight - 40, 1);
  }
  
  public RoomMenu()
  {
    chooseItem = new MenuItem("Chọn", new ChooseRoomAction(this));
    closeItem = new MenuItem("Đóng", new ExitToMenuAction(this));
    centerCommand = chooseItem;
    layoutItems();
  }
  
  private int listHeight;
  
  public final void layoutItems()
  {
    // Screen height minus a 25-pixel top margin, 28 pixels and the bar height, plus 10 on screens
    // narrower than 150. Height 320, bar 20 and width 240 give 247.
    listHeight = (main.GameCanvas.screenHeight - 25 - 
      28 - menuBarHeight + (
      main.GameCanvas.screenWidth >= 150 ? 0 : 10));
    // The camera is reset only while this screen is shown, and rooms must already be set because
    // its size is read.
    if (main.GameCanvas.currentScreen == this) {
      main.GameCanvas.camera.setup(25, 25 + menuBarHeight, main.GameCanvas.screenWidth - 50, 
        menuBarHeight, main.GameCanvas.screenWidth - 50, 
        rooms.size() * menuBarHeight, main.GameCanvas.screenWidth - 50, 
        listHeight, rooms.size());
      TabbedFramePanel.getInstance().open("Phòng  " + roomName, main.GameCanvas.screenWidth - 40, main.GameCanvas.screenHeight - 40, 1);
    }
  }
  
  public final void showMainMenu()
  {
    Vector items = new Vector();
    
    items.addElement(new MenuItem("Xem thành tích", new ViewAchievementsAction(this)));
    
    items.addElement(new MenuItem("Top cao thủ", new TopMastersAction(this)));
    
    items.addElement(new MenuItem("Top đại gia", new TopRichestAction(this)));
    
    items.addElement(new MenuItem("Bạn bè", new RoomFriendsAction(this)));
    
    main.GameCanvas.scrollMenu.openList(items, 0);
  }
  
  protected final void showFriendList()
  {
    FriendListScreen.getInstance().showMyList();
    centerCommand = null;
  }
  
  protected final void onSelect() {
    byte id;
    // Header rows have id -1 and do nothing when chosen.
    if ((id = ((RoomEntry)rooms.elementAt(selectedIndex)).id) == -1) {
      return;
    }
    ServerRequests.getInstance().requestTableList(id);
    main.GameCanvas.showLoading();
  }
  
  public final void paint(Graphics g)
  {
    GameScreen.drawBackground(g);
    // Clears any translation left by the background and resets the clip, then slides the whole
    // screen by scrollOffset.
    g.translate(-g.getTranslateX(), -g.getTranslateY());
    g.setClip(0, 0, main.GameCanvas.screenWidth, main.GameCanvas.screenHeight);
    g.translate(scrollOffset, 0);
    if (main.GameCanvas.softKeyBar == null) {
      TabbedFramePanel.getInstance().paint(g);
      
      
      g.translate(0, 25 + menuBarHeight);
      
      g.setClip(25, 1, main.GameCanvas.screenWidth - 50, listHeight);
      
      // ScrollController keeps this list's vertical scroll in scrollY, because its maxScrollY
      // comes from content height.
      g.translate(0, -ScrollController.scrollY);
      
      int y = 0;
      // Only the row range from computeScrollRange is drawn, and y starts at that range's first
      // row offset.
      Point range = main.GameCanvas.computeScrollRange(ScrollController.scrollY, menuBarHeight, rooms.size(), 
        1, main.GameCanvas.screenHeight - 40);
      y += range.x * menuBarHeight;
      for (int i = range.x; i < range.y; i++) {
        if (i == selectedIndex) {
          TabbedFramePanel.fillBackground(g, 25, y, main.GameCanvas.screenWidth - 50, 
            menuBarHeight);
        }
        RoomEntry slot; if ((slot = (RoomEntry)rooms.elementAt(i)).id == -1)
        {
          // header row for a level group
          Fonts.normal.drawString(g, 
            UiLabels.farmLevelNames[slot.level], 40, y + 3, 0);
          
          g.setColor(6728277);
          
          g.fillRect(23, y + 17, main.GameCanvas.screenWidth - 40, 1);
          
          // Header rows are 3 pixels taller than room rows.
          y += menuBarHeight + 3;
        }
        else {
          g.drawImage(roomImage, 30, y + 2, 0);
          
          Fonts.normal.drawString(g, "Phòng " + slot.id, 50, y + 2, 0);
          // Status frames exist only for values 0 to 2; other values draw no icon.
          if ((slot.status >= 0) && (slot.status <= 2)) {
            statSprite.drawFrame(slot.status, main.GameCanvas.screenWidth - 40, y + 3, 0, g);
          }
          
          y += menuBarHeight;
        }
      }
    }
    super.paint(g);
  }
  
  public final void handleInput()
  {
    super.handleInput();
  }
  
  public final void update() {
    // From -240 the offset goes -120, -60, -30, -15, -8, -4, -2, -1. It would stay at -1, because
    // 1>>1 is 0, so -1 is snapped to 0. Positive offsets reach 0 on their own.
    if (scrollOffset != 0)
      scrollOffset += -scrollOffset >> 1;
    if (scrollOffset == -1) {
      scrollOffset = 0;
    }
  }
  
  /**
   * Rebuilds the row list from scratch, and items is sorted in place.
   */
  public final void setRooms(Vector items)
  {
    rooms = new Vector();
    
    int level = -1;
    quickSort(items, 0, items.size() - 1);
    
    // insert a header row whenever a new level starts, rooms ordered by id inside a level
    for (int i = 0; i < items.size(); i++) {
      RoomEntry slot;
      // Since items are sorted by level, a header is added each time the level rises.
      if (level < (slot = (RoomEntry)items.elementAt(i)).level) {
        rooms.addElement(new RoomEntry((byte)-1, (byte)0, (byte)0, (byte)(level = slot.level)));
      }
      
      int k;
      // Walks back from the end past rooms with a larger id, stopping at the level's header, so
      // the new room lands after smaller or equal ids. Rooms 3, 7 and then 5 in one level end up
      // as 3, 5, 7.
      for (k = rooms.size() - 1; k > 0;) {
        RoomEntry slot2;
        if ((slot2 = (RoomEntry)rooms.elementAt(k)).id == -1) {
          break;
        }
        if (slot2.id <= slot.id) {
          break;
        }
        k--;
      }
      
      rooms.insertElementAt(slot, k + 1);
    }
    
    // Selection goes back to the first room, and the camera is rebuilt for the new row count.
    selectedIndex = 1;
    main.GameCanvas.camera.setup(25, 25 + menuBarHeight, main.GameCanvas.screenWidth - 50, 
      menuBarHeight, main.GameCanvas.screenWidth - 50, 
      rooms.size() * menuBarHeight, main.GameCanvas.screenWidth - 50, 
      listHeight, rooms.size());
    TabbedFramePanel.getInstance().open("Phòng  " + roomName, main.GameCanvas.screenWidth - 40, main.GameCanvas.screenHeight - 40, 1);
  }
  
  public final void setIndex(int value)
  {
    // With a pointer, tapping the row that is already selected runs the Choose command, so a
    // second tap confirms.
    if ((main.GameCanvas.pointerDown) && (selectedIndex == value) && (centerCommand != null)) {
      centerCommand.action.run();
    }
    super.setIndex(value);
  }
  
  /**
   * In-place quicksort by level, with the last element as pivot. left moves past smaller levels
   * and right moves down to a level not above the pivot; once they cross, the pivot is swapped to
   * left and each side is sorted. Order within a level comes from the id insertion in setRooms.
   */
  private static void quickSort(Vector items, int low, int high) {
    if (high - low <= 0) {
      return;
    }
    byte pivot = ((RoomEntry)items.elementAt(high)).level;
    int left = low - 1;
    int right = high;
    while (true) {
      left++;
      if (((RoomEntry)items.elementAt(left)).level < pivot) {
        continue;
      }
      while (right > 0) {
        right--;
        if (((RoomEntry)items.elementAt(right)).level <= pivot) {
          break;
        }
      }
      if (left >= right) {
        swapElements(items, left, high);
        int j = left;
        quickSort(items, low, j - 1);
        quickSort(items, j + 1, high);
        return;
      }
      swapElements(items, left, right);
    }
  }
  
  private static void swapElements(Vector items, int first, int second) {
    Object element = items.elementAt(second);
    items.setElementAt(items.elementAt(first), second);
    items.setElementAt(element, first);
  }
}
