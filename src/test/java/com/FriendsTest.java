/*
 * Checks the friend list reached from the park menu and from the farm yard's door. The class setup
 * walks into park 9 and links demo with demo2 and demo3 on the server accounts. The tests run in
 * name order because test b starts from the park that test a ends in and then leaves it for the
 * farm. Test a uses a bot so that demo2 is listed online and demo3 offline. It writes to demo2,
 * removes demo3 and waits until demo3's server account drops the player too.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import main.Game;
import main.GameCanvas;
import main.GameMidlet;
import server.Account;
import server.Bot;
import server.Packet;

/**
 * My friends (-18): the list, a message to one, removing one, a visit to one's farm. The tests
 * run in name order: the farm visit leaves the park.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FriendsTest {
	@BeforeClass
	public static void intoTheParkWithTwoFriends() throws Exception {
		ParkPlay.intoThePark();
		// Both links exist before any test opens the list, so the list's first load already holds
		// two entries. Test a expects demo2 first and demo3 second.
		befriend("demo", "demo2");
		befriend("demo", "demo3");
	}

	/** Friends made earlier (the stand-in keeps them in its accounts). */
	private static void befriend(String a, String b) {
		Account x = Game.server.account(a);
		Account y = Game.server.account(b);
		// Each account gets the other's id, so the friendship holds from both sides. Test a's
		// removal is checked on demo3's side.
		x.friends.addElement(new Integer(y.id));
		y.friends.addElement(new Integer(x.id));
	}

	private static FriendListScreen openTheList() throws Exception {
		// With a player in focus the centre key goes to that player's menu, as ParkTest's
		// playerMenu relies on. The own menu with the friends entry needs an empty focus.
		Game.waitFor("nobody in focus", new Game.Condition() {
			public boolean holds() {
				return ParkScreen.visitTarget == null;
			}
		});
		Game.press(Game.FIRE);
		ParkPlay.choose("Bạn bè");
		ParkPlay.screen("my friends", FriendListScreen.class);
		Game.waitFor("my friends listed", new Game.Condition() { // the first load lists them after showing
			public boolean holds() {
				return FriendListScreen.currentList == FriendListScreen.myList;
			}
		});
		return FriendListScreen.getInstance();
	}

	@Test
	public void a_myFriendsAreListedOnlineOrNotOneIsWrittenToAndOneRemoved() throws Exception {
		PlayerAvatar me = GameMidlet.localPlayer;
		// Only demo2 gets a bot, which puts it in the park, so demo2 is listed online and demo3
		// offline.
		Bot bot = ParkPlay.player("demo2", 1, me.posX + 150, me.posY);
		try {
			FriendListScreen list = openTheList();
			assertEquals(2, FriendListScreen.currentList.size());
			PlayerAvatar first = (PlayerAvatar) FriendListScreen.currentList.elementAt(0);
			PlayerAvatar second = (PlayerAvatar) FriendListScreen.currentList.elementAt(1);
			assertEquals("demo2", first.name);
			assertTrue(first.online);
			assertEquals("demo3", second.name);
			assertFalse(second.online);

			Game.press(Game.FIRE); // "Nhắn tin" to demo2
			ParkPlay.screen("the chat", ChatScreen.class);
			ChatTab tab = ChatScreen.getInstance().getTab(ChatScreen.getInstance().currentIndex);
			assertEquals(bot.id, tab.id);
			Game.type("hello");
			Game.press(Game.FIRE);
			// expect blocks until the bot gets a packet of command -6. Its first int must be the
			// sender, the local player.
			Packet.In in = bot.expect(-6);
			assertEquals(me.id, in.readInt());
			Game.press(Game.LEFT_SOFT);
			ParkPlay.choose("Đóng");
			ParkPlay.screen("the park", ParkScreen.class);

			// Closing the chat returned to the park, so the list is opened again through the menu.
			list = openTheList();
			Game.press(Game.DOWN); // demo3
			assertEquals(1, list.selectedIndex);
			Game.press(Game.LEFT_SOFT);
			ParkPlay.choose("Xóa bạn");
			Game.waitForBubble("Đã xóa demo3 ra khỏi danh sách");
			Game.press(Game.FIRE);
			// The client list shrinks from 2 to 1 at once. The server side is polled separately
			// because it changes on its own thread.
			assertEquals(1, FriendListScreen.currentList.size());
			Game.waitFor("the friendship to end on the server", new Game.Condition() {
				public boolean holds() {
					return !Game.server.account("demo3").friends.contains(new Integer(GameMidlet.localPlayer.id));
				}
			});
			Game.press(Game.RIGHT_SOFT); // "Đóng"
			ParkPlay.screen("the park", ParkScreen.class);
		} finally {
			// Closing in finally takes demo2 out of the park even when an assertion fails, so test
			// b starts with no second player.
			bot.close();
		}
	}

	/**
	 * This test starts in the park screen that test a closed back to.
	 */
	@Test
	public void b_aFriendsFarmIsVisitedFromTheListInTheFarmYard() throws Exception {
		// the park menu's "Thoát" to the city, then the farm ("Nông trại", area 5)
		Game.press(Game.LEFT_SOFT);
		ParkPlay.choose("Thoát");
		ParkPlay.screen("the city map", CityMapScene.class);
		Game.press(Game.DOWN);
		// One DOWN on the city map must land on index 5, the farm; otherwise FIRE would enter a
		// different area.
		assertEquals(5, CityMapScene.getInstance().selectedIndex);
		Game.press(Game.FIRE);
		Game.waitFor("the farm yard", new Game.Condition() {
			public boolean holds() {
				return GameCanvas.currentScreen instanceof FarmScreen && GameMap.currentMap == 25;
			}
		});
		ParkPlay.settle();
		// up into the friends' farms door (5, 2): the list, with "Chọn"
		ParkPlay.walkTo(5, 3);
		ParkPlay.hold(Game.UP, 10);
		ParkPlay.screen("my friends", FriendListScreen.class);
		assertEquals("Chọn", FriendListScreen.getInstance().centerCommand.label);
		assertEquals("demo2", ((PlayerAvatar) FriendListScreen.currentList.elementAt(0)).name);
		Game.press(Game.FIRE);
		// The farm is checked by the friend's server account id, which the farm screen's farmId
		// must equal once map 24 is shown.
		final int friend = Game.server.account("demo2").id;
		Game.waitFor("demo2's field", new Game.Condition() {
			public boolean holds() {
				return FarmScreen.farmId == friend && GameMap.currentMap == 24
						&& GameCanvas.currentScreen instanceof FarmScreen;
			}
		});
	}
}
