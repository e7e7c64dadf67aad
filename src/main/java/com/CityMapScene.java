/*
 * Shows the city map: a 24 by 24 grid of 16 px tiles read from a resource, six city spots found in
 * it, drifting clouds and bobbing arrows around the selected city. onShow loads the images, reads
 * the map, records each tile of value 49 as a city position, resets the camera and selects city 2.
 * Each frame, update eases the camera and moves the clouds; handleInput turns drags, taps and
 * arrow keys into a camera target or a new selection; paint draws only the tiles in view.
 * getInstance keeps one shared instance, and the images live in static fields shared across shows.
 */
package com;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;

public final class CityMapScene extends GameScreen {
	
	/**
	 * Tile sheet cut into 16 by 16 frames, one frame per map byte; set in onShow and cleared by
	 * clearImages, so onShow must run before paint.
	 */
	private static TileImage citySprite;
	/**
	 * Loaded once by the static block and left alone by clearImages, so it survives across shows.
	 */
	public static TileImage arrowSprite;
	/**
	 * 40 by 40 frames, one per city index, drawn only under the selected city.
	 */
	private static TileImage effectSprite;
	
	private static Image smallIcon;
	private static Image popupImage;
	
	/**
	 * Frees what onShow loads; arrowSprite and cloudImages are kept because only the static block
	 * creates them.
	 */
	public static void clearImages() {
		citySprite = null;
		effectSprite = null;
		smallIcon = null;
		popupImage = null;
	}
	
	public static CityMapScene instance;
	
	static {
		// Each archive is loaded, read and disposed before the next one is loaded; onShow follows
		// the same order.
		ResourceArchive.load("/main.av");
		arrowSprite = new TileImage(ResourceArchive.getImage("arrowup"), 13, 11);
		ResourceArchive.dispose();
		
		ResourceArchive.load("/effect.av");
		// A cloud's z picks its image here, so z must stay 0 or 1.
		cloudImages = new Image[2];
		CityMapScene.cloudImages[0] = ResourceArchive.getImage("smallClound");
		CityMapScene.cloudImages[1] = ResourceArchive.getImage("mediumClound");
		ResourceArchive.dispose();
	}
	
	/**
	 * Creates the scene on the first call and returns that same object afterwards; centerCamera
	 * compares the current screen against it.
	 */
	public static CityMapScene getInstance() {
		if (instance == null) {
			instance = new CityMapScene();
		}
		return instance;
	}
	
	/**
	 * Clouds, each a Point whose z is both its image index and its leftward speed in pixels per
	 * frame.
	 */
	private static Vector sprites = new Vector();
	public static Image[] cloudImages;
	
	/**
	 * Sizes are in tiles; shifting by 4 gives pixels, so the map is 384 px each way.
	 */
	private int mapWidth = 24;
	private int mapHeight = 24;
	/**
	 * The map resource must hold exactly this many tiles of value 49: more would overrun cities in
	 * onShow, and fewer would leave null entries that paint and focusOnCity read.
	 */
	private int cityCount = 6;
	
	/**
	 * Row-major tile bytes at index y * mapWidth + x, each used as a frame of citySprite.
	 */
	private byte[] mapData;
	private Point[] cities = new Point[cityCount];

	// arrows shown for each city: up, right, down, left
	private static byte[][] arrowDirs = new byte[][]{
		new byte[]{0, 0, 0, 0}, 
		new byte[]{0, 0, 1, 1}, 
		new byte[]{0, 1, 1, 1}, 
		new byte[]{1, 1, 1, 0}, 
		new byte[]{1, 0, 1, 1}, 
		new byte[]{1, 1, 0, 1}};
	
	/**
	 * Runs EnterRoomAction; handleInput also runs it directly when the already selected city is
	 * tapped again.
	 */
	private ButtonItem selectCmd;
	private ButtonItem cmdLogout;
	
	public CityMapScene() {
		selectCmd = new ButtonItem("Chọn", new EnterRoomAction(this));
		
		leftCommand = new ButtonItem("Menu", new CityMenuAction(this));
		// Screens narrower than 240 px get the shorter logout label; the centre and right commands
		// are installed only in onShow.
		cmdLogout = new ButtonItem(main.GameCanvas.screenWidth < 240 ? "Đ.xuất" : "Đăng xuất", new LogoutConfirmListener(this));
	}
	
	protected final void showMenu() {
		Vector menuItems = new Vector();
		menuItems.addElement(ParkScreen.getInstance().eventCmd);
		menuItems.addElement(new ButtonItem("Cài đặt", new CitySettingsAction(this)));
		menuItems.addElement(new ButtonItem("Thông tin", new CityInfoAction(this)));
		menuItems.addElement(new ButtonItem("Thoát", new CityExitAction(this)));
		main.GameCanvas.scrollMenu.openList(menuItems, 0);
	}
	
	private int dragY = 0;
	private int dragX;

	/**
	 * Sends a fixed park id for selections 1 to 4, for example 9 for selection 2; selections 0 and
	 * 5 send nothing.
	 */
	public final void joinSelectedPark() {
		switch (selectedIndex) {
		case 1:
			FishingSender.getInstance().sendJoinPark(13, -1);
			return;
		case 2:
			FishingSender.getInstance().sendJoinPark(9, -1);
			return;
		case 3:
			FishingSender.getInstance().sendJoinPark(11, -1);
			return;
		case 4:
			FishingSender.getInstance().sendJoinPark(12, -1);
			return;
		}
	}

	public final void onShow() {
		// With an empty inventory nothing is loaded: the scene returns at once if the link offer
		// is up, and otherwise hands over to CharacterCreator.
		if (GameMidlet.localPlayer.inventory.size() == 0) {
			if (GameFlags.linkOfferShown) return;
			CharacterCreator.getInstance().onShow();
			main.GameCanvas.closeDialog();
			return;
		}
		// Every show starts on city 2, whatever was selected before.
		selectedIndex = 2;
		ResourceArchive.load("/main.av");
		citySprite = new TileImage(ResourceArchive.getImage("citiMap"), 16, 16);
		ResourceArchive.dispose();
		
		ResourceArchive.load("/effect.av");
		effectSprite = new TileImage(ResourceArchive.getImage("khuIMG"), 40, 40);
		smallIcon = ResourceArchive.getImage("small_icon");
		popupImage = ResourceArchive.getImage("khuPopup");
		ResourceArchive.dispose();

		ChatDialog.getInstance().chatActive = false;
		main.GameCanvas.scrollMenu.active = false;
		// The map takes its own taps; a list scroller left on by the screen before would take them too.
		main.GameCanvas.camera.enabled = false;
		GameMidlet.localPlayer.setMode((byte) 0);
		// A fresh zero-filled buffer each show, with cityIndex restarting at 0, so cities is
		// rewritten rather than appended to.
		mapData = new byte[mapWidth * mapHeight];
		int cityIndex = 0;
		
		try {
			InputStream mapStream = getClass().getResourceAsStream("/map/citiMap");
			// A tile at column 3, row 5 holding 49 becomes a city at pixel (48, 80).
			for (int y = 0; y < mapHeight; y++) {
				for (int x = 0; x < mapWidth; x++) {
					mapData[y * mapWidth + x] = (byte) mapStream.read();
					if (mapData[y * mapWidth + x] == 49) {
						cities[cityIndex] = new Point();
						cities[cityIndex].x = x << 4;
						cities[cityIndex].y = y << 4;
						cityIndex++;
					}
				}
			}
			mapStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		Camera.viewX = 0;
		Camera.viewY = 0;
		Camera.targetX = 0;
		Camera.targetY = 0;
		Camera.snapping = false;
		
		GameMidlet.localPlayer.setState(PlayerAvatar.STATE_NORMAL);
		GameMap.currentMap = -1;
	
		// Seven clouds spread across the width: x = i * 384 / 10 + 50 gives 50, 88, 126 and so on
		// up to 280, and y is a random multiple of 38 plus 20.
		sprites.removeAllElements();
		for (int i = 0; i < 7; i++) {
			Point sprite = new Point(
					i * (mapWidth << 4) / 10 + 50,
					MathUtil.randomBelowAlt(10) * ((mapWidth << 4) / 10) + 20,
					MathUtil.randomBelowAlt(2));
			sprites.addElement(sprite);
		}
		
		centerCommand = selectCmd;
		rightCommand = cmdLogout;
		
		if (!GameFlags.linkOfferShown) {
			main.GameCanvas.closeDialog();
		}
		
		super.onShow();
		centerCamera();
		
		if (GameScreen.badgeCount > 0) {
			ChatScreen.getInstance().enter(main.GameCanvas.currentScreen);
		}
		BusAnimation.active = false;
		LoginScreen.instance = null;
		// The view was reset to 0 above, so this puts the target on city 2 and the camera eases
		// over from the map's corner.
		focusOnCity();
	}
	
	/**
	 * Acts only while this scene is shown or is ChatScreen's parent. The limits are map size minus
	 * screen size, so a 240 px wide screen gives maxX 144, and a screen wider than 384 px gives a
	 * negative limit that update overrides by centring.
	 */
	public final void centerCamera() {
		if (main.GameCanvas.currentScreen == getInstance() || ChatScreen.getInstance().parentScreen == this) {
			Camera.maxX = (mapWidth << 4) - main.GameCanvas.screenWidth;
			Camera.maxY = (mapHeight << 4) - main.GameCanvas.screenHeight;
			Camera.viewX = 0;
			Camera.targetX = 0;
			Camera.viewY = 0;
			Camera.targetY = 0;
		}
	}

	public final void update() {
		Camera.getInstance().smoothMove();
		// A screen wider than the map centres it and overrides the camera, so a 480 px screen
		// gives Camera.viewX = -48.
		if (main.GameCanvas.screenWidth > mapWidth << 4) {
			Camera.viewX = -(main.GameCanvas.screenWidth - (mapWidth << 4)) / 2;
		}
		if (main.GameCanvas.screenHeight > mapHeight << 4) {
			Camera.viewY = -(main.GameCanvas.screenHeight - (mapHeight << 4)) / 2;
		}
		int spriteCount = sprites.size();
		for (int i = 0; i < spriteCount; i++) {
			Point obj = (Point) sprites.elementAt(i);
			// A cloud moves left z pixels a frame plus one more on every fifth frame, so a cloud
			// with z of 0 still drifts 1 px per five frames.
			obj.x -= (obj.z + (main.GameCanvas.frameCounter % 5 != 1 ? 0 : 1));
			if (obj.x < -50) {
				// A cloud more than 50 px past the left edge reappears a random multiple of 50 px
				// beyond the right edge, with a new row and speed.
				obj.x = MathUtil.randomBelowAlt(4) * 50 + (mapWidth << 4);
				obj.y = MathUtil.randomBelowAlt(10) * ((mapWidth << 4) / 10) + 10;
				obj.z = MathUtil.randomBelowAlt(2);
			}
		}
	}
	
	public final void handleInput() {
		super.handleInput();
		boolean moved = false;
		
		// dragY holds the vertical drag delta and goes to targetY, dragX the horizontal one.
		// Both keep their last value after the drag ends.
		if (main.GameCanvas.pointerDown) {
			dragY = main.GameCanvas.pressY - main.GameCanvas.pointerY;
			dragX = main.GameCanvas.pressX - main.GameCanvas.pointerX;
		}
		
		// On release inside the screen, the camera target becomes the view plus the last drag,
		// clamped between 0 and the max.
		if (main.GameCanvas.pointerReleased && main.GameCanvas.isPointerInside(0, 0, main.GameCanvas.screenWidth, main.GameCanvas.screenHeight)) {
			Camera.targetY = Camera.viewY + dragY;
			if (Camera.targetY < 0) {
				Camera.targetY = 0;
			}
			if (Camera.targetY > Camera.maxY) {
				Camera.targetY = Camera.maxY;
			}

			Camera.targetX = Camera.viewX + dragX;
			if (Camera.targetX < 0) {
				Camera.targetX = 0;
			}
			if (Camera.targetX > Camera.maxX) {
				Camera.targetX = Camera.maxX;
			}
			
			for (int i = 0; i < cities.length; i++) {
				// The hit box is 40 px square, starting 10 px left of and 20 px above the city's
				// pixel spot, shifted into screen coordinates by the view.
				if (main.GameCanvas.isPointerInside(cities[i].x - 10 - Camera.viewX, cities[i].y - 20 - Camera.viewY, 40, 40)) {
					// The action runs before the selection changes, so a first tap selects a city
					// and a second tap on it enters.
					if(selectedIndex == i) {
						selectCmd.action.run();
					}
					// City 0 can be tapped but never becomes selected; the tap still refocuses the
					// camera.
					if(i != 0) {
					    selectedIndex = i;
					}
					moved = true;
				}
			}
		}

		// Each branch clears its key flag so one press moves once, following a fixed neighbour
		// table; a key with no neighbour from the current city keeps the selection but still
		// refocuses.
		if (main.GameCanvas.keys[8]) { // Down
			main.GameCanvas.keys[8] = false;
			if (selectedIndex == 0) {
				selectedIndex = 3;
			} else if (selectedIndex == 3) {
				selectedIndex = 5;
			} else if (selectedIndex == 2) {
				selectedIndex = 5;
			} else if (selectedIndex == 4) {
				selectedIndex = 5;
			} else if (selectedIndex == 1) {
				selectedIndex = 4;
			}
			moved = true;
			
		} else if (main.GameCanvas.keys[2]) { // Up
			main.GameCanvas.keys[2] = false;
			if (selectedIndex == 5 || selectedIndex == 3) {
				selectedIndex = 2;
			} else if (selectedIndex == 4) {
				selectedIndex = 1;
			}
			moved = true;
			
		} else if (main.GameCanvas.keys[6]) { // Right
			main.GameCanvas.keys[6] = false;
			if (selectedIndex == 0 || selectedIndex == 3) {
				selectedIndex = 2;
			} else if (selectedIndex == 2) {
				selectedIndex = 1;
			} else if (selectedIndex == 5) {
				selectedIndex = 4;
			}
			moved = true;	
			
		} else if (main.GameCanvas.keys[4]) { // Left
			main.GameCanvas.keys[4] = false;
			if (selectedIndex == 2) {
				selectedIndex = 3;
			} else if (selectedIndex == 5) {
				selectedIndex = 3;
			} else if (selectedIndex == 4) {
				selectedIndex = 5;
			} else if (selectedIndex == 1) {
				selectedIndex = 2;
			}
			moved = true;
		}
		
		if (moved) {
			focusOnCity();
		}
	}

	private void focusOnCity() {
		// The target centres the city and is then clamped into the map: a city at (160, 96) on a
		// 240 by 320 screen with centre (120, 160) gives target (40, 0). The lower clamp runs
		// first, so on a screen larger than the map the upper clamp leaves a negative target.
		Camera.targetX = cities[selectedIndex].x - main.GameCanvas.centerX;
		Camera.targetY = cities[selectedIndex].y - main.GameCanvas.centerY;
		if (Camera.targetX < 0) Camera.targetX = 0;
		if (Camera.targetX + main.GameCanvas.screenWidth > mapWidth << 4) {
			Camera.targetX = (mapWidth << 4) - main.GameCanvas.screenWidth;
		}
		if (Camera.targetY < 0) Camera.targetY = 0;
		if (Camera.targetY + main.GameCanvas.screenHeight > mapHeight << 4) {
			Camera.targetY = (mapHeight << 4) - main.GameCanvas.screenHeight;
		}
	}

	/**
	 * Cycles 0 to 7 across paints; arrows bob by animFrame / 2, which is 0 to 3 px.
	 */
	private int animFrame = 0;
	
	public final void paint(Graphics g) {
		g.setColor(1);
		g.fillRect(0, 0, main.GameCanvas.screenWidth, main.GameCanvas.screenHeight);
		
		// The extra tile covers partial tiles at the edge. With Camera.viewX 100 and width 240 this
		// draws columns 6 to 21.
		int endY = (Camera.viewY + main.GameCanvas.screenHeight) / 16 + 1;
		if(endY > mapHeight) endY = mapHeight;
		int endX = (Camera.viewX + main.GameCanvas.screenWidth) / 16 + 1;
		if(endX > mapWidth) endX = mapWidth;
		int startY = Camera.viewY / 16;
		if(startY < 0) startY = 0;
		int startX = Camera.viewX / 16;
		if(startX < 0) startX = 0;
		// After this translate everything below is drawn in map pixel coordinates.
		g.translate(-Camera.viewX, -Camera.viewY);
		
		for (int y = startY; y < endY; y++) {
			for (int x = startX; x < endX; x++) {
				citySprite.drawFrame(mapData[y * mapWidth + x], x << 4, y << 4, 0, g);
			}
		}
		
		// City 0 gets no label. Each label is clamped into a band of the view, x from 20 to width
		// minus 47 and y from 50 to height minus 20, so names stay visible while the city is off
		// screen.
		for (int i = 1; i < cityCount; i++) {
			int labelX = cities[i].x;
			int labelY = cities[i].y;
			if (labelY < Camera.viewY + 50) {
				labelY = Camera.viewY + 50;
			}
			if (labelY > Camera.viewY + main.GameCanvas.screenHeight - 20) {
				labelY = Camera.viewY + main.GameCanvas.screenHeight - 20;
			}
			if (labelX < Camera.viewX + 20) {
				labelX = Camera.viewX + 20;
			}
			if (labelX > Camera.viewX + main.GameCanvas.screenWidth - 47) {
				labelX = Camera.viewX + main.GameCanvas.screenWidth - 47;
			}
		
			if (i != selectedIndex) {
				// The small icon is drawn only when the city's spot lies strictly inside the view;
				// anchor 33 is Graphics.HCENTER | Graphics.BOTTOM.
				if (smallIcon != null && cities[i].x > Camera.viewX && cities[i].x < Camera.viewX + main.GameCanvas.screenWidth && 
						cities[i].y > Camera.viewY && cities[i].y < Camera.viewY + main.GameCanvas.screenHeight) {
					g.drawImage(smallIcon, cities[i].x + 8, cities[i].y + 10, 33);
				}
				Fonts.normalFont.drawString(g, UiLabels.areaNames[i], labelX + 10, labelY - 25, 2);
			} else {
				// The selected city gets the popup and its own effect frame, and its name is
				// raised to 60 px above instead of 25.
				if (effectSprite != null) {
					g.drawImage(popupImage, cities[i].x + 8, cities[i].y + 15, 33);
					
					effectSprite.drawFrame(i, cities[i].x + 8, cities[i].y + 5, 0, 33, g);
				}
				Fonts.normalFont.drawString(g, UiLabels.areaNames[i], labelX + 10, labelY - 60, 2);
			}
		}
		// Wrapped before use, so the offsets below come from 0 to 7.
		if (animFrame >= 8) {
			animFrame = 0;
		}
		
		// Each arrowDirs flag adds an arrow 30 px from the city on that side, drawn with its own
		// transform value.
		if (arrowDirs[selectedIndex][0] == 1) {
			arrowSprite.drawFrame(0, cities[selectedIndex].x, cities[selectedIndex].y - 30 + animFrame / 2, 0, g);
		}
		if (arrowDirs[selectedIndex][1] == 1) {
			arrowSprite.drawFrame(0, cities[selectedIndex].x + 30 + animFrame / 2, cities[selectedIndex].y, 7, g);
		}
		if (arrowDirs[selectedIndex][2] == 1) {
			arrowSprite.drawFrame(0, cities[selectedIndex].x, cities[selectedIndex].y + 30 + animFrame / 2, 1, g);
		}
		if (arrowDirs[selectedIndex][3] == 1) {
			arrowSprite.drawFrame(0, cities[selectedIndex].x - 30 + animFrame / 2, cities[selectedIndex].y, 4, g);
		}
		animFrame += 1;
		int count = sprites.size();
		for (int j = 0; j < count; j++) {
			Point sprite = (Point) sprites.elementAt(j);
			// Clouds are drawn centred (anchor 3), and only within 30 px sideways and 20 px
			// vertically of the view.
			if (sprite.x > Camera.viewX - 30 && sprite.x < Camera.viewX + 30 + main.GameCanvas.screenWidth && 
				sprite.y > Camera.viewY - 20 && sprite.y < Camera.viewY + 20 + main.GameCanvas.screenHeight) {

				g.drawImage(cloudImages[sprite.z], sprite.x, sprite.y, 3);
			}
		}
		
		super.paint(g);
	}
	
	/**
	 * Both prompts only ask; the action passed in does the exit or logout once confirmed.
	 */
	protected final void confirmExit() {
		main.GameCanvas.showConfirm("Bạn có muốn thoát không ?", new CityExitConfirmAction(this));
	}
	
	protected final void logout() {
		main.GameCanvas.showConfirm("Bạn có muốn đăng xuất không ?", new CityLogoutAction(this));
	}
}
