/*
 * Shows a scrollable panel of player rows over the screen it was opened from. The tab index
 * selects the own friend list (0), lists fetched with requestRichestList (1 and 3) or lists
 * fetched with requestStrongestList (2 and 4); service 10 uses 3 and 4 in place of 1 and 2. Lists
 * arrive through onListLoaded, which stores them in myList or a per-tab cache and makes them
 * currentList. Paint, the options menu and chat read currentList by selectedIndex.
 * updateListLayout has to run after currentList changes so the scrolling matches the row count.
 */
package com;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

public final class FriendListScreen extends GameScreen
{
    public static Vector currentList;//danh sach hien tai
    /**
     * Cache for tabs 1 and 3, indexed by tabIndex / 2, so 1 maps to 0 and 3 to 1.
     */
    private static Vector[] cachedLists;
    /**
     * Cache for tabs 2 and 4, indexed by tabIndex / 4, so 2 maps to 0 and 4 to 1.
     */
    private static Vector[] cachedFriendLists;

    private ButtonItem t_xoaBan;
    private ButtonItem t_capNhat;
    private ButtonItem t_xemThem;
    private ButtonItem t_nhanTin;
    private ButtonItem t_chon;
    private ButtonItem t_menu;
    private ButtonItem t_dong;

    public static Vector myList;//danh sach ban

    /**
     * Page numbers use the same slot indexing as the two caches.
     */
    public int[] pageNumbers;
    public int[] friendPageNumbers;
    public int tabIndex;
    /**
     * Set when showMyList must fetch the list, so the reply opens this screen instead of
     * requesting a friend.
     */
    private boolean isFirst;

    /**
     * Horizontal marquee offset and direction for a selected name too wide for its row.
     */
    private int scrollOffset;
    private int scrollDir;
    private int viewHeight;

    private static FriendListScreen instance;
    /**
     * Holds the type of the last loaded list: 0 makes refresh and next-page use
     * requestRichestList, any other value requestStrongestList.
     */
    private int pageIndex;
    public GameScreen returnScreen;

    public static FriendListScreen getInstance()
    {
        if (FriendListScreen.instance == null) {
            return FriendListScreen.instance = new FriendListScreen();
        }
        return FriendListScreen.instance;
    }

    /**
     * Choosing the row that is already selected runs the center command, so a second tap acts on
     * the row.
     */
    public final void setIndex(final int index)
    {
        if (index == super.selectedIndex && super.centerCommand != null) {
            super.centerCommand.action.run();

        }
        super.setIndex(index);
    }

    public final void onShow()
    {
        super.selectedIndex = 0;
        super.leftCommand = this.t_menu;
        super.rightCommand = this.t_dong;
        this.returnScreen = GameCanvas.currentScreen;
        // On map 25 the own list offers Choose (farm visit) instead of Message.
        if (GameMap.currentMap == 25 && this.tabIndex == 0) {
            super.centerCommand = this.t_chon;
        } else {
			super.centerCommand = this.t_nhanTin;
		}
        TabbedFramePanel.getInstance().open(UiLabels.rankingTabs[this.tabIndex], GameCanvas.screenWidth - 40, GameCanvas.screenHeight - 40, 1);
        super.onShow();
        // Layout runs after the base onShow so the camera and indicator use this screen's list
        // size.
        this.updateListLayout();
    }

    /**
     * Rows are 40 px high, so the content height is the row count times 40; five rows give 200 px.
     */
    private void updateListLayout()
    {
        ScrollIndicator.getInstance().reset(this.viewHeight, FriendListScreen.currentList.size() * 40, ScrollController.scrollY);
        GameCanvas.camera.setup(20, GameScreen.menuBarHeight + 25, GameCanvas.screenWidth - 40, 40, GameCanvas.screenWidth - 40, FriendListScreen.currentList.size() * 40, GameCanvas.screenWidth - 40, GameCanvas.screenHeight - GameScreen.menuBarHeight * 3 - 20, FriendListScreen.currentList.size());
    }

    public FriendListScreen()
    {
        this.pageNumbers = new int[2];
        this.friendPageNumbers = new int[2];
        this.isFirst = false;
        this.scrollOffset = 0;
        this.scrollDir = 1;
        this.pageIndex = 0;
        this.t_menu = new ButtonItem("Menu", new FriendListMenuAction(this));
        this.t_dong = new ButtonItem("Đóng", new FriendListCloseAction(this));
        this.t_capNhat = new ButtonItem("Cập nhật", new FriendListRefreshAction(this));
        this.t_xemThem = new ButtonItem("Xem Thêm", new FriendListMoreAction(this));
        this.t_xoaBan = new ButtonItem("Xóa bạn", new FriendListRemoveAction(this));
        this.t_nhanTin = new ButtonItem("Nhắn tin", new FriendChatAction(this));
        this.t_chon = new ButtonItem("Chọn", new FriendFarmVisitAction(this));
        super.centerCommand = this.t_nhanTin;
        this.tabIndex = 0;
        this.viewHeight = GameCanvas.screenHeight - 74;
    }

    /**
     * Requests the page after the stored one; the stored number is not changed here.
     */
    protected final void requestNextPage()
    {
        GameCanvas.showWaiting("Lấy danh sách..");
        if (this.pageIndex == 0) {
            ServerRequests.getInstance().requestRichestList(this.pageNumbers[this.tabIndex / 2] + 1);
        } else {
			ServerRequests.getInstance().requestStrongestList(this.friendPageNumbers[this.tabIndex / 4] + 1);
		}
    }

    protected final void refreshPage()
    {
        GameCanvas.showWaiting("Lấy danh sách..");
        if (this.pageIndex == 0) {
            ServerRequests.getInstance().requestRichestList(this.pageNumbers[this.tabIndex / 2]);
        } else {
			ServerRequests.getInstance().requestStrongestList(this.friendPageNumbers[this.tabIndex / 4]);
		}
    }

    /**
     * Reads and removes from myList by selectedIndex, so it relies on the own list being the one
     * shown.
     */
    protected final void removeSelectedFriend()
    {
        final PlayerAvatar character = (PlayerAvatar)FriendListScreen.myList.elementAt(super.selectedIndex);
        MessageSender.getInstance().removeFriend(character.id);
        FriendListScreen.myList.removeElementAt(super.selectedIndex);
        this.updateListLayout();
        GameCanvas.showMessage(new StringBuffer().append("Đã xóa ").append(character.name).append(" ra khỏi danh sách").toString());
    }

    /**
     * Ranked tabs get Refresh and More, plus Achievements on map 13. The own list gets Remove only
     * when a valid row is selected. Nothing opens while the list is empty.
     */
    protected final void openOptionsMenu()
    {
        final Vector options = new Vector();
        if (this.tabIndex != 0)
        {
            if (GameMap.currentMap == 13) {//dang o map so 13
                options.addElement(new ButtonItem("Xem thành tích", new FriendAchievementsAction(this)));
            }
            options.addElement(this.t_capNhat);
            options.addElement(this.t_xemThem);
        }
        if (this.tabIndex == 0 && super.selectedIndex >= 0 && super.selectedIndex < FriendListScreen.currentList.size()) {
            options.addElement(this.t_xoaBan);
        }
        if (FriendListScreen.currentList.size() > 0) {
            GameCanvas.scrollMenu.openList(options, 0);
        }
    }

    protected final void chatWithSelected()
    {
        if (super.selectedIndex >= 0 && super.selectedIndex < FriendListScreen.currentList.size())
        {
            final PlayerAvatar character = (PlayerAvatar)FriendListScreen.currentList.elementAt(super.selectedIndex);
            ChatScreen.getInstance().openChatWith(character.id, character.name);
            ChatScreen.getInstance().enter(this.returnScreen);
        }
    }

    public final void paint(final Graphics g)
    {
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // The previous screen is painted first, so the panel appears over it.
        this.returnScreen.paint(g);
        TabbedFramePanel.getInstance().paint(g);
        g.translate(0, GameScreen.menuBarHeight + 25);
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        ScrollIndicator.getInstance().paint(g, GameCanvas.screenWidth - 30, 0);
        int y = 0;
        // Only rows inside the computed range are drawn; y starts at the first of them.
        final Point range = GameCanvas.computeScrollRange(ScrollController.scrollY, 40, FriendListScreen.currentList.size(), 1, GameCanvas.screenHeight - 40);
        y += 40 * range.x;
        for (int i = range.x; i < range.y; ++i)
        {
            g.setClip(0, 0, GameCanvas.screenWidth - 20, GameCanvas.screenHeight - 22 - 28 - GameScreen.menuBarHeight + ((GameCanvas.screenWidth >= 150) ? 0 : 10));
            // Each row translates by the scroll and undoes it at the end of the loop, so the row y
            // values stay in list space.
            g.translate(0, -ScrollController.scrollY);
            if (i == super.selectedIndex) {
                TabbedFramePanel.fillBackground(g,25, y + 2, GameCanvas.screenWidth - 50, 36);
            }
            final PlayerAvatar character = (PlayerAvatar)FriendListScreen.currentList.elementAt(i);
            if (character.avatar != null) {
                character.draw(g, 50, y + 37, false);
            }
            g.setColor(TabbedFramePanel.palette[0]);
            // Draws status / 5 bars, each width / 20 px apart. Example: a 240 px screen gives
            // width 66 and a 3 px step, so status 50 draws 10 bars 2 px wide.
            final int width = (GameCanvas.screenWidth - 40) / 3;
            for (int j = 0; j < character.status / 5; ++j) {
                g.fillRect(65 + j * (width / 20), y + 22, width / 20 - 1, 10);
            }
            int length = GameCanvas.screenWidth - 90;
            // The own list reserves 25 px for the on/off mark.
            if (this.tabIndex == 0) {
                length -= 25;
                Fonts.normal.drawString(g, character.online ? "on" : "off", GameCanvas.screenWidth - 33, y + 6, 1);
            }
            g.setClip(65, ScrollController.scrollY, length, this.viewHeight + 4);
            String name = new StringBuffer().append(character.name).append("   lv ").append(character.level).append("+").append(character.levelPercent).append("%").toString();
            int resultY = Fonts.normal.stringWidth(name) - length;
            // long names of the selected row scroll back and forth
            if (i == super.selectedIndex&& Fonts.normal.stringWidth(name) > length-5) {
                if (this.scrollDir == 1)
                {
                    --this.scrollOffset;
                    if (Math.abs(this.scrollOffset) > resultY+5) {
                        this.scrollDir = -1;
                    }
                }
                else
                {
                    ++this.scrollOffset;
                    if (this.scrollOffset > 5) {
                        this.scrollDir = 1;
                    }
                }
            }
            // Ranked tabs show level and money, and only the selected row is shifted by the
            // marquee. The own list shows just the name.
            if (this.tabIndex != 0)
            {
                Fonts.normal.drawString(g, name, 65 + ((this.selectedIndex != i) ? 0 : this.scrollOffset), y + 6, 0);
                Fonts.small.drawString(g, GameCanvas.formatMoney(character.getMoney()), 65, y + 22, 0);
            }
            else
            {
                Fonts.normal.drawString(g, character.name, 65, y + 6, 0);
            }
            y += 40;
            g.translate(0, ScrollController.scrollY);
        }
        super.paint(g);
    }

    /**
     * Adds to myList and relayouts, which matches the display only while currentList is myList.
     */
    public final void addEntry(final PlayerAvatar character)
    {
        FriendListScreen.myList.addElement(character);
        this.updateListLayout();
    }

    public final void update()
    {
        ScrollIndicator.getInstance().setValue(ScrollController.scrollY, ScrollController.targetScrollY);
    }

    public final void handleInput()
    {
        super.handleInput();
    }

    public final void onListLoaded(final int listType, final Vector vector, final GameScreen previousScreen)
    {
        // The return screen is replaced only when the list arrives while another screen is
        // showing.
        if (GameCanvas.currentScreen != getInstance()) {
            this.returnScreen = previousScreen;
        }
        // A friend list (type 2) is always my list, whichever ranking tab was shown last.
        switch (listType == 2 ? 0 : this.tabIndex)
        {
            case 0:
            {
            	FriendListScreen.myList = vector;

                // A first load of the own list opens the screen. Later loads instead request the
                // friend at ParkScreen.visitTarget.
                if(isFirst){
                	isFirst = false;
                	this.onShow();
                	break;
                }
                ParkScreen.getInstance();
                ParkScreen.requestFriend(ParkScreen.visitTarget);
            }
            break;
            case 1:
            case 3:
            {
                FriendListScreen.cachedLists[this.tabIndex / 2] = vector;
                break;
            }
            case 2:
            case 4:
            {
                FriendListScreen.cachedFriendLists[this.tabIndex / 4] = vector;
                break;
            }
        }
        FriendListScreen.currentList = null;
        FriendListScreen.currentList = vector;//danh sach hien tai
        // Every row's avatar is refreshed before display.
        for (int i = 0; i < FriendListScreen.currentList.size(); ++i) {
            ((PlayerAvatar)FriendListScreen.currentList.elementAt(i)).refresh();
        }
        this.pageIndex = listType;
        super.selectedIndex = 0;
        this.refreshMenu();
    }

    private void refreshMenu()
    {
        // The left Menu command is set only on map 10.
        if (GameMap.currentMap == 10) {
            super.leftCommand = this.t_menu;
        }
        super.rightCommand = this.t_dong;
        this.updateListLayout();
    }

    public final void showFriendsTab()
    {
        if (GameMidlet.currentService == 10) {
            this.tabIndex = 4;
        } else {
			this.tabIndex = 2;
		}
        // A cached list is reused without a request. onShow runs before currentList is swapped, so
        // refreshMenu's layout at the end is the one that matches the new list.
        if (FriendListScreen.cachedFriendLists[this.tabIndex / 4] == null)
        {
            GameCanvas.showLoading();
            ServerRequests.getInstance().requestStrongestList(this.friendPageNumbers[this.tabIndex / 4]);
        }
        else
        {
            this.onShow();
            FriendListScreen.currentList = FriendListScreen.cachedFriendLists[this.tabIndex / 4];
        }
        this.refreshMenu();
    }

    public final void showMessagesTab()
    {
        if (GameMidlet.currentService == 10) {
            this.tabIndex = 3;
        } else {
			this.tabIndex = 1;
		}
        if (FriendListScreen.cachedLists[this.tabIndex / 2] == null)
        {
            GameCanvas.showLoading();
            ServerRequests.getInstance().requestRichestList(this.pageNumbers[this.tabIndex / 2]);
        }
        else
        {
            this.onShow();
            FriendListScreen.currentList = FriendListScreen.cachedLists[this.tabIndex / 2];
        }
        this.refreshMenu();
    }

    public final void showMyList()
    {
        this.tabIndex = 0;
        // With no list yet, loading is shown and isFirst lets the reply open the screen.
        if (FriendListScreen.myList == null)
        {
            GameCanvas.showLoading();
            ServerRequests.getInstance().requestFriendList();
            this.isFirst = true;
        }
        else
        {
            this.returnScreen = GameCanvas.currentScreen;
            FriendListScreen.currentList = FriendListScreen.myList;
            this.onShow();
        }
        this.refreshMenu();
    }

    /**
     * Searches myList only, which must already be loaded, and returns null when no row has the id.
     */
    public static PlayerAvatar findFriendById(final int characterId)
    {
        for (int size = FriendListScreen.myList.size(), i = 0; i < size; ++i)
        {
            final PlayerAvatar character = (PlayerAvatar)FriendListScreen.myList.elementAt(i);
            if (character.id == characterId) {
				return character;
			}

        }
        return null;
    }

    /**
     * Clears all three commands and turns the camera off. On map 25 it returns to the farm,
     * otherwise to the screen it came from.
     */
    static void closeList(final FriendListScreen friendListScreen)
    {
        friendListScreen.centerCommand = null;
        friendListScreen.rightCommand = null;
        friendListScreen.leftCommand = null;
        GameCanvas.camera.enabled = false;
        if (GameMap.currentMap == 25) {
            FarmScreen.getInstance().onShow();
        } else {
			friendListScreen.returnScreen.onShow();
		}
    }

    static {
    	// currentList starts empty so size() calls work before any list arrives; each cache holds
    	// two slots.
    	FriendListScreen.currentList = new Vector();
        FriendListScreen.cachedLists = new Vector[2];
        FriendListScreen.cachedFriendLists = new Vector[2];
    }
}
