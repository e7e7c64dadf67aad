/*
 * Keeps a singleton chat overlay: a Vector of ChatTab objects, created with one message tab at
 * index 0, plus one tab per player id added later, all drawn over the screen that opened the chat.
 * receiveMessage finds or creates the tab for a sender id and appends a line, while sendMessage
 * takes the shared TextInputField's text and sends it through MessageSender to the current tab's
 * id. Before a tab switch, saveInput stores the field text in the old tab; refreshTab then loads
 * the new tab's draft, commands and input visibility, so each tab keeps its own draft. The
 * TabbedFramePanel singleton shows titles and unread flags, and is only told about changes while
 * this screen is the current one.
 */
package com;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

public final class ChatScreen extends GameScreen {
    /**
     * Ordered tab list; a tab's position here is the index used by currentIndex and by the
     * TabbedFramePanel items.
     */
    private Vector tabs;
	/**
	 * Set by enter and used without a null check by paint and update, so enter must run before the
	 * screen is drawn.
	 */
	public GameScreen parentScreen;
	private ChatTab messageTab;
	public int currentIndex;
	private TextInputField inputField;
	/**
	 * Copied from the current tab by enter and refreshTab; when false the input field is not
	 * painted, updated or given keys.
	 */
	private boolean inputVisible;
	public static ChatScreen instance;
	
	public static ChatScreen getInstance() {
	    if (instance == null) instance = new ChatScreen();
	    return instance;
	}
	
	/**
	 * Selects the last tab and opens the frame at the screen size minus offsetX and offsetY on
	 * each side: a 240x320 screen with offsets of 20 gives 200x280.
	 */
	public final void enter(GameScreen prev) {
		parentScreen = prev;
		GameScreen.badgeCount = 0;
		getInstance().currentIndex = getInstance().tabs.size() - 1;
		TabbedFramePanel.getInstance().open(getTab(currentIndex).title,
				GameCanvas.screenWidth - (offsetX << 1), GameCanvas.screenHeight - (offsetY << 1),
				tabs.size());
		TabbedFramePanel.getInstance().selectedIndex = currentIndex;
		getInstance().refreshTab();
		inputVisible = getTab(currentIndex).inputVisible;
		super.onShow();
	}

	/**
	 * The message tab has id -1 and no left item, and its view is 20 pixels taller than the value
	 * ChatTab gives it.
	 */
	public ChatScreen() {
	    tabs = new Vector();
		inputVisible = true;
		inputField = new TextInputField();
		inputField.x = offsetX + 5;
		layout();
		inputField.height = menuBarHeight + 2;
	    inputField.editable = true;
		inputField.setMaxLength(40);
		cmdDong = new MenuItem("Đóng", new CloseCommand(this));
		messageTab = new ChatTab("Tin đến", -1, null, cmdDong, false);
		messageTab.viewHeight += 20;
		tabs.addElement(messageTab);
		currentIndex = 0;
		leftCommand = new MenuItem("Menu", new ChatMenuAction(this));
		refreshTab();
	}

	/**
	 * The input field sits near the bottom at y = screenHeight - menuBarHeight - offsetY - 7, with
	 * width screenWidth - 2*offsetX - 10, e.g. 240 - 40 - 10 = 190.
	 */
	public final void layout() {
	    inputField.y = GameCanvas.screenHeight - menuBarHeight - offsetY - 7;
	    inputField.width = GameCanvas.screenWidth - (offsetX << 1) - 10;
		if (GameCanvas.currentScreen == this) {
			TabbedFramePanel.getInstance().open(getTab(currentIndex).title,
					GameCanvas.screenWidth - (offsetX << 1), GameCanvas.screenHeight - (offsetY << 1),
					tabs.size());
		}
	}

	/**
	 * Clears the tab's unread flag, takes its two menu items as the center and right commands and
	 * loads its draft and input visibility, then lets the tab refresh.
	 */
	private void refreshTab() {
		getTab(currentIndex).unread = false;
		centerCommand = getTab(currentIndex).leftItem;
		rightCommand = getTab(currentIndex).rightItem;
		inputField.setText(getTab(currentIndex).input);
		inputVisible = getTab(currentIndex).inputVisible;
		getTab(currentIndex).refresh();
		if (GameCanvas.currentScreen == this)
			TabbedFramePanel.getInstance().setSelected(getTab(
					currentIndex).title,
					currentIndex);
	}

    /**
     * Must run before currentIndex changes, or the old tab's draft is lost when refreshTab loads
     * the new tab's text.
     */
    private void saveInput() {
	    getTab(currentIndex).input = inputField.getText();
	}
    
	/**
	 * A new tab for an unknown id is added but not selected; for a known tab, the unread flags are
	 * repainted only while the chat is showing.
	 */
	public final void receiveMessage(int playerId, String who, String text) {
		ChatTab pt = findTab(playerId);
		if (pt == null) {
			pt = new ChatTab(who, playerId,
					new MenuItem("Chat", new ChatReplyAction(this)),
					inputField.focusItem, true);
			openTab(pt);
		} else {
			pt.unread = true;
			if (GameCanvas.currentScreen == this) refreshUnread();
		}
		pt.unread = true;
		pt.appendLine(who + ": " + text);
	}

	/**
	 * Adds the tab at the end without selecting it; it stays unread until refreshTab makes it
	 * current.
	 */
	public final void openTab(ChatTab pt) {
		pt.unread = true;
		addTab(pt);
	}

	/**
	 * Empty text sends nothing; otherwise the field is cleared and the line is echoed locally
	 * under the local player's name.
	 */
	protected final void sendMessage() {
		if (inputField.getText().equals("")) return;
		ChatTab currentChat = getTab(currentIndex);
		String message = inputField.getText();
		MessageSender.getInstance().sendChat(currentChat.id, message);
		inputField.setText("");
		currentChat.appendLine(GameMidlet.localPlayer.name + ": " + message);
	}
	
	/**
	 * Linear search that returns the first tab with the id, or null; if two tabs share an id, only
	 * the first is found.
	 */
	private ChatTab findTab(int playerId) {
		for (int i = 0; i < tabs.size(); i++) {
			if (((ChatTab) tabs.elementAt(i)).id == playerId)
				return ((ChatTab) tabs.elementAt(i));
		}
		return null;
	}
	
	public final ChatTab getTab(int i) {
		return (ChatTab) tabs.elementAt(i);
	}
	
	/**
	 * The translation is reset to the origin for the panel, moved to (offsetX, offsetY + 22) for
	 * the tab body, then reset again so the input field draws in screen coordinates.
	 */
	public final void paint(Graphics g) {
		parentScreen.paint(g);
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		TabbedFramePanel.getInstance().paint(g);
		g.translate(offsetX, offsetY + 22);
		getTab(currentIndex).paint(g);
		if (inputVisible) {
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			inputField.paint(g);
		}
		super.paint(g);
	}
	
	public final void onKey(int keyCode) {
		// Key code -3 steps back and -4 steps forward, wrapping at both ends: with three tabs, -3
		// at index 0 goes to 2 and -4 at index 2 goes to 0.
		if (keyCode == -3) {
			saveInput();
			currentIndex--;
			if (currentIndex < 0) currentIndex = tabs.size() - 1;
			refreshTab();
			getTab(currentIndex).resetScroll();
		}
		if (keyCode == -4) {
			saveInput();
			currentIndex++;
			if (currentIndex >= tabs.size()) currentIndex = 0;
			refreshTab();
			getTab(currentIndex).resetScroll();
		}
		// After any tab switch, the key still reaches the input field and the base screen.
		if (inputVisible) inputField.onKey(keyCode);
		super.onKey(keyCode);
	}
	
	public final void handleInput() {
		// keys[2] scrolls the current tab by -1 and keys[8] by +1.
		if (GameCanvas.keys[2]) {
			getTab(currentIndex).scroll(-1);
			// one line per press
			GameCanvas.keys[2] = false;
		}
		if (GameCanvas.keys[8]) {
			getTab(currentIndex).scroll(1);
			GameCanvas.keys[8] = false;
		}
		// the easing towards the line chosen goes on between the presses
		getTab(currentIndex).scroll(0);
		super.handleInput();
	}
	
	/**
	 * Only the input field and the parent are updated, so the screen behind the chat keeps
	 * running.
	 */
	public final void update() {
		if (inputVisible) inputField.update();
		parentScreen.update();
	}
	
	/**
	 * Always goes to the message tab, whichever tab is current.
	 */
	public final void setMessage(String s) {
		messageTab.appendLine(s);
	}
	
	/**
	 * Clamps the index to the new last tab: closing the current fourth of four tabs moves it from
	 * 3 to 2.
	 */
	public final void closeTab(ChatTab pt) {
		tabs.removeElement(pt);
		if (currentIndex >= tabs.size()) currentIndex = tabs.size() - 1;
		TabbedFramePanel.getInstance().selectedIndex = currentIndex;
		TabbedFramePanel.getInstance().setCapacity(tabs.size());
		refreshUnread();
		refreshTab();
	}
	
	/**
	 * Reuses an existing tab for the id; otherwise creates one with a start line. The scan then
	 * finds the tab's position, because addTab does not return it.
	 */
	public final void openChatWith(int playerId, String name) {
		ChatTab pt = findTab(playerId);
		if (pt == null) {
			pt = new ChatTab(name, playerId,
					new MenuItem("Chat", new ChatSendAction(this)),
							inputField.focusItem, true);
			addTab(pt);
			pt.appendLine("Bắt đầu chat với " + name);
		}
		for (int i = 0; i < tabs.size(); i++) {
			if (tabs.elementAt(i) == pt) {
				currentIndex = i;
			}
		}
		refreshTab();
	}
	
	/**
	 * While hidden, only the Vector changes; enter later opens the panel with tabs.size() items.
	 */
	private void addTab(ChatTab pt) {
		tabs.addElement(pt);
		if (GameCanvas.currentScreen == this) {
		    TabbedFramePanel.getInstance().setCapacity(tabs.size());
		    refreshUnread();
		}
	}
	
	/**
	 * Rewrites the flag of every index, 4 for unread and 0 for read, so indices stay right after
	 * any insert or removal.
	 */
	private void refreshUnread() {
		for (int i = 0; i < tabs.size(); i++) {
		    ChatTab t = getTab(i);
			if (t.unread) {
				TabbedFramePanel.getInstance().setItemFlag(4, i);
			} else {
			    TabbedFramePanel.getInstance().setItemFlag(0, i);
			}
		}
	}

	public static int offsetX = 20;
    public static int offsetY = 20;
    public MenuItem cmdDong;

}
