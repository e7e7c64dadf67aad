/*
 * Runs a card table for up to seatCount players: it holds the seats, owner, stake and room/table
 * ids in static fields and drives the lobby-before-play and the in-game layouts. joinTable fills
 * the seats and works out seatOrder, which maps each seat to one of the four seatPositions so the
 * local player sits at the bottom. Before a game, avatars stand on the map at basePositions with
 * the camera centred on the map. Once inGame or roundRunning is set, resetLayout snaps them to
 * seatPositions with the camera at zero. Each frame, update animates the avatars and
 * updateStartButton chooses the centre soft key, while the paint methods draw seats, crowns,
 * names, turn timers and chat bubbles.
 */
package com;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

public abstract class TableScene extends GameScreen implements TextListener {
	
	/**
	 * The scene now on screen; beginWait, openTableChat and the menu actions reach the table
	 * through it, so it must be set before they run.
	 */
	public static TableScene current;
	
	/**
	 * Together with roundRunning, selects the fixed in-game layout over the walking lobby layout
	 * across the update and paint methods.
	 */
	public static boolean inGame;
	public static boolean roundRunning;
	public static boolean gameEnded;
	
	/**
	 * One PlayerAvatar per seat, indexed by seat; playerId -1 marks an empty seat. Loops read the
	 * first seatCount entries, so it must hold at least that many.
	 */
	public static Vector seats;
	
	public int turnPlayerId;
	public int cardOffset;
	
	/**
	 * With tableId, names the table in every message sent to the server and in matches.
	 */
	public static byte roomId;
	public static byte tableId;
	/**
	 * Its avatar gets the owner crown and counts as ready; only this player sees the start key and
	 * the settings and kick items.
	 */
	private static int ownerId;
	
	/**
	 * Bet per game; startGame needs money of at least this amount, or five times it on a
	 * PhomTableScreen.
	 */
	private static int stake;
	/**
	 * Index in seats of the local player, set by joinTable; computeSeatOrder starts counting from
	 * it.
	 */
	public static byte mySeatIndex;

	/**
	 * With clockMillis, gives the turn timer in paintNames; 0 means no deadline is set, so no
	 * timer is drawn.
	 */
	public static long turnDeadline;
	public static long clockMillis;
	public static int turnLength;
	/**
	 * Set to 1 when the local player marks ready, and lowered by one in each update; while above
	 * 0, updateStartButton hides the ready key.
	 */
	public static int countdown;
	
	protected int cardSpacing = 10;
	
	/**
	 * Registers this scene as current before the base class shows it, so the static helpers act on
	 * it.
	 */
	public final void onShow() {
		GameCanvas.closeDialog();
		current = this;
		super.onShow();
	}
	
	public TableScene()
	{
		this.buildLayout();
		menuCommand = new MenuItem("Menu", new TableOptionsAction(this));
		new MenuItem("OK", new TableCloseAction(this));
		messageCommand = new MenuItem("Tin nh\u1eafn", new TableChatAction(this));
		friendCommand = new MenuItem("K\u1ebft b\u1ea1n", new TableFriendAction(this));
		startCommand = new MenuItem("B\u1eaft \u0111\u1ea7u", new StartCommand(this));
		continueCommand = new MenuItem("Ti\u1ebfp t\u1ee5c", new TableContinueAction(this));
		playCommand = new MenuItem("\u0110\u00e1nh", new TablePlayAction(this));
		readyCommand = new MenuItem("S\u1eb5n s\u00e0ng", new TableReadyAction(this));
		leaveCommand = new MenuItem("R\u1eddi b\u00e0n", new TryLeaveTableAction(this));
		waitingCommand = new MenuItem("Xin ch\u1edd...", new NoOpAction(this));
		// Screens narrower than 200 pixels get the small 26x32 seat size, and all others get
		// 54x72.
		if(GameCanvas.screenWidth < 200)
		{
			seatWidth = 26;
			seatHeight = 32;
		}
		else
		{
			seatWidth = 54;
			seatHeight = 72;
		}
	}
	
	public void buildLayout() {
		// The four screen slots for seats, indexed by seatOrder values: 0 top centre, 1 left, 2
		// bottom centre, 3 right.
		seatPositions = new Point[]{
				new Point(GameCanvas.centerX, 43, 2),
				new Point(13, GameCanvas.centerY-20, 0),
				new Point(GameCanvas.centerX, GameCanvas.screenHeight-28, 2),
				new Point(GameCanvas.screenWidth-13, GameCanvas.centerY-20, 1)
			};
		
		TableScene.layoutSeats();
		
		// Inside a game, the avatars must be moved onto the new slots at once, since the lobby
		// layout is not used then.
		if (inGame || roundRunning)
			TableScene.resetLayout();
		
		// The cached background is dropped so that it is rebuilt at the new size; it is rebuilt
		// here only if a table is current and the wood tile is loaded.
		GameScreen.backgroundImage = null;
		if (TableScene.current != null && GameScreen.woodTile != null)
			GameScreen.createBackground();
	}
	
	public final void reset() {
		// Drops queued table events, walks every avatar back to its lobby spot, recentres the
		// camera and hands the soft keys to the result panel.
		pendingEvents.removeAllElements();
		TableScene.arrangeSeats();
		TableScene.layoutSeats();
		GameCanvas.softKeyBar = ResultPanel.getInstance();
	}
	
	public final void showNotice(String dlgText) {
		leftCommand = null;
		// Clearing the left key hides the menu only until the next update restores it.
		GameCanvas.showAlert(dlgText, new ResetRoundAction(this));
	}
	
	protected final void readyUp() {
		PlayerAvatar player;
		// A local avatar with status 1 may not toggle ready, and the call returns quietly.
		if ((player = TableScene.findPlayer(GameMidlet.localPlayer.id)) != null && player.status == 1) {
			return;
		}
		if (roundRunning) {
			GameCanvas.showMessage("B\u1ea1n kh\u00f4ng th\u1ec3 s\u1eb5n s\u00e0ng do v\u00e1n c\u00f2n \u0111ang ch\u01a1i"); 
			return;
		}
		
		boolean ready;
		// The request toggles the local seat's current flag. Only the move to ready checks the
		// stake and starts the countdown, so unreadying is always allowed.
		if (ready = !((PlayerAvatar)seats.elementAt(mySeatIndex)).ready) {
			if (GameMidlet.localPlayer.getMoney() < stake) {
				GameCanvas.showMessage("B\u1ea1n kh\u00f4ng \u0111\u1ee7 ti\u1ec1n c\u01b0\u1ee3c.");
				return;
			}
			
			countdown = 1;
		}
		
		// The waiting key replaces the ready key until the server answers.
		beginWait();
		GameCanvas.showWaiting("\u0110ang s\u1eb5n s\u00e0ng");
		MessageSender.getInstance().sendReady(roomId, tableId, ready);
	}
	
	public static void beginWait()
	{
		TableScene.current.centerCommand = waitingCommand;
		TableScene.current.rightCommand = null;
	}
	
	protected void playTurn()
	{
		
	}
	
	protected static void startGame()
	{
		// A second start is ignored while a game runs.
		if(inGame)
			return;
		int readyCount = 0;
		int notReadyCount = 0;
		PlayerAvatar player;
		if(TableScene.current instanceof PhomTableScreen)
		{
			if(GameMidlet.localPlayer.getMoney() < stake * 5)
			{
				GameCanvas.showMessage("Ti\u1ec1n c\u1ee7a b\u1ea1n ph\u1ea3i g\u1ea5p 5 l\u1ea7n ti\u1ec1n c\u01b0\u1ee3c.");
				return;
			}
		}
		else if(GameMidlet.localPlayer.getMoney() < stake)
		{
			GameCanvas.showMessage("B\u1ea1n kh\u00f4ng \u0111\u1ee7 ti\u1ec1n c\u01b0\u1ee3c.");
			return;
		}
		// Counts only occupied seats of other players, e.g. two ready and one not gives 2 and 1,
		// which still blocks the start.
		for(int i = 0; i < seatCount; i++)
		{
			player = (PlayerAvatar)seats.elementAt(i);
			if(player.id != GameMidlet.localPlayer.id && player.id != -1)
				if(player.ready)
					readyCount++;
				else
					notReadyCount++;
		}

		// At least one opponent must be ready and none may be unready, so a table with no
		// opponents cannot start.
		if(readyCount != 0 && notReadyCount <= 0)
		{
			// Phom shows the wait on the soft key rather than as a waiting dialog.
			if(TableScene.current instanceof PhomTableScreen)
			{
				TableScene.current.centerCommand = waitingCommand;
				TableScene.current.rightCommand = null;
			}
			else
			{
				GameCanvas.showWaiting("\u0110ang b\u1eaft \u0111\u1ea7u");
			}
			MessageSender.getInstance().sendStart(roomId, tableId);
		}
		else
		{
		   GameCanvas.showMessage("\u0110\u1ed1i th\u1ee7 ch\u01b0a s\u1eb5n s\u00e0ng");
		}
	}
	
	public final void showOptions()
	{
		MenuItem optionItem = new MenuItem("C\u00e0i \u0111\u1eb7t", new SettingsMenuAction(this));
		MenuItem kickItem = new MenuItem("Kick..", new KickMenuAction(this));
		int playerCount = 0;
		for(int i = 0; i < seatCount; i++)
		{
			PlayerAvatar player = (PlayerAvatar)seats.elementAt(i);
			if(player.id != -1)
			playerCount++;
		}

		Vector items = new Vector();
		// Settings and kick are for the owner between games, and kick needs someone besides the
		// owner; message and leave are always listed.
		if(ownerId == GameMidlet.localPlayer.id && !inGame)
		{
			items.addElement(optionItem);
			if(playerCount > 1)
			{
				items.addElement(kickItem);
			}
		}
		if(inGame)
		{
			items.addElement(new MenuItem("Xin thua", new SurrenderAction(this)));
		}
		if(playerCount > 1)
		{
			items.addElement(friendCommand);
		}
		items.addElement(messageCommand);
		items.addElement(leaveCommand);
		GameCanvas.scrollMenu.openList(items, 0);
	}
	
	protected void resetState()
	{
		clockMillis = 0L;
		turnDeadline = 0L;
		inGame = false;
		roundRunning = false;
		gameEnded = false;
	}
	
	public static void layoutSeats()
	{
		// Centres the camera on the map. For example, 20 columns of 16-pixel tiles on a 176-wide
		// screen give x = 160 - 88 = 72.
		Camera.targetY = (GameMap.mapRows * GameMap.tileSize) / 2 - GameCanvas.screenHeight / 2;
		Camera.viewX = Camera.targetX = (GameMap.mapCols * GameMap.tileSize) / 2 - GameCanvas.screenWidth / 2;
		Camera.viewY = Camera.targetY;
	}
	
	public final void advanceRound(int round)
	{
		// Both point lists are cleared before the new map is loaded; arrangeSeats and placePlayer
		// below read them by seat index, so they must hold an entry per seat by then.
		basePositions.removeAllElements();
		currentPositions.removeAllElements();
		// Lobby map ids count from 1: loadMap(n) makes currentMap n - 1.
		GameCanvas.gameMap.loadMap(round + 1);
		TableScene.layoutSeats();
		TableScene.arrangeSeats();
		TableScene.placePlayer(GameMidlet.localPlayer.id);
	}
	
	public final void replaceSeat(int seat, PlayerAvatar player)
	{
		// Stores the new avatar at the seat, then recomputes screen slots because the count of
		// occupied seats may change the two-player mapping.
		seats.setElementAt(player, seat);
		TableScene.computeSeatOrder();
		// In a game the avatar is placed at once, and in the lobby it walks in from its start
		// point.
		if (inGame || roundRunning) {
			TableScene.resetLayout();
		} else {
			TableScene.arrangeSeats();
			TableScene.placePlayer(player.id);
		}
	}
	
	private static void placePlayer(int playerId) {
		PlayerAvatar player;
		// Does nothing for an id not seated. Otherwise the avatar is put at the seat's
		// currentPositions point.
		if ((player = TableScene.findPlayer(playerId)) != null) {
			int index = TableScene.seatBy(playerId);
			Point anchor = (Point) currentPositions.elementAt(index);
			player.posX = anchor.x;
			player.posY = anchor.y;
			// from there the player walks in to the seat arrangeSeats gave it
			Point seat = (Point) basePositions.elementAt(index);
			player.path.addElement(new Point(seat.x, seat.y, player.direction));
		}
	}
	
	public void refreshLayout()
	{
		TableScene.arrangeSeats();
		TableScene.layoutSeats();
		GameScreen.createBackground();
	}
	
	private static void arrangeSeats()
	{
		// Moves each avatar to its seat's basePositions point, so that list needs at least
		// seatCount entries.
		for(int i = 0; i < seatCount; i++)
		{
			PlayerAvatar player = (PlayerAvatar)seats.elementAt(i);
			Point anchor = (Point)basePositions.elementAt(i);
			player.moveTo(anchor.x, anchor.y);
			// The owner and ready players with status 0 get the raised ready animation.
			if((player.id == ownerId || player.ready) && player.status == 0)
			{
				player.bounceY = -8;
				player.playAnim((byte)2);
			}
			// even seats face one way, odd seats the other
			if(i % 2 == 0)
			{
				player.direction = 0;
				player.initialAction = 0;
			}
			else
			{
				player.initialAction = player.direction = GameObject.idleAction;
			}
		}
	}
	
	public void update()
	{
		// Stops at zero, so the ready key comes back one frame after readyUp.
		if(countdown > 0)
			countdown--;
		// Restored every frame, which undoes the null set by showNotice.
		leftCommand = menuCommand;
		// The camera only glides in the lobby, since resetLayout fixes it at zero during a game.
		if(!inGame)
			Camera.getInstance().smoothMove();
		PlayerAvatar player;
		for(int i = 0; i < seatCount; i++)
		{
			player = (PlayerAvatar)seats.elementAt(i);
			if(player.id == -1)
				continue;
			player.update();
			// Between games, an avatar stays lowered if it is neither owner nor ready or if its
			// status is other than 0 and 2. Otherwise it bounces 8 pixels up with animation 2.
			if(!inGame && !roundRunning)
				if(player.id != ownerId && !player.ready || player.status != 0 && player.status != 2)
				{
					player.bounceY = 0;
					if(player.status == 2)
						player.playAnim((byte)0);
				}
				else
				{
					player.playAnim((byte)2);
					player.bounceY = -8;
				}
		}
	
		// tick returning true means the bubble has expired, so it is dropped.
		if(chatBubble != null && chatBubble.tick())
			chatBubble = null;
	}
	
	public final void updateStartButton() {
		// The owner gets the start key unless a start request is pending, and its label is reset
		// each call so a blank from the blink is undone.
		if (ownerId == GameMidlet.localPlayer.id) {
			if (this.centerCommand != waitingCommand) {
				this.centerCommand = startCommand;
				startCommand.label = "B\u1eaft \u0111\u1ea7u";
			}
			
			// True only if every seat is occupied and every other player is ready; one empty seat
			// stops the blink.
			boolean all = true;
			for (int j = 0; j < seatCount; j++) {
				PlayerAvatar player = (PlayerAvatar) seats.elementAt(j);
				if (player.id == -1) {
					all = false;
				} else if (player.id != GameMidlet.localPlayer.id && !player.ready) {
					all = false;
				}
			}
			
			// blink the start label while every seat is ready
			if (all && GameCanvas.frameCounter % 10 > 7) {
				startCommand.label = "";
				return;
			}
		} else {
			this.centerCommand = readyCommand;
			readyCommand.label = "S\u1eb5n s\u00e0ng";
			
			for (int i = 0; i < seatCount; i++) {
				PlayerAvatar player;
				if ((player = (PlayerAvatar) seats.elementAt(i)).id == GameMidlet.localPlayer.id) {
					// Not yet ready: the ready label blinks the same way.
					if (!player.ready) {
						if (GameCanvas.frameCounter % 10 > 7) {
							readyCommand.label = "";
						}
					} else {
						readyCommand.label = "Kh\u00f4ng s.s\u00e0ng";
						// Ready: the key offers to unready, but stays hidden while countdown is
						// running.
						if (countdown == 0)
							this.centerCommand = readyCommand;
						else
							this.centerCommand = null;
					}
				}
			}
		}
	}
	
	public final void onKey(int key)
	{
		ChatDialog.getInstance().typeKey(key, this);
		super.onKey(key);
	}
	
	public void paint(Graphics g)
	{
		if(chatBubble != null)
			chatBubble.paint(g);
		super.paint(g);
	}
	
	public final void paintPlayers(Graphics g)
	{
		PlayerAvatar player;
		// Reads seats 0 to 3 whatever seatCount is, so seats must hold four avatars; crowns go 50
		// pixels above, against 60 in paintSeats.
		for(int i = 0; i < 4; i++)
		{
			player = (PlayerAvatar)seats.elementAt(i);
			if(player.id != -1)
			{
				player.draw(g, player.posX, player.posY, true);
				TableScene.paintCrown(g, player.posX, player.posY - 50, 3, player);
			}
		}

	}
	
	public static void paintBubbles(Graphics g)
	{
		// Walks the whole vector rather than seatCount, so every seat with a tooltip is drawn.
		for(int i = 0; i < seats.size(); i++)
		{
			PlayerAvatar player = (PlayerAvatar)seats.elementAt(i);
			if(player.id != -1)
			{
				if(player.tooltip != null)
					player.tooltip.paint(g);
			}
		}
	}
	
	public final void paintTable(Graphics g)
	{
		// In a game the prebuilt background is drawn; in the lobby the map is drawn, plus the
		// table info when the screen is wider than 150.
		if(inGame || roundRunning)
		{
			GameScreen.drawBackground(g);
		}
		else
		{
			GameCanvas.gameMap.paintMap(g);
			if(GameCanvas.screenWidth > 150)
				paintInfo(g);
		}
	}

	public final void paintSeats(Graphics g)
	{
		PlayerAvatar player;
		for(int i = 0; i < seatCount; i++)
		{
			player = (PlayerAvatar)seats.elementAt(i);
			if(player.id != -1)
			{
				player.draw(g, player.posX, player.posY, true);
				TableScene.paintCrown(g, player.posX, player.posY - 60, 3, player);
			}
		}

	}
	
	public final void paintInfo(Graphics g)
	{
		Fonts.titleFont.drawText(g, RoomMenu.roomName, Camera.viewX + GameCanvas.centerX, Camera.viewY + GameCanvas.centerY - 20, 2);
		Fonts.titleFont.drawText(g, "P: " + roomId + " - B: " + tableId, Camera.viewX + GameCanvas.centerX, Camera.viewY + GameCanvas.centerY - 8, 2);
		Fonts.moneyFont.drawText(g, stake + "$", Camera.viewX + GameCanvas.centerX, Camera.viewY + GameCanvas.centerY + 5, 2);
		TableScene.paintBubbles(g);
	}
	
	private static void paintCrown(Graphics g, int x, int y, int anchor, PlayerAvatar player) {
		// Anchor 3 centres the image on the point. The owner shows only the owner icon, a ready
		// player the ready icon, and neither shows during a game.
		if (!inGame) {
			if (player.id == ownerId) {
				g.drawImage(images[1], x, y, 3);
				return;
			}
			if (player.ready)
				g.drawImage(images[0], x, y, 3);
		}
	}
	
	public final void paintNames(Graphics g)
	{
		PlayerAvatar player;
		for(int i = 0; i < seatCount; i++)
		{
			player = (PlayerAvatar)seats.elementAt(i);
			if(player.id == -1)
				continue;
			String timerText = "";
			// The timer shows at the player on turn, and only once a turn deadline
			// is set.
			if(player.id == playerOnTurn && turnDeadline != 0L)
			{
				// Negated to give the seconds left: with clockMillis 12500 ms before the deadline,
				// (-12500) / 1000 is -12, so "12" is shown; after the deadline it turns negative.
				long elapsedSeconds = (clockMillis - turnDeadline) / 1000L;
				timerText = timerText + -elapsedSeconds;
			}
			int nameWidth = Fonts.nameFont.textWidth(player.name);
			// The local player's name row sits near the bottom. The timer is placed to its left
			// and the money to its right.
			if(GameMidlet.localPlayer.id == player.id)
			{
				Fonts.timerFont.drawText(g, timerText, GameCanvas.centerX - nameWidth - 3, GameCanvas.screenHeight-39, 1);
				Fonts.nameFont.drawText(g, player.name, GameCanvas.centerX, GameCanvas.screenHeight-35, 2);
				Fonts.moneyFont.drawText(g, GameCanvas.formatMoney(player.getMoney()), GameCanvas.centerX + nameWidth + 3, GameCanvas.screenHeight-31, 0);
				if(player.tooltip != null)
				{
					player.tooltip.setPosition(GameCanvas.centerX, GameCanvas.screenHeight-35);
					player.tooltip.paint(g);
				}
			}
			else
			{
				// Every other player is drawn at the same top row, so this row fits the two-player
				// layout.
				Fonts.timerFont.drawText(g, timerText, GameCanvas.centerX - nameWidth - 3, -2, 1);
				Fonts.nameFont.drawText(g, player.name, GameCanvas.centerX, 2, 2);
				Fonts.moneyFont.drawText(g, GameCanvas.formatMoney(player.getMoney()), GameCanvas.centerX + Fonts.nameFont.textWidth(player.name) + 3, 6, 0);
				if(player.tooltip != null)
				{
					player.tooltip.setPosition(GameCanvas.centerX, 4 + player.tooltip.boxHeight);
					player.tooltip.paint(g);
				}
			}
		}

	}
	
	public static void openTableChat()
	{
		ChatScreen.getInstance().enter(TableScene.current);
	}
	
	protected final void tryExit() {
		LeaveTableAction leave = new LeaveTableAction(this);
		// Only a game that is running but between rounds and not ended asks to confirm the
		// forfeit; any other state leaves at once.
		if (inGame && !roundRunning && !gameEnded) {
			GameCanvas.showConfirm("N\u1ebfu tho\u00e1t b\u1ea1n s\u1ebd b\u1ecb x\u1eed thua. B\u1ea1n c\u00f3 mu\u1ed1n tho\u00e1t kh\u00f4ng?", leave);
		} else {
			leave.run();
		}
	}
	
	protected final void showBetDialog() {
		GameCanvas.textInputDialog.show("S\u1ed1 ti\u1ec1n c\u01b0\u1ee3c", new PlaceBetAction(this), 1);
		GameCanvas.softKeyBar = GameCanvas.textInputDialog;
	}
	
	protected final void showSeatChoices() {
		Vector items = new Vector();
		for(int i = 0; i < 3; i++) {
			items.addElement(new MenuItem(UiLabels.playerCountNames[i], new PlayerCountChoiceAction(this, i)));
		}
		
		GameCanvas.scrollMenu.openList(items, 0);
	}
	
	public final void showPasswordDialog()
	{
		GameCanvas.textInputDialog.show("\u0110\u1eb7t m\u1eadt kh\u1ea9u", new SetPasswordCallback(this), 3);
		GameCanvas.softKeyBar = GameCanvas.textInputDialog;
	}
	
	protected final void showKickList() {
		Vector items = new Vector();
		for(int i = 0; i < seatCount; i++) {
			PlayerAvatar player;
			if ((player = (PlayerAvatar)seats.elementAt(i)).id != GameMidlet.localPlayer.id && player.id != -1) {
				items.addElement(new MenuItem(player.name, new KickPlayerAction(this, player)));
			}
		}
		
		GameCanvas.scrollMenu.openList(items, 0);
	}
	
	protected static void showChatList()
	{
		Vector items = new Vector();
		for(int i = 0; i < seatCount; i++) {
			PlayerAvatar player;
			if ((player = (PlayerAvatar)seats.elementAt(i)).id != GameMidlet.localPlayer.id && player.id != -1) {
				items.addElement(new MenuItem(player.name, new ChatWithPlayerAction(player)));
			}
		}
		
		GameCanvas.scrollMenu.openList(items, 0);
	}
	
	public static void playerLeft(int playerId)
	{
		// The bubble is shown before the id is cleared, since showBubble finds the avatar by id.
		PlayerAvatar player = TableScene.findPlayer(playerId);
		if(player != null)
		{
			TableScene.showBubble(player.name + " \u0111\u00e3 tho\u00e1t", 30, player.id);
			// The avatar stays in its seat as an empty placeholder with id -1, which keeps the
			// seats vector's size and indexes.
			player.id = -1;
			player.setName("");
			player.setLevel(0);
			player.ready = false;
		}
		// One fewer occupant may switch seatOrder to or from the two-player mapping.
		TableScene.computeSeatOrder();
		if(inGame || roundRunning)
			TableScene.resetLayout();
	}
	
	public static void setOwner(int player) {
		ownerId = player;
		PlayerAvatar player1;
		// The owner is treated as ready whenever it is seated.
		if ((player1 = findPlayer(player)) != null) {
			player1.ready = true;
		}
	}
	
	public void joinTable(byte room, byte table, int owner, int stakeAmount, Vector players) {
		// Images load once, gated on bubbleImage; the archive is freed right after the reads.
		if(bubbleImage == null) {
			ResourceArchive.load("/ongame.av");
			images = new Image[2];
			images[0] = ResourceArchive.getImage("ready");
			images[1] = ResourceArchive.getImage("owner");
			ResourceArchive.getImage("toi");
			bubbleImage = ResourceArchive.getImage("text1");
			starImage = ResourceArchive.getImage("star");
			ResourceArchive.dispose();
		}
		
		roomId = room;
		tableId = table;
		stake = stakeAmount;
		// The previous seat vector is emptied before the new one takes its place.
		if(seats != null)
			seats.removeAllElements();
		seats = players;
		TableScene.setOwner(owner);
		// Stops once the local player's seat is found and records its index there; if the local id
		// is absent, mySeatIndex keeps its old value.
		for(int i = 0; i < seatCount; i++) {
			PlayerAvatar player;
			(player = (PlayerAvatar)seats.elementAt(i)).initialAction = 0;
			(player).playAnim((byte)2);
			player.setStatus(player.status);
			if(player.id == GameMidlet.localPlayer.id) {
				mySeatIndex = (byte)i;
				break;
			}
		}
		TableScene.computeSeatOrder();
		// Card images are loaded only for tables of more than two seats.
		if(TableScene.seatCount > 2)
			Card.loadImages();
	}
	
	public static void clearReadyFlags()
	{
		PlayerAvatar player;
		for(int i = 0; i < TableScene.seatCount; i++)
		{
			player = (PlayerAvatar)seats.elementAt(i);
			// Every seat is cleared, the owner's too, since a changed stake needs fresh agreement.
			player.ready = false;
		}
	}
	
	public final void setBetAndReset(int amount)
	{
		stake = amount;
		TableScene.clearReadyFlags();
	}
	
	public static void setReady(int player, boolean flag) {
		PlayerAvatar markedPlayer;
		if ((markedPlayer = findPlayer(player)) != null) {
			// Mirrors the lobby look that update keeps: raised with animation 2 when ready,
			// lowered with animation 0 otherwise.
			markedPlayer.ready = flag;
			if (flag) {
				markedPlayer.bounceY = -8;
				markedPlayer.playAnim((byte)2);
				return;
			}
			
			markedPlayer.bounceY = 0;
			markedPlayer.playAnim((byte)0);
		}
	}
	
	public final void onText(String msg)
	{
		// Blank or whitespace-only text is not sent.
		if(msg.trim().equals(""))
			return;
		MessageSender.getInstance().sendChat(roomId, tableId, msg);
		// The local bubble is shown at once rather than waiting for the server to echo it.
		TableScene.showChatFor(GameMidlet.localPlayer.id, msg);
	}
	
	public static void showChatFor(int playerId, String text)
	{
		PlayerAvatar source = TableScene.findPlayer(playerId);
		PlayerAvatar copy;
		(copy = new PlayerAvatar()).posX = source.posX;
		copy.posY = source.posY;
		 copy.id = source.id;
		// An empty seat (id -1) gets no bubble.
		if(copy.id != -1)
		{
			if(inGame && TableScreen.mode == 0)
			{
				copy.posX = GameCanvas.centerX;
				if(copy.id != GameMidlet.localPlayer.id)
					copy.posY = 30;
				else
					copy.posY = GameCanvas.screenHeight-40;
			}
			TableScene.showBubble(text, 50, copy.id);
		}
	}
	
	public static void showScore(int playerId, int amount)
	{
		// A zero change shows no floater.
		if(amount == 0)
			return;
		// Out of a game, the floater starts at the seat's screen slot; in a game it starts at the
		// avatar's own position.
		if(!inGame)
		{
			int index = TableScene.seatBy(playerId);
			GameCanvas.showFloater(amount, TableScene.seatPositions[TableScene.seatOrder[index]].x, TableScene.seatPositions[TableScene.seatOrder[index]].y, -1);
		}
		else
		{
			PlayerAvatar player = TableScene.findPlayer(playerId);
			GameCanvas.showFloater(amount, player.posX, player.posY, -1);
		}
	}
	
	public static boolean matches(byte room, byte table)
	{
		// A table is identified by its room and table pair.
		return TableScene.roomId == room && TableScene.tableId == table;
	}
	
	public void beginRound(int firstPlayerId, int turnSeconds)
	{
		TableScene.computeSeatOrder();
	}
	
	public void applyMove(int playerId, byte x, byte y, int nextPlayerId) {
	}
	
	public static void showBubble(String text, int tick, int player) {
		// Id -1 uses one shared bubble near the centre, made once and then only given new text.
		if (player == -1) {
			if (chatBubble == null) {
				chatBubble = new Tooltip(tick, text);
				chatBubble.setPosition(GameCanvas.centerX, GameCanvas.centerY - 20);
				return;
			}
			
			chatBubble.setText(tick, text);
		} else {
			// Every seat whose id matches gets its own tooltip, placed 45 pixels above the avatar
			// when first made.
			for (int i = 0; i < TableScene.seats.size(); i++) {
				GameObject player1;
				if ((player1 = (GameObject)TableScene.seats.elementAt(i)).id == player) {
					if (player1.tooltip == null) {
						player1.tooltip = new Tooltip(tick, text);
						player1.tooltip.setPosition(player1.posX, player1.posY - 45);
					} else {
						player1.tooltip.setText(tick, text);
					}
				}
			}
		}
	}
	
	// maps each seat to a screen position, with the local player always at position 2
	private static void computeSeatOrder()
	{
		// Counts occupied seats and remembers the last one held by another player.
		int occupied = 0;
		int opponentSeat = 0;
		PlayerAvatar player;
		for(int i = 0; i < seatCount; i++)
		{
			player = (PlayerAvatar)seats.elementAt(i);
			if(player.id != -1)
			{
				occupied++;
				if(player.id != GameMidlet.localPlayer.id)
					opponentSeat = i;
			}
		}

		int[] order = new int[seatCount];
		int position = 2;
		// With exactly two players, the opponent faces the local player from the top slot 0; the
		// other seats are left at 0 as well, and only occupied seats are placed.
		if(occupied == 2)
		{
			order[mySeatIndex] = 2;
			order[opponentSeat] = 0;
		}
		else
		{
			// Otherwise the slots go clockwise from the local seat. For example, with mySeatIndex
			// 1 and four seats, seats 1, 2, 3, 0 get slots 2, 3, 0, 1, giving order [1, 2, 3, 0].
			for(int i = mySeatIndex; i < mySeatIndex + seatCount; i++)
			{
				int seat = i;
				// Wraps an index past the last seat back to the start.
				if(i > seatCount - 1)
					seat -= seatCount;
				order[seat] = position;
				position++;
				if(position >= seatCount)
					position = 0;
			}
		}
		// A new array is made each time, so its length follows the current seatCount.
		seatOrder = order;
	}

	public static PlayerAvatar findPlayer(int playerId)
	{
		// Returns the first seat with the id, or null. Searching for -1 returns an empty seat.
		for(int i = 0; i < seatCount; i++)
		{
			PlayerAvatar player;
			if((player = (PlayerAvatar)seats.elementAt(i)).id == playerId)
				return player;
		}
		return null;
	}

	public static int seatBy(int playerId)
	{
		for(int i = 0; i < seatCount; i++)
		{
			PlayerAvatar player;
			if((player = (PlayerAvatar)seats.elementAt(i)).id == playerId)
				return i;
		}
		return -1;
	}
	
	public static void resetLayout() {
		// The in-game layout uses screen coordinates, so the camera is zeroed.
		Camera.targetX = 0;
		Camera.viewX = 0;
		Camera.targetY = 0;
		Camera.viewY = 0;
		PlayerAvatar player;
		for(int i = 0; i < seatCount; i++) {
			if ((player = (PlayerAvatar)seats.elementAt(i)).id != -1) {
				player.bounceY = 0;
				player.playAnim((byte)0);
				player.setStatus(player.status);
				// The home point is set as well as the current position, so the avatar's rest
				// point is its screen slot.
				player.homeX = player.posX = seatPositions[seatOrder[i]].x;
				player.homeY = player.posY = seatPositions[seatOrder[i]].y;
				// Avatars at the bottom and right slots face the idle way, and those at the top
				// and left face direction 0.
				if (seatOrder[i] == 2 || seatOrder[i] == 3) {
					player.initialAction = player.direction = GameObject.idleAction;
				} else {
					player.direction = 0;
					player.initialAction = 0;
				}
			}
		}
	}
	
	/**
	 * Indexed by seat, it holds a seatPositions index; computeSeatOrder rebuilds it.
	 */
	public static int[] seatOrder = new int[4];
	
	public static int seatWidth;
	public static int seatHeight;
	public int playerOnTurn = -1;
	public static MenuItem menuCommand;
	private static MenuItem friendCommand;
	private static MenuItem startCommand;
	public static MenuItem continueCommand;
	public static MenuItem playCommand;
	private static MenuItem readyCommand;
	private static MenuItem messageCommand;
	private static MenuItem leaveCommand;
	public static MenuItem waitingCommand;
	private static Image[] images;
	public static Point[] seatPositions;
	/**
	 * Table events waiting to be handled; reset discards them.
	 */
	public static Vector pendingEvents = new Vector();
	public static Image bubbleImage;
	public static Image starImage;
	/**
	 * Seats used by the loops; seats must hold at least this many avatars.
	 */
	public static int seatCount = 4;
	
	/**
	 * Lobby points indexed by seat: basePositions is where each avatar stands, and
	 * currentPositions is where a newly placed one starts walking from.
	 */
	public static Vector basePositions = new Vector();
	public static Vector currentPositions = new Vector();
	
	private static Tooltip chatBubble;
}
