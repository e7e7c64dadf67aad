package com;

import static com.TablePlay.field;
import static com.TablePlay.screen;

import main.Game;
import main.GameCanvas;
import main.GameMidlet;
import server.Bot;
import server.Packet;

/**
 * Moves of the board game tests (Caro, Cờ tướng): into the game hall and to a table as a user goes,
 * server.Bot as the other player, and what the board screens show.
 */
final class BoardPlay {
	private BoardPlay() {
	}

	/**
	 * Logs in and walks from park 9 into the game hall and through the door at (door, 3) to room 1,
	 * table 1 (the first table of the list), where the table screen (of the class given) shows.
	 */
	static void toTable(int door, final Class table) throws Exception {
		ParkPlay.intoThePark();
		ParkPlay.walkTo(2, 3);
		ParkPlay.hold(Game.UP, 10);
		Game.waitFor("the game hall", new Game.Condition() {
			public boolean holds() {
				return GameMap.currentMap == 10 && !GameCanvas.gameMap.showTransition && GameCanvas.softKeyBar == null;
			}
		});
		Game.frames(5);
		ParkPlay.walkTo(door, 4);
		ParkPlay.hold(Game.UP, 10);
		screen("the room list", RoomMenu.class);
		Game.frames(5);
		Game.press(Game.FIRE);
		screen("the table list", TableScreen.class);
		Game.frames(5);
		Game.press(Game.FIRE);
		screen("the table", table);
		Game.frames(5);
	}

	/**
	 * Taps (x, y) until the condition holds. The screens read a tap in one part of a frame and the
	 * frame forgets it at its end; a tap that comes in between is lost, so it is tapped again, a
	 * little later in the frame each time.
	 */
	static void tapUntil(int x, int y, Game.Condition took) throws Exception {
		for (int i = 0; i < 6 && !took.holds(); i++) {
			Thread.sleep(7 * i);
			Game.tap(x, y);
		}
		if (!took.holds()) {
			throw new AssertionError("the tap at " + x + "," + y + " did nothing");
		}
	}

	/** The table's "Menu" (a list): steps down to the entry labelled label and runs it. */
	static void menu(final String label) throws Exception {
		Game.press(Game.LEFT_SOFT);
		Game.waitFor("the table menu", new Game.Condition() {
			public boolean holds() throws Exception {
				return GameCanvas.scrollMenu.active && intField(GameCanvas.scrollMenu, "mode") == 0;
			}
		});
		java.util.Vector items = (java.util.Vector) field(GameCanvas.scrollMenu, "items");
		for (int i = 0; i < items.size() && !label.equals(((MenuItem) items.elementAt(GameCanvas.scrollMenu.selectedIndex)).label); i++) {
			Game.press(Game.DOWN);
		}
		if (!label.equals(((MenuItem) items.elementAt(GameCanvas.scrollMenu.selectedIndex)).label)) {
			throw new AssertionError("no entry " + label + " in the table menu");
		}
		Game.press(Game.FIRE);
	}

	/** A second player in the game hall, its game chosen (1 caro, 5 cờ tướng). */
	static Bot player(String name, int gameType) throws Exception {
		Bot bot = new Bot(Game.server, name, name);
		bot.send(Bot.out(-1).b(3));
		bot.expect(-1);
		bot.send(Bot.out(61).b(gameType));
		bot.expect(61);
		return bot;
	}

	/** A table packet of the bot for room 1, table 1. */
	static Packet.Out out(int cmd) throws Exception {
		return Bot.out(cmd).b(1).b(1);
	}

	/** Reads the next packet of cmd the bot gets, past its room and table bytes. */
	static Packet.In next(Bot bot, int cmd) throws Exception {
		Packet.In in = bot.expect(cmd);
		in.readShort();
		return in;
	}

	static int intField(Object o, String name) throws Exception {
		return ((Integer) field(o, name)).intValue();
	}

	/** The text of the table's notice bubble ("Chiếu tướng", "6 quân không thắng"...), or null. */
	static String notice() throws Exception {
		Object bubble = field(TableScene.class, "chatBubble");
		if (bubble == null) {
			return null;
		}
		String[] lines = (String[]) field(bubble, "lines");
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < lines.length; i++) {
			text.append(i == 0 ? "" : " ").append(lines[i]);
		}
		return text.toString();
	}

	static void waitForNotice(final String text) throws Exception {
		Game.waitFor("the notice \"" + text + "\"", new Game.Condition() {
			public boolean holds() throws Exception {
				return text.equals(notice());
			}
		});
	}

	/** The owner (the bot) says it is ready, and the user sees it. */
	static void ready(final Bot bot) throws Exception {
		bot.send(out(16).z(true));
		bot.expect(16);
		Game.waitFor("the bot ready", new Game.Condition() {
			public boolean holds() {
				PlayerAvatar p = TableScene.findPlayer(bot.id);
				return p != null && p.ready;
			}
		});
	}

	/** The results of the last round shown. */
	private static java.util.Vector shown;

	/** The round is over: the notice's OK, then the results panel; returns the user's result. */
	static GameResult results(String notice) throws Exception {
		Game.waitForBubble(notice);
		// the game makes the panel on its own thread: read it only once it is there
		Game.waitFor("the results", new Game.Condition() {
			public boolean holds() {
				return ResultPanel.instance != null && ResultPanel.instance.results != null
						&& ResultPanel.instance.results != shown;
			}
		});
		shown = ResultPanel.instance.results;
		Game.press(Game.FIRE);
		Game.waitFor("the results panel", new Game.Condition() {
			public boolean holds() {
				return GameCanvas.softKeyBar == ResultPanel.instance && !TableScene.inGame;
			}
		});
		GameResult mine = null;
		for (int i = 0; i < shown.size(); i++) {
			GameResult r = (GameResult) shown.elementAt(i);
			if (r.playerId == GameMidlet.localPlayer.id) {
				mine = r;
			}
		}
		Game.press(Game.FIRE);
		Game.waitFor("the table's lobby", new Game.Condition() {
			public boolean holds() {
				return GameCanvas.softKeyBar == null;
			}
		});
		return mine;
	}
}
