package com;

import static com.TablePlay.field;

import java.awt.Graphics2D;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

import main.Game;
import main.GameCanvas;
import main.GameMidlet;
import server.Bot;
import server.Packet;

/**
 * Moves of the park tests: getting into a park as a user does, walking, choosing in the menus,
 * and a second player (server.Bot) in the same park.
 */
final class ParkPlay {
	private ParkPlay() {
	}

	/** Starts the game and walks the user's way into park 9: login, character, city, "Chọn". */
	static void intoThePark() throws Exception {
		Game.start("demo:demo", "demo2:demo2", "demo3:demo3");
		Game.login("demo", "demo");
		screen("the character creator", CharacterCreator.class);
		Game.press(Game.FIRE);
		screen("the city map", CityMapScene.class);
		Game.press(Game.FIRE);
		inPark(9);
	}

	/** Waits for the park screen on the given park's map, then for the bus and the transition. */
	static void inPark(final int park) throws Exception {
		Game.waitFor("park " + park, new Game.Condition() {
			public boolean holds() {
				// not getInstance(): called here before the game's first join makes the park, it made a second one
				return GameCanvas.currentScreen instanceof ParkScreen && GameMap.currentMap == park
						&& ParkScreen.parkId == park;
			}
		});
		settle();
	}

	/** Waits for the bus and the map transition to end. */
	static void settle() throws Exception {
		Game.waitFor("the bus and the transition", new Game.Condition() {
			public boolean holds() {
				return !BusAnimation.active && GameMidlet.localPlayer.state != -1 && !GameCanvas.gameMap.showTransition
						&& GameCanvas.softKeyBar == null;
			}
		});
		Game.frames(3);
	}

	/** Waits for a screen of the class (the game makes its screens itself, on its own thread). */
	static void screen(String what, final Class c) throws Exception {
		Game.waitFor(what, new Game.Condition() {
			public boolean holds() {
				return c.isInstance(GameCanvas.currentScreen);
			}
		});
	}

	/** Holds a key down for n frames. */
	static void hold(int key, int n) throws InterruptedException {
		GameCanvas.instance.keyPressed(key);
		Game.frames(n);
		GameCanvas.instance.keyReleased(key);
		Game.frames(2);
	}

	/** Walks with the arrow keys to the middle of cell (col, row), across, then up or down. */
	static void walkTo(int col, int row) throws InterruptedException {
		PlayerAvatar me = GameMidlet.localPlayer;
		for (int i = 0; i < 300 && Math.abs(me.posX - (col * 24 + 12)) > 2; i++) {
			hold(me.posX < col * 24 + 12 ? Game.RIGHT : Game.LEFT, 1);
		}
		for (int i = 0; i < 300 && Math.abs(me.posY - (row * 24 + 12)) > 2; i++) {
			hold(me.posY < row * 24 + 12 ? Game.DOWN : Game.UP, 1);
		}
	}

	/** Drags the city map's pointer from (x1, y1) to (x2, y2) in a few moves, then lets go once the map read the last. */
	static void drag(int x1, int y1, int x2, int y2) throws Exception {
		pointer("pointerPressed", x1, y1);
		for (int i = 1; i <= 4; i++) {
			pointer("pointerDragged", x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
		}
		// the release keeps the drag of the last frame that read the pointer down
		final int dx = x1 - x2, dy = y1 - y2;
		Game.waitFor("the map reading the drag", new Game.Condition() {
			public boolean holds() throws Exception {
				Object city = GameCanvas.currentScreen;
				return ((Integer) field(city, "dragX")).intValue() == dx && ((Integer) field(city, "dragY")).intValue() == dy;
			}
		});
		pointer("pointerReleased", x2, y2);
		Game.frames(2);
	}

	private static void pointer(String event, int x, int y) throws Exception {
		java.lang.reflect.Method m = GameCanvas.class.getDeclaredMethod(event, new Class[] {int.class, int.class});
		m.setAccessible(true);
		m.invoke(GameCanvas.instance, new Object[] {new Integer(x), new Integer(y)});
		Game.frames(1);
	}

	/** The label of the menu entry selected in the open menu, or null when none is open. */
	static String selectedEntry() throws Exception {
		if (!GameCanvas.scrollMenu.active) {
			return null;
		}
		// a wheel (mode 1) chooses only when it stands still
		if (((Integer) field(GameCanvas.scrollMenu, "mode")).intValue() == 1
				&& ((Integer) field(GameCanvas.scrollMenu, "spinDirection")).intValue() != 0) {
			return null;
		}
		Vector items = (Vector) field(GameCanvas.scrollMenu, "items");
		return ((MenuItem) items.elementAt(GameCanvas.scrollMenu.selectedIndex)).label;
	}

	/** In the open menu, steps right to the entry labelled label and presses fire on it. */
	static void choose(final String label) throws Exception {
		Game.waitFor("an open menu", new Game.Condition() {
			public boolean holds() throws Exception {
				return selectedEntry() != null;
			}
		});
		for (int i = 0; i < 12 && !label.equals(selectedEntry()); i++) {
			// the wheel turns while the key is held; a list steps once per press
			hold(Game.RIGHT, 1);
			Game.waitFor("the menu to stop", new Game.Condition() {
				public boolean holds() throws Exception {
					return selectedEntry() != null;
				}
			});
		}
		if (!label.equals(selectedEntry())) {
			throw new AssertionError("no menu entry " + label + "; selected: " + selectedEntry());
		}
		Game.press(Game.FIRE);
		Game.frames(2);
	}

	/** The entries of the open menu. */
	static Vector entries() throws Exception {
		Vector labels = new Vector();
		Vector items = (Vector) field(GameCanvas.scrollMenu, "items");
		for (int i = 0; i < items.size(); i++) {
			labels.addElement(((MenuItem) items.elementAt(i)).label);
		}
		return labels;
	}

	/**
	 * A second player: logs in, makes its character (kind 1 man, 2 woman) if it has none, switches
	 * to the park service and joins the game's park and area standing at (x, y).
	 */
	static Bot player(String name, int kind, int x, int y) throws Exception {
		Bot bot = new Bot(Game.server, name, name);
		if (Game.server.account(name).items.isEmpty()) {
			bot.send(Bot.out(-35).b(kind).b(5).s(kind == 1 ? 100 : 103).s(110).s(120).s(130).s(140));
			bot.expect(-35);
		}
		bot.send(Bot.out(-1).b(9));
		bot.expect(-1);
		bot.send(Bot.out(50).b(ParkScreen.parkId).b(ParkScreen.parkIndex).s(x).s(y));
		bot.expect(50);
		bot.send(Bot.out(54).s(x).s(y).b(0));
		return bot;
	}

	/** The other player's avatar on the game's map, once it is there. */
	static PlayerAvatar avatarOf(final Bot bot) throws Exception {
		Game.waitFor("player " + bot.id + " on the map", new Game.Condition() {
			public boolean holds() {
				PlayerAvatar p = GameMap.findTargetById(bot.id);
				return p != null && p.path.size() == 0 && !p.moving;
			}
		});
		// a focus that the map caught on an avatar in the frame it left stays until, with another
		// player on the map, the player is two cells from it (GameMap.update): then out and back
		GameObject focus = GameMap.focusTarget;
		if (focus != null && !GameMap.actors.contains(focus)) {
			PlayerAvatar me = GameMidlet.localPlayer;
			int col = me.posX / 24, row = me.posY / 24;
			walkTo(focus.posX / 24 + (focus.posX < 20 * 24 ? 3 : -3), row);
			walkTo(col, row);
		}
		return GameMap.findTargetById(bot.id);
	}

	/** Waits for the closed bot's avatar to leave the map, after which no focus can fall on it. */
	static void gone(Bot bot) throws Exception {
		final int id = bot.id;
		Game.waitFor("player " + id + " to go", new Game.Condition() {
			public boolean holds() {
				return GameMap.findTargetById(id) == null;
			}
		});
	}

	/** The strings that o's paint(Graphics) draws (into an image of the screen's size). */
	static Vector drawn(Object o) throws Exception {
		final Vector texts = new Vector();
		J2SEMutableImage image = new J2SEMutableImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
		Graphics2D awt = (Graphics2D) image.getImage().getGraphics();
		awt.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		Graphics g = new J2SEDisplayGraphics(awt, image) {
			public void drawString(String s, int x, int y, int anchor) {
				texts.addElement(s);
			}
		};
		o.getClass().getMethod("paint", new Class[] {Graphics.class}).invoke(o, new Object[] {g});
		return texts;
	}

	/** Reads the next packet of cmd the bot gets and returns it. */
	static Packet.In next(Bot bot, int cmd) throws Exception {
		return bot.expect(cmd);
	}
}
