/*
 * Runs the park scene: each frame it updates and paints the map, fishing ropes, sprites and a
 * banner message that slides in, and it sends the quick-chat text automatically when auto chat is
 * on. It builds the radial and list menus for the local player, a visited player and the park
 * itself. Server callbacks such as onPlayerJoin, onMove, onStatus, onChat, onInteractionResult,
 * onGiftResult, onItemUpdate and onStatsUpdate find actors in GameMap.actors by id, change them
 * and queue banner text. Outgoing requests go through FishingSender, MessageSender and
 * ServerRequestSender. Static fields (visitTarget, selectedTarget, pendingAction, fishingRopes)
 * carry state from a menu choice to the reply that comes later.
 */
package com;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

public final class ParkScreen extends GameScreen implements TextListener{
    /**
     * Filled on the first getInstance call and returned by every later call.
     */
    private static ParkScreen instance;
    /**
     * Set by onPlayerJoin from the map and area of an accepted join.
     */
    public static byte parkId, parkIndex;
    public static Image arrowFocusImage,iconFlowerImage;
    /**
     * centerKeyCmd is put back as centerCommand by update whenever that is cleared; menuCmd
     * becomes the left command after each join; eventCmd is built once and reused in every
     * own-player menu.
     */
    public ButtonItem menuCmd, centerKeyCmd, eventCmd;
    private ButtonItem exitCmd;
    /**
     * -1 means nothing is selected; selectTarget ignores further calls until goHome or reset sets
     * it back to -1.
     */
    public static byte selectedTarget = -1;
    /**
     * The player that the visitor menus, kiss, fight, giveGift and requestInfo act on. It is
     * cleared on each join and when that player is removed; fight, giveGift, requestInfo and
     * openVisitorChat read it without a null check, so callers must set it first.
     */
    public static PlayerAvatar visitTarget;
    /**
     * Stored as a byte by setPendingAction and read by runPendingAction; -1 means no game is
     * waiting to be chosen.
     */
    private static byte pendingAction = -1;
    /**
     * Start positions passed to openRadial for the own, pose, mood and player menus.
     */
    public static int ownMenuStart = 0, poseMenuStart, moodMenuStart, playerMenuStart;
    public static Image parkImage;
    /**
     * Holds Rope objects that update advances and paintScene draws in map coordinates;
     * onPlayerJoin empties it and removePlayer takes out the rope of a player who leaves.
     */
    public static Vector fishingRopes = new Vector();
    static byte[] defaultTones = { 10, 4, 3, 5 };
    /**
     * Banner texts waiting to be shown; only the head is drawn, and it stays for messageDelay
     * update calls, counted down in messageTimer.
     */
    private Vector messageQueue;
    private int messageTimer;
    private int messageDelay;
    static Point emptyMessage = new Point(0, 1);
    /**
     * Chatnhanh is the text chatAuto sends; Qcao is the default text built in the static block.
     */
    public static String Chatnhanh, Qcao;
    /**
     * When true, every paint lowers autoChatCountdown and chatAuto sends Chatnhanh whenever the
     * count drops below zero.
     */
    public boolean isChatAuto= false;
    public int autoChatCountdown;
    static {
        // Both images are read between load and dispose of the effect archive, the same order the
        // constructor uses for the bar image.
        ResourceArchive.load("/effect.av");
        arrowFocusImage = ResourceArchive.getImage("arrow_focus");
        iconFlowerImage = ResourceArchive.getImage("iconFlower");
        ResourceArchive.dispose();
        // The default quick-chat text joins a fixed text with GameCanvas.getURL() and
        // LoginScreen.versionText.
        Qcao = new StringBuffer().append("Ban xu 1x7 . Ai mua pm 0100000000").append(GameCanvas.getURL()).append(" .")
    																.append(LoginScreen.versionText)
    																.append(".").toString();
        // Saved quick-chat text, falling back to the default advert
        Chatnhanh = MathUtil.loadString("avChat");
        if (Chatnhanh == null || Chatnhanh.equals(""))
		    Chatnhanh = Qcao;
    }
    /**
     * After the base onShow, gets the city map scene and clears its images.
     */
    public final void onShow() {
	super.onShow();
	CityMapScene.getInstance();
	CityMapScene.clearImages();
    }
    public static ParkScreen getInstance() {
        if (instance == null) instance = new ParkScreen();
        return instance;
    }
    /**
     * Sets the banner delay to 60 update calls, wires the menu, event, center-key and exit
     * commands, and loads the static parkImage. drawText draws that image, so it needs an instance
     * to have been built first.
     */
    public ParkScreen() {
        messageQueue = new Vector();
        messageDelay = 60;
        menuCmd = new ButtonItem("Menu", new ParkMenuAction(this));
        eventCmd = GameCanvas.scrollMenu.createItem("Sự kiện", new ParkEventChatAction(this), 15);
        centerKeyCmd = new ButtonItem("", new ParkCenterKeyAction(this));
        centerCommand = centerKeyCmd;
        exitCmd = new ButtonItem("Thoát", new ParkGoHomeAction(this));
        
        ResourceArchive.load("/effect.av");
        parkImage = ResourceArchive.getImage("bar");
        ResourceArchive.dispose();
    }
    /**
     * Clears the selection and the pending game. If service 8 is already active the city map is
     * shown at once; otherwise a switch to service 8 is requested.
     */
    protected static void goHome() {
        GameCanvas.closeMenus();
        selectedTarget = -1;
        pendingAction = -1;
        if (GameMidlet.currentService == 8) {
            CityMapScene.getInstance().onShow();
        } else {
            MessageSender.getInstance().switchService(8);
        }
    }
    protected static void openChat() {
        ChatScreen.getInstance().enter(GameCanvas.currentScreen);
    }
    /**
     * Does nothing without visitTarget. The items appear in the order they are added to cmds
     * (attack, private message, friend, gift, kiss, info), not the order they are created in.
     */
    protected final void showPlayerMenu() {
        if (visitTarget == null) return;
        Vector cmds = new Vector();
        ButtonItem addFriendCmd = GameCanvas.scrollMenu.createItem("Kết bạn", new ParkAddFriendAction(this), 11);
        ButtonItem giveGiftCmd = GameCanvas.scrollMenu.createItem("Tặng quà", new ParkGiftMenuAction(this), 12);
        ButtonItem attackCmd = GameCanvas.scrollMenu.createItem("Đánh", new ParkFightAction(this), 13);
        ButtonItem kissCmd = GameCanvas.scrollMenu.createItem("Hôn", new ParkKissAction(this), 21);
        ButtonItem viewInfoCmd = GameCanvas.scrollMenu.createItem("Xem thông tin", new ParkViewInfoAction(this), 19);
        ButtonItem privateMsgCmd = GameCanvas.scrollMenu.createItem("Nhắn tin riêng", new ParkPrivateChatAction(this), 2);
        cmds.addElement(attackCmd);
        cmds.addElement(privateMsgCmd);
        cmds.addElement(addFriendCmd);
        cmds.addElement(giveGiftCmd);
        cmds.addElement(kissCmd);
        cmds.addElement(viewInfoCmd);
        GameCanvas.scrollMenu.openRadial(cmds, playerMenuStart, new PlayerMenuBackAction(this));
    }
    /**
     * Sets up the conversation with visitTarget's id and name before the chat screen is entered.
     */
    protected final void openVisitorChat() {
        ChatScreen.getInstance().openChatWith(visitTarget.id, visitTarget.name);
        ChatScreen.getInstance().enter(this);
    }
    /**
     * Loads the shop for visitTarget, then appends a buy button to the current list of
     * ItemSelectScreen; updateLayout runs last so the new button is laid out.
     */
    protected final void showBuyMenu() {
	if (visitTarget == null) return;
	ItemShop.getInstance().loadItems(3, visitTarget);
	ItemShop.getInstance().openSalon(visitTarget);
	FlowerGiftItem buyBtn = new FlowerGiftItem(this, "Mua", new FlowerPromptAction(this));
	ItemSelectScreen.getInstance().itemLists[ItemSelectScreen.listIndex].addElement(buyBtn);
	ItemSelectScreen.getInstance().updateLayout();
    }
    /**
     * Opens only while the local player's emote is 0. The eventCmd built in the constructor is
     * reused here.
     */
    protected final void showOwnMenu() {
	if (GameMidlet.localPlayer.emote != 0) return;
	Vector cmds = new Vector();	
	ButtonItem actionCmd = GameCanvas.scrollMenu.createItem("Hành động", new ParkPoseMenuAction(this), 1);
	ButtonItem emoteCmd = GameCanvas.scrollMenu.createItem("Cảm xúc", new ParkMoodMenuAction(this), 0);
	ButtonItem tradeCmd = GameCanvas.scrollMenu.createItem("Giao dịch", new ParkTradeAction(this), 20);
	ButtonItem ownerCmd = GameCanvas.scrollMenu.createItem("Bản thân", new ParkOwnDetailsAction(this), 17);
	ButtonItem friendCmd = GameCanvas.scrollMenu.createItem("Bạn bè", new ParkFriendListAction(this), 18);
	cmds.addElement(friendCmd);
	cmds.addElement(eventCmd);
	cmds.addElement(actionCmd);
	cmds.addElement(emoteCmd);
	cmds.addElement(tradeCmd);
	cmds.addElement(ownerCmd);
	GameCanvas.scrollMenu.openRadial(cmds, ownMenuStart, new OwnMenuBackAction(this));
    }
    /**
     * Map-specific entries appear only when currentMap is 0 or higher: map 13 adds two fishing
     * listeners, maps 14 to 16 add one number-key toggle labelled from FishingScreen.isUseKey, and
     * map 11 adds SendVesoListener. The settings, gift, other-games and exit entries are always
     * added.
     */
    protected final void showParkMenu() {
        Vector menuList = new Vector();
        if(GameMap.currentMap >= 0 ){
            menuList.addElement(new ButtonItem("Chat nhanh", new SendChatNhanhListener(this)));
            if(GameMap.currentMap==13){
                menuList.addElement(new ButtonItem("Câu cá", new SendCaucaListener(this)));
                menuList.addElement(new ButtonItem("Bán cá", new SendBancaListener(this)));
            } else if(GameMap.currentMap==14 || GameMap.currentMap==15 || GameMap.currentMap==16){
                ButtonItem nutKey;
                if(FishingScreen.isUseKey){
                    nutKey = new ButtonItem("Tắt câu phím số", new DisableNumberKeysListener(this));
                } else {
                    nutKey = new ButtonItem("Bật câu phím số", new EnableNumberKeysListener(this));
                }
				menuList.addElement(nutKey);
            }
            else if(GameMap.currentMap==11){
                menuList.addElement(new ButtonItem("Mua vé số", new SendVesoListener(this)));
            }
            // Both labels use ToggleAutoChatListener; only the text follows the current isChatAuto
            // value.
            if(isChatAuto){
                menuList.addElement(new ButtonItem("Tắt chat tự động", new ToggleAutoChatListener(this)));
            }else{
                menuList.addElement(new ButtonItem("Bật chat tự động", new ToggleAutoChatListener(this)));
            }
            menuList.addElement(new ButtonItem("Cài lại chat nhanh", new InputChatListener(this)));
        }
        menuList.addElement(new ButtonItem("Cài đặt", new ParkSettingsAction(this)));
	menuList.addElement(new ButtonItem("Tặng game cho..", new OpenFriendFormAction(this)));
	menuList.addElement(new ButtonItem("Game khác", new ParkOtherGamesAction(this)));
	menuList.addElement(exitCmd);
        GameCanvas.scrollMenu.openList(menuList, 0);
    }
    /**
     * Applies the state to the local avatar before it is sent to the server.
     */
    public final static void setOwnStatus(byte id) {
        GameMidlet.localPlayer.setState(id);
        System.out.println("do action");
        // Status ids go out unchanged, so they must stay below 100 or onStatus treats
        // them as moods.
        ServerRequestSender.getInstance().sendParkStatus(id);
    }
    /**
     * Resets the local animation to start from idleX at step 0, the same reset onStatus applies to
     * other players.
     */
    public final static void setOwnMood(int mood) {
        GameMidlet.localPlayer.setMood(mood);
        GameMidlet.localPlayer.animFrom = GameMidlet.localPlayer.idleX;
        GameMidlet.localPlayer.animStep = 0;
		// Adding 100 keeps moods apart from the status ids sent by setOwnStatus, which
		// onStatus reads as a status when below 100.
		ServerRequestSender.getInstance().sendParkStatus(mood + 100);
    }
    /**
     * Ignores echoes of the local player's own id and ids not found on the map.
     */
    public final static void onStatus(int id, byte value) {
        if (id == GameMidlet.localPlayer.id)return;
        PlayerAvatar target;
        if ((target = GameMap.findTargetById(id)) != null) {
            // Values from 100 up carry a mood, lower ones a status
            if (value >= 100) {
                // value is a byte, so only moods 0 to 27 can arrive this way; for example 104,
                // sent by setOwnMood(4), becomes setMood(4).
                target.setMood(value - 100);
                target.animFrom = target.idleX;
                target.animStep = 0;
            } else {
                target.setState(value);
            }
        }
    }
    /**
     * Four pose items taken from UiLabels.poseNames; item i gets OptionSelectAction(i) and
     * createItem's third argument i + 7.
     */
    protected final void showPoseMenu() {
        Vector cmds = new Vector();
        for (int i = 0; i < 4; i++) {
            cmds.addElement(GameCanvas.scrollMenu.createItem(UiLabels.poseNames[i], new OptionSelectAction(this, i), i + 7));
        }
        GameCanvas.scrollMenu.openRadial(cmds, poseMenuStart, new PoseMenuBackAction(this));
    }
    /**
     * Nine icon items, with item i selecting mood i through ParkMoodSelectAction.
     */
    protected final void showMoodMenu() {
        Vector cmds = new Vector();
        for (int i = 0; i < 9; i++) {
            cmds.addElement(new IconListItem(this, "", new ParkMoodSelectAction(this, i), i));
        }
        GameCanvas.scrollMenu.openRadial(cmds, moodMenuStart, new MoodMenuBackAction(this));
    }
    /**
     * Runs once per frame: the map is updated only when one is loaded (currentMap not -1), and the
     * command bar is restored before the timers and ropes move on.
     */
    public final void update() {
		if (GameMap.currentMap != -1) {
		    GameCanvas.gameMap.update();
		}
		if (centerCommand == null) {
		    centerCommand = centerKeyCmd;
		}
		// continueButton is shown while a focus target exists, and it is removed only if it is
		// still the right command, so any other right command stays.
		if (GameMap.focusTarget != null) {
		    rightCommand = GameMap.continueButton;
		}
		if (GameMap.focusTarget == null && rightCommand == GameMap.continueButton) {
		    rightCommand = null;
		}
		// When the count reaches 0 the head message is dropped and the timer restarts only if more
		// remain. For example, with two messages queued the first shows for 60 calls and the
		// second for 60 more, then the timer stays at 0.
		if (messageTimer > 0) {
		    messageTimer--;
		    if (messageTimer == 0) {
			if (messageQueue.size() > 0) {
			    messageQueue.removeElementAt(0);
			}
			if (messageQueue.size() > 0) {
			    messageTimer = messageDelay;
			}
		    }
		}
		if (fishingRopes.size() > 0) {
		    for (int i = 0; i < fishingRopes.size(); i++) {
			Rope rope = (Rope)fishingRopes.elementAt(i);
			rope.update();
		    }
		}
    }
    /**
     * Local movement is handled before the base class handles input.
     */
    public final void handleInput() {
	GameMidlet.localPlayer.handleMovement();
	super.handleInput();
    }
    /**
     * chatAuto runs inside paint, so the auto-chat interval counts painted frames rather than
     * update calls.
     */
    public final void paint(Graphics g) {
	chatAuto();
	paintScene(g);
	super.paint(g);
    }
    public final void chatAuto(){
        if(isChatAuto){
             autoChatCountdown--;
             // autoChatCountdown runs from 80 down to -1, so with auto chat on the quick-chat text
             // goes out every 81 painted frames. From 0 it goes out on the next frame.
             if(autoChatCountdown<0){
                FishingSender.getInstance().sendChat(Chatnhanh);
                autoChatCountdown = 80;
             }
        }
    }
    /**
     * Draws in layers: map, ropes (skipped while a map transition is showing), sprites, game
     * labels on map 10, the banner, then the transition on top.
     */
    public final void paintScene(Graphics g) {
		GameCanvas.gameMap.paintMap(g);
		if (!GameCanvas.gameMap.showTransition) {
		    if (fishingRopes.size() > 0) {
			// The translation is first reset to the origin and then moved by minus the camera
			// view, so ropes are drawn in world coordinates.
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			g.translate(-Camera.viewX, -Camera.viewY);
			for (int i = 0; i < fishingRopes.size(); i++) {
			    Rope rope = (Rope)fishingRopes.elementAt(i);
			    rope.draw(g);
			}
		    }
		}
		GameCanvas.gameMap.paintSprites(g);
		if(GameMap.currentMap == 10){
			for(int j = 0; j < UiLabels.gameNames.length; j++){
				// Label j is drawn at x = 227 + 48 * j, so the labels sit at 227, 275, 323 and so
				// on, all at y 57.
				Fonts.regular.drawString(g, UiLabels.gameNames[j], 179 + j * 48 + 48, 57, 2);
			}
		}
		if (messageQueue.size() != 0) {
		    // The camera offset is added back to the translation before the banner is drawn.
		    g.translate(Camera.viewX, Camera.viewY);
		    String message = (String)messageQueue.elementAt(0);
		    // offset is the number of update calls since the head message started, capped at 10.
		    int offset = messageDelay - messageTimer;
		    if (offset > 10) {
			offset = 10;
		    }
		    // Slide the message in from the right during its first frames
		    int x = GameCanvas.screenWidth;
		    // Each step halves x. On a 240-wide screen x goes 240, 120, 60 and so on, and reaches
		    // 0 by the 10th step, so the text comes to rest at x 25.
		    for (int i = 0; i < offset; i++) {
			x >>= 1;
		    }
		    Fonts.small.drawString(g, message, x + 25, 2, 0);
		}
		GameCanvas.gameMap.paintTransition(g);
    }
    /**
     * Area -1 means the area is full: an alert is shown and nothing else changes. Otherwise the
     * park ids are stored, ropes and targets are cleared, and the actor list is rebuilt. The map
     * is loaded as map + 1 when it differs; when it is the same, only the actors are reset.
     */
    public final void onPlayerJoin(byte map, byte area, Vector list) {
	MathUtil.log(new StringBuffer().append("join park: ").append(map).append("   ").append(area).toString());
	if (area == -1) {
	    GameCanvas.showAlert("Khu vực đã đầy.", new AreaFullNoticeCloseAction(this));
	    return;
	}
	GameCanvas.closeDialog();
	parkId = map;
	parkIndex = area;
	fishingRopes.removeAllElements();
	visitTarget = null;
	GameMap.focusTarget = null;
	if (GameMap.currentMap != map) {
	    GameCanvas.gameMap.loadMap(map + 1);
	} else {
	    // The map parameter is reused as the loop counter; parkId already holds its value.
	    for (map = 0; map < GameMap.actors.size(); map++) {
		((PlayerAvatar)GameMap.actors.elementAt(map)).release();
	    }
	    GameMap.actors.removeAllElements();
	    GameMap.actors.addElement(GameMidlet.localPlayer);
	}
	if (GameCanvas.currentScreen != this) {
	    onShow();
	}
	// Each listed player gets its target set to its current position so it does not walk on
	// arrival. An entry carrying the local player's id is updated but not added, because actors
	// already holds localPlayer.
	for (map = 0; map < list.size(); map++) {
	    PlayerAvatar target = (PlayerAvatar)list.elementAt(map);
	    if (target.id != GameMidlet.localPlayer.id) {
		applySprite(target);
	    }
	    target.targetX = target.posX;
	    target.targetY = target.posY;
	    target.lastFlags = target.direction;
	    target.refresh();
	    if (target.id != GameMidlet.localPlayer.id) {
		GameMap.actors.addElement(target);
	    }
	}
	// Arriving by bus puts the player 33 pixels above the bus target; otherwise the player is
	// moved down one pixel and that position is sent. Both paths send only while currentService is
	// 9.
	if (BusAnimation.active) {
	    moveTo(BusAnimation.target.x, BusAnimation.target.y - 33, GameMidlet.localPlayer.direction);
	} else {
	    GameMidlet.localPlayer.posY += 1;
	    sendCurrentPosition();
	}
	// Sends idleX through setOwnMood, which also resets the local animation.
	setOwnMood(GameMidlet.localPlayer.idleX);
	if (GameMap.currentMap == 10) {
	    Camera.applyTarget();
	}
	leftCommand = menuCmd;
	visitTarget = null;
	GameCanvas.closeDialog();
    }
	/**
	 * The position is sent before switchService, since moveTo sends only while currentService is
	 * 9; the stored action is used later by runPendingAction.
	 */
	public final void setPendingAction(int action) {
		GameCanvas.closeMenus();
		sendCurrentPosition();
		MessageSender.getInstance().switchService(3);
		pendingAction = (byte)action;
	}
    /**
     * A join reply arriving in shops 1 to 3 (maps 57 to 59): the shop or game picked before is
     * dropped, as goHome does, without leaving the screen.
     */
    public final void reset() {
        GameCanvas.closeMenus();
        selectedTarget = -1;
        pendingAction = -1;
    }
    /**
     * Asks to join park 10, passing -1 as the area.
     */
    public final void joinCasino(){
        MathUtil.log("do join casino");
        FishingSender.getInstance().sendJoinPark(10, -1);
    }
    /**
     * Maps action 0 to 3 onto chooseGame 3, 7, 5 and 1; -1 or any other value does nothing.
     * pendingAction is not cleared here; goHome and reset clear it.
     */
    public final void runPendingAction() {
		switch(pendingAction){
		case 0:
			MessageSender.getInstance().chooseGame(3);
			break;
		case 1:
			MessageSender.getInstance().chooseGame(7);
			break;
		case 2:
			MessageSender.getInstance().chooseGame(5);
			break;
		case 3:
			MessageSender.getInstance().chooseGame(1);
			break;
		default:
			break;
		}
    }
    /**
     * Only the first selection counts until selectedTarget is reset; the position is sent before
     * the switch to service 8, for the same reason as in setPendingAction.
     */
    public final void selectTarget(byte id) {
        if (selectedTarget != -1) return;
        sendCurrentPosition();
        GameCanvas.closeMenus();
        selectedTarget = id;
        MessageSender.getInstance().switchService(8);
    }
    public static void moveTo(int x, int y, int flags) {
		// Positions are set and sent only when currentService is 9. Otherwise the call changes
		// nothing, and neither does sendCurrentPosition.
		if (GameMidlet.currentService != 9) return;
		// The local target is set before sending, so the avatar walks to the same point the server
		// is told about.
		GameMidlet.localPlayer.targetX = x;
		GameMidlet.localPlayer.targetY = y;
		FishingSender.getInstance().sendPosition(x, y, flags);
    }
    public final void sendCurrentPosition() {
        moveTo(GameMidlet.localPlayer.posX, GameMidlet.localPlayer.posY, GameMidlet.localPlayer.direction);
    }
    /**
     * Ignores the local player and unknown ids. A player still flagged moving, which addPlayer
     * sets, has its moveTo called with the first point and the flag cleared. Every point is then
     * queued on its path with its flags, after any pending animation is cancelled.
     */
    public static void onMove(int id, int x, int y, int flags) {
        if (id == GameMidlet.localPlayer.id) return;
        PlayerAvatar target;
        if ((target = GameMap.findTargetById(id)) != null) {
            if (target.moving) {
                target.moving = false;
                target.moveTo(x, y);
            }
            if (target.mode == -3) {
                target.mode = 0;
            }
            target.pendingAnim = -1;
				target.path.addElement(new Point(x, y, flags));
        }
    }
    /**
     * Any actor with the same id is removed first, so an id appears at most once in actors after
     * this call; the moving flag makes the next onMove call moveTo for this player.
     */
    public final void addPlayer(PlayerAvatar target) {
        applySprite(target);
        target.refresh();
        target.moving = true;
        PlayerAvatar old;
        if ((old = GameMap.findTargetById(target.id)) != null) {
            GameMap.actors.removeElement(old);
        }
        GameMap.actors.addElement(target);
    }
    /**
     * Only an item worn in slot 50 changes kind, to that item's gender; without one, kind is left
     * as it was.
     */
    public static void applySprite(PlayerAvatar target) {
        WearableItem frame;
        if ((frame = Assets.findWorn(target.inventory, 50)) != null) {
           target.kind = frame.gender;
        }
    }
    public static void removePlayer(int id) {
        PlayerAvatar target;
        if ((target = GameMap.findTargetById(id)) != null) {
            target.release();
            // The actor is released and flagged removed but stays in actors here; its rope, if
            // any, leaves fishingRopes.
            target.removed = true;
            Rope fish;
            if ((fish = FishingScreen.findFishingSession(id)) != null) {
                ParkScreen.fishingRopes.removeElement(fish);
            }
    
        }
        // Clears visitTarget and the focus so the visitor menus no longer point at the player who
        // left.
        if (visitTarget != null && visitTarget.id == id) {
            visitTarget = null;
            GameMap.focusTarget = null;
        }
    }
    /**
     * The chat dialog gets the key before the base class handles it.
     */
    public final void onKey(int keyCode) {
        ChatDialog.getInstance().typeKey(keyCode, this);
        super.onKey(keyCode);
    }
    /**
     * Only exact matches "*a" to "*i" choose moods 4 to 12, for example "*c" gives setOwnMood(6),
     * which sends 106. Other text, including "*a " with a trailing space, is sent as chat; text
     * that is blank after trimming is dropped.
     */
    public final void onText(String text) {
        if (text.trim().equals("")) return;
        // Shortcut commands select a mood instead of sending chat
        int mood=-2;
        if (text.equals("*a")) {
            mood=4;
        }
        if (text.equals("*b")) {
            mood=5;
        }
        if (text.equals("*c")) {
            mood=6;
        }
        if (text.equals("*d")) {
            mood=7;
        }
        if (text.equals("*e")) {
            mood=8;
        }
        if (text.equals("*f")) {
            mood=9;
        }
        if (text.equals("*g")) {
            mood=10;
        }
        if (text.equals("*h")) {
            mood=11;
        }
        if (text.equals("*i")) {
            mood=12;
        }
        if (mood==-2) {
            FishingSender.getInstance().sendChat(text);
        }else{
            setOwnMood(mood);
        }
    }
    /**
     * Chat from an unknown id is ignored. When the sender is another player in mode 2, the message
     * is used only if the local player is also in mode 2 and their row-major tile indexes differ
     * by at most 1. With 20 columns, tiles (5,3) and (6,3) give 65 and 66 and pass; (5,3) and
     * (5,4) give 65 and 85 and are dropped.
     */
    public static void onChat(int id, String message) {
		PlayerAvatar target;
		if ((target = GameMap.findTargetById(id)) == null) return;
		if (target.id != GameMidlet.localPlayer.id && target.mode == 2) {
		    if (GameMidlet.localPlayer.mode != 2) return;
		    int tileX = target.posX / GameMap.tileSize;
		    int tileY = target.posY / GameMap.tileSize;
		    int myX = GameMidlet.localPlayer.posX / GameMap.tileSize;
		    int myY = GameMidlet.localPlayer.posY / GameMap.tileSize;
		    if (Math.abs(tileY * GameMap.mapCols + tileX - (myY * GameMap.mapCols + myX)) > 1) return;
		}
		// Every actor with this id gets the message as its tooltip; an existing tooltip is reused
		// through setText instead of being replaced.
		for (int i = 0; i < GameMap.actors.size(); i++) {
		    GameObject obj = (GameObject)GameMap.actors.elementAt(i);
		    if (id == obj.id) {
			if (obj.tooltip == null) {
			    obj.tooltip = new Tooltip(100, message);
			} else {
			    obj.tooltip.setText(100, message);
			}
		    }
		}
		// Only ids below 2000000000 are written to the chat screen as "name: message".
		if (id < 2000000000) {
		    ChatScreen.getInstance().setMessage(new StringBuffer().append(target.name).append(": ").append(message).toString());
		}
    }
    /**
     * Needs visitTarget with emote 0; players of the same kind are refused locally, and all others
     * are sent interaction code 101, which applyInteraction handles as a kiss.
     */
    protected static void kiss() {
        if (visitTarget == null || visitTarget.emote != 0) return;
        if (GameMidlet.localPlayer.kind == visitTarget.kind) {
            GameCanvas.showMessage("Bạn không được hôn người cùng giới tính.");
        } else {
            FishingSender.getInstance().sendInteraction(visitTarget.id, 101);
        }
    }
    /**
     * Sends interaction code 100, which applyInteraction handles as a hit; visitTarget must be
     * set.
     */
    protected static void fight() {
        // health below 10 or mischief at 80 or more blocks the request before anything is sent.
        if (GameMidlet.localStats.health < 10) {
            GameCanvas.showMessage("Bạn đang đói bụng. Hãy đi kiếm gì ăn đi.");
        } else if (GameMidlet.localStats.mischief >= 80) {
            GameCanvas.showMessage("Đừng hung dữ quá.");
        } else {
            FishingSender.getInstance().sendInteraction(visitTarget.id, 100);
        }
    }
    /**
     * prices[0] goes with buyGold and prices[1] with buyCoin. When both are positive two labelled
     * choices are offered; when only one is positive a single "Có" is offered for it; when neither
     * is, only cancel is shown.
     */
    public final void showBuyOptions(int id) {
		if (visitTarget == null) return;
		WearableItem crop = Assets.getWearable(id);
		BuyWithGoldAction buyGold = new BuyWithGoldAction(this, crop);
		BuyWithCoinAction buyCoin = new BuyWithCoinAction(this, crop);
		String message = null;
		Vector options = new Vector();
		if (crop.prices[0] > 0 && crop.prices[1] > 0) {
		    options.addElement(new ButtonItem("xu", buyGold));
		    options.addElement(new ButtonItem("lượng", buyCoin));
		    message = "Bạn muốn mua vật này bằng gì?";
		} else {
		    message = "Bạn có muốn mua không?";
		    if (crop.prices[0] > 0) {
			options.addElement(new ButtonItem("Có", buyGold));
		    }
		    if (crop.prices[1] > 0) {
			options.addElement(new ButtonItem("Có", buyCoin));
		    }
		}
		options.addElement(GameCanvas.cancelButton);
		GameCanvas.showDialog(message, options);
    }
    /**
     * Requires money above 0 and sends interaction code 0 for visitTarget, which applyInteraction
     * handles in case 0.
     */
    protected static void giveGift(int itemId) {
        MathUtil.log(new StringBuffer().append("do gift giving defferent: ").append(0).toString());
        if (GameMidlet.localPlayer.getMoney() <= 0) {
            GameCanvas.showMessage("Bạn không đủ tiền");
        } else {
            FishingSender.getInstance().sendInteraction(visitTarget.id, 0);
        }
    }
    /**
     * act -1 means the server sent an error text. Any other value goes through applyInteraction as
     * type 1, so codes other than 0, 100 and 101 only link the players and reset their animations.
     */
    public final void onInteractionResult(int actorId, int targetId, int act, String message) {
        if (act == -1) {
            GameCanvas.showMessage(message);
        } else {
            applyInteraction(1, actorId, targetId, act);
        }
    }
    /**
     * item -1 means an error text; otherwise the sender's money is updated before the animation
     * runs.
     */
    public final void onGiftResult(int actorId, int targetId, int item, String message, int amount, int currency) {
        MathUtil.log("on giving gift");
        if (item == -1) {
            GameCanvas.showMessage(message);
            return;
        }
        if (actorId == GameMidlet.localPlayer.id) {
            // Currency 1 adds amount to the money; currency 2 replaces coins[2] with amount.
            if (currency == 1) {
                GameMidlet.localPlayer.addMoney(amount);
            } else if (currency == 2) {
                GameMidlet.localPlayer.coins[2] = amount;
            }
        }
        applyInteraction(0, actorId, targetId, item);
    }
    /**
     * Does nothing unless both players are on the map. It links the two by id, moves the local
     * player when involved, sets emotes by code (0, 100, 101, or any other code as a gift when
     * type is 0) and restarts both animations.
     */
    private void applyInteraction(int type, int actorId, int targetId, int item) {
        PlayerAvatar actor = GameMap.findTargetById(actorId);
        PlayerAvatar target = GameMap.findTargetById(targetId);
        if (actor == null || target == null) return;
        actor.target = target.id;
        actor.source = actor.id;
        target.source = actor.id;
        target.target = target.id;
        if (actorId == GameMidlet.localPlayer.id) {
            // Walk up beside the target, on the side the player comes from
            GameMidlet.localPlayer.targetY = target.posY;
            // The spot is 15 pixels from the target on the player's side: with the player at x 100
            // and the target at 200 the spot is 185 and the final facing is 0; with the player at
            // 300 it is 215 and the final facing is idleAction.
            int offset;
            if (GameMidlet.localPlayer.posX < target.posX) {
                offset = target.posX - 15;
            } else {
                offset = target.posX + 15;
            }
            GameMidlet.localPlayer.targetX = offset;
			moveTo(offset, target.posY, GameMidlet.localPlayer.direction);
			// The walk itself: one step to the spot, ending turned towards the target.
			GameMidlet.localPlayer.path.addElement(new Point(offset, target.posY, offset < target.posX ? 0 : GameObject.idleAction));
        }
        // A local target stays where it is but sends a facing: 0 when the actor's direction is
        // nonzero, otherwise idleAction.
        if (targetId == GameMidlet.localPlayer.id) {
            moveTo(GameMidlet.localPlayer.posX, GameMidlet.localPlayer.posY,
			       (actor.direction != 0) ? 0 : GameObject.idleAction);
        }
        switch(item){
		case 0:
			actor.emote = -3;
			target.emote = -3;
			target.pendingAnim = -1;
			queueMessage(new StringBuffer().append(actor.name)
				     .append(" tặng hoa rơi cho ")
				     .append(target.name).toString());
			break;
		case 100:
			actor.emote = -2;
			target.emote = -2;
			target.pendingAnim = -1;
			if (target.id == GameMidlet.localPlayer.id || actor.id == GameMidlet.localPlayer.id) {
			    // Stored in whole seconds since the epoch, and only when the local player is one
			    // of the two.
			    PlayerAvatar.lastFightTime = (int)(System.currentTimeMillis() / 1000L);
			}
			queueMessage(new StringBuffer().append(actor.name).append(" đánh ").append(target.name).toString());
			break;
		case 101:
			actor.emote = 11;
			target.emote = 11;
			target.pendingAnim = -1;
			queueMessage(new StringBuffer().append(actor.name).append(" hôn ").append(target.name).toString());
			break;
		default:
			if(type == 0){
			    actor.emote = 9;
			    target.emote = 8;
			    target.pendingAnim = -1;
			    // giftCode is kept on the receiver for updateGift to read later.
			    target.giftCode = item;
			    queueMessage(new StringBuffer().append(actor.name).append(" tặng quà ").append(target.name).toString());
			}
			break;
        }
        target.animFrom = target.idleX;
        target.animStep = 0;
        actor.animFrom = actor.idleX;
        actor.animStep = 0;
    }
    /**
     * The timer starts only when idle, so a message that is already showing keeps the time it has
     * left.
     */
    public final void queueMessage(String message) {
        messageQueue.addElement(message);
        if (messageTimer == 0) {
            messageTimer = messageDelay;
        }
    }
    public static void updateGift(PlayerAvatar target) {
        // Replaces the code of the worn item sharing the gift's slot, or adds the gift when
        // there is none. Only the add path refreshes.
        WearableItem frame = Assets.getWearable(target.giftCode);
        ItemRecord item = Assets.findItem(frame.slot, target.inventory);
        if (item == null) {
            target.addItem(new ItemRecord((short)target.giftCode));
            target.refresh();
        } else {
            item.code = (short)target.giftCode;
        }
    }
    public static void requestFriend(PlayerAvatar target) {
        if (target == null) return;
        // Without a loaded friend list the friend list is requested and the target is kept in visitTarget;
        // no request goes out on this call.
        if (FriendListScreen.myList == null) {
            ServerRequests.getInstance().requestFriendList();
            visitTarget = target;
            GameCanvas.closeMenus();
            return;
        }
        if (FriendListScreen.findFriendById(target.id) != null) {
            GameCanvas.showMessage("Người này đã là bạn của bạn.");
        } else {
            FishingSender.getInstance().sendFriendRequest(target.id);
            GameCanvas.showMessage(new StringBuffer().append("Đã gửi lời mời kết bạn. Xin chờ ").append(target.name).append("  ")
			    .append("Đồng ý").toString());
        }
    }
    /**
     * Opens a chat tab holding accept and decline buttons; the badge count rises only when the
     * chat screen is not the one showing.
     */
    public final void showFriendRequest(final PlayerAvatar target) {
        ButtonItem callRequestItem = new ButtonItem("Đồng ý", new AcceptFriendRequestAction(this, target));
        ButtonItem chooseFriendItem = new ButtonItem("Từ chối", new DeclineFriendRequestAction(this, target));
        ChatTab callList = new ChatTab("Kết bạn", target.id, callRequestItem, chooseFriendItem, false);
        callList.appendLine(new StringBuffer().append(target.name)
                .append(" muốn kết bạn với bạn, bạn có đồng ý không?").toString());
        ChatScreen.getInstance().openTab(callList);
        if (GameCanvas.currentScreen != ChatScreen.getInstance()) {
            GameScreen.badgeCount++;
        }
    }
    /**
     * The friend list is updated only if it is loaded, and the live avatar from the map is
     * preferred over the object passed in.
     */
    public static void onFriendResponse(PlayerAvatar target, boolean agreed) {
        if (agreed) {
            if (FriendListScreen.myList != null) {
                PlayerAvatar obj;
                if ((obj = GameMap.findTargetById(target.id)) == null) {
                    obj = target;
                }
		// the answer comes from a player who is connected
		obj.online = true;
		FriendListScreen.getInstance().addEntry(obj);
            }
			GameCanvas.showMessage(new StringBuffer().append(target.name).append(" đã chấp nhận lời mời kết bạn.").toString());
        } else {
			GameCanvas.showMessage(new StringBuffer().append(target.name).append(" không chấp nhận yêu cầu kết bạn của bạn.").toString());
        }
    }
    /**
     * Shows a waiting notice, then asks for visitTarget's info; visitTarget must be set.
     */
    protected static void requestInfo() {
	GameCanvas.showWaiting("Đang lấy thông tin...");
	FishingSender.getInstance().requestPlayerInfo(visitTarget.id);
    }
    /**
     * Ignores the local player and unknown actors; the avatar is refreshed only when an item was
     * actually removed.
     */
    public static void removeItem(int actorId, int itemId) {
        if (actorId == GameMidlet.localPlayer.id) return;
        PlayerAvatar target;
        if ((target = GameMap.findTargetById(actorId)) == null) return;
        ItemRecord item;
        if ((item = Assets.findItemById(target.inventory, itemId)) != null) {
            target.inventory.removeElement(item);
            target.refresh();
        }
    }
    /**
     * The cells are set before the selector opens with this screen.
     */
    public final void openAreaSelector(int[] values) {
        AreaSelector.getInstance().setCells(values);
        AreaSelector.getInstance().open(this);
    }
    public final void setPendingList(Vector list) {
        // chestItems is stored first because showDetails reads it to build the chest tab.
        GameMidlet.chestItems = list;
        showDetails(GameMidlet.localPlayer, GameMidlet.localStats);
    }
    public static void onItemUpdate(int id, short item) {
        PlayerAvatar target;
        // Unknown ids are ignored.
        if ((target = GameMap.findTargetById(id)) == null) return;
        ItemRecord inv;
        // Toggle the item: take it off if worn, otherwise wear it
        if ((inv = Assets.findItemById(target.inventory, item)) != null) {
            target.inventory.removeElement(inv);
            target.refresh();
        } else {
            inv = null;
            if (GameMidlet.chestItems != null) {
                // A chest record is preferred over a fresh ItemRecord built from the code alone.
                inv = Assets.findItemById(GameMidlet.chestItems, item);
            }
            if (inv != null) {
                target.equip(inv);
            } else {
                target.equip(new ItemRecord(item));
            }
            target.refresh();
        }
        // For the local player the chest list is cleared and the screen restored after every
        // update.
        if (id == GameMidlet.localPlayer.id) {
            if (GameCanvas.currentScreen == ItemSelectScreen.getInstance()) {
                ItemSelectScreen.getInstance().centerCommand.select();
            }
            GameMidlet.chestItems = null;
            GameCanvas.closeDialog();
        }
    }
    /**
     * Builds a temporary avatar with the owner's name, money, id and items, leaving out items in
     * slots 30, 40 and 50. For the local player it adds a chest tab and a parallel list of discard
     * buttons; other players get three tabs.
     */
    public final void showDetails(PlayerAvatar owner, PlayerStats session) {
        try {
            PlayerAvatar target;
            (target = new PlayerAvatar()).name = owner.name;
            target.addMoney(owner.getMoney());
            target.id = owner.id;
            for (int i = 0; i < owner.inventory.size(); i++) {
                ItemRecord item = (ItemRecord)owner.inventory.elementAt(i);
                WearableItem sprite = Assets.getWearable(item.code);
                // Items without a wearable are filtered out here, so the loop below only sees
                // items whose wearable is non-null and can read its slot.
                if (sprite != null && sprite.slot != 30 && sprite.slot != 40 && sprite.slot != 50) {
                    target.addItem(item);
                }
            }
            Vector itemsTab = new Vector();
            Vector sellTab = new Vector();
            for (int j = 0; j < target.inventory.size(); j++) {
            	 ItemRecord item = (ItemRecord)target.inventory.elementAt(j);
            	 WearableItem sprite = Assets.getWearable(item.code);
                int ownerId = target.id;
                if (ownerId == GameMidlet.localPlayer.id) {
                    ButtonItem button = null;
                    if (!Assets.isBodyPart(sprite.slot)) {
			button = new ButtonItem("Bỏ", new SellConfirmAction(this, sprite, item));
                    }
                    // sellTab gets one entry per item, null for body parts, so its indexes stay
                    // aligned with itemsTab.
                    sellTab.addElement(button);
                }
                String title = "";
                // Only the local player's non-body items get the move label; all others get an
                // empty title.
                if (ownerId == GameMidlet.localPlayer.id && !Assets.isBodyPart(sprite.slot)) {
                    title = "Di chuyển";
                }
                DurabilityBarPanel itemPanel = new DurabilityBarPanel(this, title, new MoveToChestAction(this, ownerId, sprite, item), sprite, item, j);
                itemsTab.addElement(itemPanel);
            }
            Vector ownerInfoPanel = new Vector();
            ownerInfoPanel.addElement(getActionButton(owner));
            ownerInfoPanel.addElement(new PlayerStatsPanel(this, "", new NoOpCommand(this), session));
            Vector actionsTab = new Vector();
            Vector wearTab = new Vector();
            if (GameMidlet.localPlayer.id == owner.id) {
            	// GameMidlet.chestItems must be set when showing the local player's own details. A
            	// null list throws, and the catch below leaves ItemSelectScreen unchanged.
            	for (int k = 0; k < GameMidlet.chestItems.size(); k++) {
            		ItemRecord item = (ItemRecord)GameMidlet.chestItems.elementAt(k);
            		ItemSprite sprite = Assets.getItemSprite(item.code);
            		actionsTab.addElement(new ButtonItem("Bỏ", new ConfirmSellAction(this, sprite, item)));
            		DurabilityButton button = new DurabilityButton(this, "Sử dụng", new UseItemPrompt(this, item), sprite, item, k);
            		wearTab.addElement(button);
            	}
            }
            ItemSelectScreen.getInstance().needsRedraw = true;
            if (GameMidlet.localPlayer.id == owner.id) {
                ItemSelectScreen.getInstance().setup(
							new String[] { "Bản thân", "Chỉ số", "Đồ", "Rương đồ" }, new Vector[] { null, null, itemsTab, wearTab },
							ownerInfoPanel);
                ItemSelectScreen.getInstance().setExtraList(sellTab, 2);
                ItemSelectScreen.getInstance().setExtraList(actionsTab, 3);
            } else {
                ItemSelectScreen.getInstance().setup(new String[] { "Bản thân", "Chỉ số", "Đồ" }, new Vector[] { null, null, itemsTab },
						     ownerInfoPanel);
            }
            // onShow is skipped when the item screen is already showing, so only the tabs are
            // replaced.
            if (GameCanvas.currentScreen != ItemSelectScreen.getInstance())
            	ItemSelectScreen.getInstance().onShow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Draws the bar image at x 40 and fills percent of its inner width, clamped between 0 and that
     * width; the x argument is reused to hold the inner width. With an image 54 wide the inner
     * width is 50: 60 percent fills 30 pixels, 130 percent fills 50, and -5 fills 0.
     */
    public static void drawText(Graphics g, String label, int x, int y, int percent) {
		g.drawImage(parkImage, 40, y + 2, 0);
		x = parkImage.getWidth() - 4;
		int width;
		if ((width = percent * x / 100) > x) width = x;
		if (width < 0) width = 0;
		Fonts.regular.drawString(g, label, 2, y - 2, 0);
		g.setColor(0xB7EC);
		g.fillRect(42, y + 4, width, 4);
		g.setColor(0x82DBF6);
		g.fillRect(42, y + 5, width, 1);
		g.setColor(0x3443);
		g.fillRect(width + 42, y + 4, 1, 4);
		Fonts.regular.drawString(g, String.valueOf(percent), x + 2 + 60, y - 1, 1);
    }
    /**
     * Details when chestLevel is set (not -1); otherwise the chest-upgrade label for the local
     * player; an empty label for anyone else.
     */
    public static ButtonItem getActionButton(PlayerAvatar target) {
        String label = "";
        if (target.chestLevel != -1) {
            label = "Chi tiết";
        } else if (target.id == GameMidlet.localPlayer.id) {
            label = "Nâng cấp rương";
        }
	return new PlayerDetailsItem(label, new ChestUpgradePrompt(target), target);
    }
    /**
     * Shows the change above the local player, for example 10 to 13 as "+3" and 10 to 7 as "-3";
     * equal values show nothing.
     */
    private static void showStatDelta(int oldVal, int newVal) {
        if (oldVal != newVal) {
            GameCanvas.showFloatingText(new StringBuffer().append((newVal - oldVal <= 0) ? "" : "+").append(newVal - oldVal).toString(),
        						GameMidlet.localPlayer.posX, GameMidlet.localPlayer.posY - 40, -1, 0);
        }
    }
    /**
     * For the local player the changes float up before the stats object is replaced. id -1 is an
     * error, and any other id known on the map opens its details.
     */
    public final void onStatsUpdate(int id, PlayerStats session) {
        if (id == GameMidlet.localPlayer.id) {
            showStatDelta(GameMidlet.localStats.level, session.level);
            showStatDelta(GameMidlet.localStats.friendliness, session.friendliness);
            showStatDelta(GameMidlet.localStats.mischief, session.mischief);
            showStatDelta(GameMidlet.localStats.style, session.style);
            showStatDelta(GameMidlet.localStats.happiness, session.happiness);
            showStatDelta(GameMidlet.localStats.health, session.health);
            GameMidlet.localStats = session;
        } else {
        	if(id== -1){
		    GameCanvas.showMessage("Không thể xem thông tin của người này.");
        	}else{
        		PlayerAvatar target;
                if ((target = GameMap.findTargetById(id)) != null) {
                    showDetails(target, session);
                }
        	}    
        }
    }
    /**
     * Keeps the shop items whose kind matches, then builds one button per match; the category
     * parameter is reused as the index once filtering is done.
     */
    public final void showShopCategory(String title, int category) {
        Vector filtered = new Vector();
        for (int i = 0; i < Assets.shopItems.size(); i++) {
            ShopItemData item;
            if ((item = (ShopItemData)Assets.shopItems.elementAt(i)).kind == category) {
            	filtered.addElement(item);
            }
        }
        Vector panels = new Vector();
        for (int i = 0; i < filtered.size(); i++) {
        	category = i;
            ShopItemData item = (ShopItemData)filtered.elementAt(category);
            ShopItemButton panel = new ShopItemButton(this, "", new SelectItemAction(this, item), item, category);
            panels.addElement(panel);
        }
        ItemSelectScreen.getInstance().onShow();
        ItemSelectScreen.getInstance().setup(new String[] { title }, new Vector[] { panels }, null);
    }
    protected final void confirmBuy(ShopItemData item) {
        GameCanvas.showConfirm("Bạn có muốn mua không?", new KioskBuyAction(this, item));
    }
    /**
     * Closes the dialog first; -1 means failure, and money is added only when the code names a
     * known shop item.
     */
    public static void onKioskBuyResult(short itemCode, int amount) {
        GameCanvas.closeDialog();
        if (itemCode == -1) {
            GameCanvas.showMessage("Giao dịch không thành công.");
        } else if (ShopItemData.findById(Assets.shopItems, itemCode) != null) {
            GameMidlet.localPlayer.addMoney(amount);
        }
    }
    /**
     * Does nothing if the item screen is already showing. With codes given, they index
     * Assets.itemTypes directly; the list screen opens only when there is at least one entry, and
     * the dialog is closed in every other case too.
     */
    public final void showItemList(int category, String title, short[] codes) {
        if (GameCanvas.currentScreen == ItemSelectScreen.getInstance()) return;
        Vector match = new Vector();
        // Without explicit codes, list every buyable item of the category
        if (codes == null || codes.length == 0) {
            for (int i = 0; i < Assets.itemTypes.length; i++) {
                ItemSprite sprite;
                if ((sprite = Assets.itemTypes[i]) != null && (sprite.prices[0] > 0 || sprite.prices[1] > 0) && category == sprite.kind) {
                    match.addElement(sprite);
                }
            }
        } else {
            for (int i = 0; i < codes.length; i++) {
                match.addElement(Assets.itemTypes[codes[i]]);
            }
        }
        Vector tab = new Vector();
        for (int i = 0; i < match.size(); i++) {
            ItemSprite sprite = (ItemSprite)match.elementAt(i);
            OfferedItemButton panel = new OfferedItemButton(this, "Mua", new OfferedItemBuyAction(this, sprite), sprite, i);
            tab.addElement(panel);
        }
        if (tab.size() > 0) {
            ItemSelectScreen.getInstance().onShow();
            ItemSelectScreen.getInstance().setup(new String[] { title }, new Vector[] { tab }, null);
        }
        GameCanvas.closeDialog();
    }
}
