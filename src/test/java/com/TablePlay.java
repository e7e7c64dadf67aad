package com;

import static com.ParkPlay.hold;
import static com.ParkPlay.walkTo;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Vector;

import main.Game;
import main.GameCanvas;
import server.Bot;
import server.Packet;

/**
 * Moves of the game hall tests: the user's way into the hall and to a game's rooms, choosing in the
 * menus and dialogs with the keys, and other players (server.Bot) in the hall.
 */
final class TablePlay {
	private TablePlay() {
	}

	/**
	 * Starts the game and walks the user's way to the room list of the game behind the hall's door
	 * number door (0 Tiến lên, 1 Phỏm, 2 Cờ tướng, 3 Caro): login, character, city, park 9, the hall.
	 */
	static void intoTheRooms(int door) throws Exception {
		ParkPlay.intoThePark();
		walkTo(2, 3);
		hold(Game.UP, 10);
		Game.waitFor("the game hall", new Game.Condition() {
			public boolean holds() {
				return GameMap.currentMap == 10 && !GameCanvas.gameMap.showTransition && GameCanvas.softKeyBar == null;
			}
		});
		Game.frames(5);
		walkTo(9 + 2 * door, 4);
		hold(Game.UP, 10);
		TablePlay.screen("the room list", RoomMenu.class);
		Game.frames(5);
	}

	/** A player in the game hall, with the game chosen (61). */
	static Bot player(String name, int gameType) throws Exception {
		Bot bot = new Bot(Game.server, name, name);
		bot.send(Bot.out(-1).b(3));
		bot.expect(-1);
		bot.send(Bot.out(61).b(gameType));
		bot.expect(61);
		return bot;
	}

	static void screen(String what, final GameScreen screen) throws Exception {
		Game.waitFor(what, new Game.Condition() {
			public boolean holds() {
				return GameCanvas.currentScreen == screen && GameCanvas.softKeyBar == null;
			}
		});
	}

	/** Waits for a screen of the class (the game makes its screens itself, on its own thread). */
	static void screen(String what, final Class c) throws Exception {
		Game.waitFor(what, new Game.Condition() {
			public boolean holds() {
				return c.isInstance(GameCanvas.currentScreen) && GameCanvas.softKeyBar == null;
			}
		});
	}

	static Object field(Object o, String name) throws Exception {
		Class c = o instanceof Class ? (Class) o : o.getClass();
		while (true) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o instanceof Class ? null : o);
			} catch (NoSuchFieldException e) {
				c = c.getSuperclass();
				if (c == null) {
					throw e;
				}
			}
		}
	}

	/** Opens the screen's "Menu" (left soft key) and chooses the entry with this label. */
	static void menu(String label) throws Exception {
		Game.press(Game.LEFT_SOFT);
		pick(label);
	}

	/** Chooses an entry of the open list menu: down to it, then fire. */
	static void pick(String label) throws Exception {
		Game.waitFor("the menu", new Game.Condition() {
			public boolean holds() {
				return GameCanvas.scrollMenu.active;
			}
		});
		Game.frames(3);
		Vector items = (Vector) field(GameCanvas.scrollMenu, "items");
		int index = -1;
		String labels = "";
		for (int i = 0; i < items.size(); i++) {
			labels += " " + ((MenuItem) items.elementAt(i)).label;
			if (((MenuItem) items.elementAt(i)).label.equals(label)) {
				index = i;
			}
		}
		if (index < 0) {
			throw new AssertionError("no menu entry " + label + " in" + labels);
		}
		for (int i = 0; i < 20 && GameCanvas.scrollMenu.selectedIndex != index; i++) {
			Game.press(Game.DOWN);
		}
		Game.press(Game.FIRE);
		Game.frames(2);
	}

	/** Types into the text dialog on screen and confirms it. */
	static void answer(String text) throws Exception {
		Game.waitFor("the text dialog", new Game.Condition() {
			public boolean holds() {
				return GameCanvas.softKeyBar == GameCanvas.textInputDialog;
			}
		});
		Game.type(text);
		Game.press(Game.FIRE);
		Game.frames(2);
	}

	/** Closes the bubble on screen with its button. */
	static void ok() throws Exception {
		Game.press(Game.FIRE);
		Game.waitFor("the bubble to close", new Game.Condition() {
			public boolean holds() {
				return GameCanvas.softKeyBar != GameCanvas.choiceBubble;
			}
		});
	}

	/** Chooses an option of the bubble on screen: right to it, then fire. */
	static void choose(String label) throws Exception {
		Vector options = (Vector) field(GameCanvas.choiceBubble, "options");
		for (int n = 0; n < options.size(); n++) {
			int selected = ((Integer) field(GameCanvas.choiceBubble, "selected")).intValue();
			if (((MenuItem) options.elementAt(selected)).label.equals(label)) {
				Game.press(Game.FIRE);
				return;
			}
			Game.press(Game.RIGHT);
		}
		throw new AssertionError("no option " + label + " in the bubble " + Game.bubble());
	}

	/** The label of the centre soft key of the screen, or null. */
	static String centreLabel() {
		MenuItem c = GameCanvas.currentScreen.centerCommand;
		return c == null ? null : c.label;
	}

	/** The text of a bubble, its lines joined with spaces. */
	static String text(Tooltip tooltip) {
		try {
			String[] lines = (String[]) field(tooltip, "lines");
			String s = "";
			for (int i = 0; i < lines.length; i++) {
				s += (i == 0 ? "" : " ") + lines[i].trim();
			}
			return s;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Waits for the bubble over the seated player to say this. */
	static void waitForWords(final int playerId, final String words) throws Exception {
		Game.waitFor("\"" + words + "\" over player " + playerId, new Game.Condition() {
			public boolean holds() {
				PlayerAvatar p = TableScene.findPlayer(playerId);
				Tooltip t = p == null ? null : p.tooltip; // read once: it is dropped when it expires
				return t != null && words.equals(text(t));
			}
		});
	}

	/** Moves the focus to the card at index i of the hand (right or left) and toggles it (up). */
	static void select(int i) throws Exception {
		CardTableScreen table = CardTableScreen.getInstance();
		for (int n = 0; n < 20 && table.cardOffset != i; n++) {
			Game.press(table.cardOffset < i ? Game.RIGHT : Game.LEFT);
		}
		assertEquals(i, table.cardOffset);
		Game.press(Game.UP);
	}

	/** The cards the bot next sees played by the player, as a list. */
	static String played(Bot bot, int playerId) throws Exception {
		Packet.In play = bot.expect(21);
		play.readShort();
		assertEquals(playerId, play.readInt());
		byte[] cards = new byte[play.readByte()];
		play.readFully(cards);
		return Arrays.toString(cards);
	}

	/** Waits for the centre soft key with this label (it blinks) and presses fire. */
	static void centre(final String label) throws Exception {
		Game.waitFor("the centre key " + label, new Game.Condition() {
			public boolean holds() {
				return label.equals(centreLabel());
			}
		});
		Game.press(Game.FIRE);
	}
}
