package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import main.Game;
import main.GameCanvas;
import main.GameMidlet;
import server.Account;
import server.Bot;
import server.Packet;

/** The rankings "Top đại gia" (31) and "Top cao thủ" (30), from the game hall's room list. */
public class RankingTest {
	@BeforeClass
	public static void intoTheParkWithMorePlayers() throws Exception {
		ParkPlay.intoThePark();
		// twelve more players with characters, money 1000 .. 12000 xu and levels 1 .. 12
		for (int i = 1; i <= 12; i++) {
			Account a = Game.server.addAccount("p" + i, "p");
			a.items.addElement(new Integer(100));
			a.money = 1000 * i;
			a.stats[6] = (byte) i;
		}
	}

	private static PlayerAvatar row(int i) {
		return (PlayerAvatar) FriendListScreen.currentList.elementAt(i);
	}

	private static void rankings(String title) throws Exception {
		Game.press(Game.LEFT_SOFT);
		ParkPlay.choose("Chức năng khác");
		ParkPlay.choose(title);
		ParkPlay.screen(title, FriendListScreen.class);
	}

	/** "Xem Thêm": waits for that page (past the last, the game asks again for the first). */
	private static void more(final int page) throws Exception {
		Game.press(Game.LEFT_SOFT);
		ParkPlay.choose("Xem Thêm");
		Game.waitFor("page " + page, new Game.Condition() {
			public boolean holds() {
				return GameCanvas.softKeyBar == null && FriendListScreen.getInstance().pageNumbers[0] == page;
			}
		});
		Game.frames(5);
	}

	@Test
	public void theRankingsPageThroughThePlayersAndAFriendRequestStillGoesOutAfterThem() throws Exception {
		// the game hall, then the door of the first table game: its room list
		ParkPlay.walkTo(2, 3);
		ParkPlay.hold(Game.UP, 10);
		Game.waitFor("the game hall", new Game.Condition() {
			public boolean holds() {
				return GameMap.currentMap == 10;
			}
		});
		ParkPlay.settle();
		ParkPlay.walkTo(9, 4);
		ParkPlay.hold(Game.UP, 10);
		ParkPlay.screen("the room list", RoomMenu.class);

		rankings("Top đại gia");
		FriendListScreen list = FriendListScreen.getInstance();
		assertEquals(1, list.tabIndex);
		assertEquals(10, FriendListScreen.currentList.size());
		assertEquals("demo", row(0).name); // 50000 xu
		assertEquals("p12", row(1).name);
		assertEquals(12000, row(1).getMoney());
		// under each name, its money
		assertTrue(ParkPlay.drawn(list).contains("12.000$"));
		more(1);
		assertEquals(3, FriendListScreen.currentList.size());
		assertEquals("p1", row(2).name);
		// past the last page the first comes again
		more(0);
		assertEquals("demo", row(0).name);
		Game.press(Game.RIGHT_SOFT); // "Đóng"
		ParkPlay.screen("the room list", RoomMenu.class);

		rankings("Top cao thủ");
		assertEquals(2, list.tabIndex);
		assertEquals("p12", row(0).name);
		assertEquals(12, row(0).level);
		Vector drawn = ParkPlay.drawn(list);
		assertTrue(drawn.contains("p12   lv 12+0%"));
		assertTrue(drawn.contains("12.000$"));
		assertEquals("p11", row(1).name);
		Game.press(Game.RIGHT_SOFT);
		ParkPlay.screen("the room list", RoomMenu.class);

		// back in the hall, "Kết bạn" asks for the friend list first, then sends the request
		Game.press(Game.RIGHT_SOFT);
		Game.waitFor("the game hall", new Game.Condition() {
			public boolean holds() {
				return GameMap.currentMap == 10 && GameCanvas.currentScreen == ParkScreen.getInstance();
			}
		});
		ParkPlay.settle();
		PlayerAvatar me = GameMidlet.localPlayer;
		Bot bot = ParkPlay.player("demo2", 1, me.posX + 30, me.posY);
		try {
			final PlayerAvatar him = ParkPlay.avatarOf(bot);
			Game.waitFor("the focus", new Game.Condition() {
				public boolean holds() {
					return ParkScreen.visitTarget == him;
				}
			});
			Game.press(Game.FIRE);
			ParkPlay.choose("Kết bạn");
			Packet.In in = bot.expect(-21);
			assertEquals(me.id, in.readInt());
			assertTrue(FriendListScreen.myList != null);
		} finally {
			bot.close();
		}
	}
}
