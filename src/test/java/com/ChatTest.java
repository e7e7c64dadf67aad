/*
 * Drives the client's park chat against server.Bot players placed 150 px to the right of the local
 * avatar. Each test has its bots send public lines, private lines or friend requests, then checks
 * what the bot gets back and what ChatScreen shows. The tests read private state of ChatScreen and
 * ChatTab by field name through TablePlay.field and BoardPlay.intField. They poll the running game
 * loop with Game.waitFor. Each test closes its own bots in finally.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import main.Game;
import main.GameCanvas;
import main.GameMidlet;
import server.Bot;
import server.Packet;

/** Chat in the park: public lines and mood codes, private tabs, friend requests as tabs. */
public class ChatTest {
	@BeforeClass
	public static void intoThePark() throws Exception {
		ParkPlay.intoThePark();
	}

	/** Opens the chat screen from the own menu ("Sự kiện"), with nobody in focus. */
	private static void openChat() throws Exception {
		// The centre key only opens the own menu once visitTarget is null, so this wait comes
		// before the FIRE press.
		Game.waitFor("no player in focus", new Game.Condition() {
			public boolean holds() {
				return ParkScreen.visitTarget == null;
			}
		});
		Game.press(Game.FIRE);
		ParkPlay.choose("Sự kiện");
		ParkPlay.screen("the chat", ChatScreen.class);
	}

	/** Waits for the player's tab to come last: the chat shows its last tab when it opens. */
	private static void waitForTab(final int id) throws Exception {
		Game.waitFor("the tab of " + id, new Game.Condition() {
			public boolean holds() throws Exception {
				// ChatScreen.instance stays null until the chat first exists, and tabs may be
				// empty; both cases keep the wait going instead of throwing.
				Vector tabs = ChatScreen.instance == null ? null : (Vector) TablePlay.field(ChatScreen.instance, "tabs");
				return tabs != null && !tabs.isEmpty() && ((ChatTab) tabs.lastElement()).id == id;
			}
		});
	}

	/** The tab's text, its wrapped lines joined again. */
	private static String text(ChatTab tab) throws Exception {
		Vector lines = (Vector) TablePlay.field(tab, "lines");
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < lines.size(); i++) {
			// Each wrapped line is trimmed and followed by one space, so indexOf still finds a
			// phrase the wrap split: "demo3:" and "alo" on two lines read "demo3: alo ".
			b.append(((String) lines.elementAt(i)).trim()).append(' ');
		}
		return b.toString();
	}

	private static ChatTab shownTab() {
		// currentIndex is the tab on screen, so this reads whatever tab the last key or the
		// opening chose.
		return ChatScreen.getInstance().getTab(ChatScreen.getInstance().currentIndex);
	}

	@Test
	public void aLineGoesToTheAreaAtMostOnceInTwoSecondsAndTheStarCodesSetTheMood() throws Exception {
		PlayerAvatar me = GameMidlet.localPlayer;
		Bot bot = ParkPlay.player("demo2", 1, me.posX + 150, me.posY);
		try {
			ParkPlay.avatarOf(bot);
			Game.type("xin chao");
			// Typing alone opens the chat dialog; no key press is needed first.
			assertTrue(ChatDialog.getInstance().chatActive);
			Game.press(Game.FIRE); // "Chat"
			Packet.In in = bot.expect(55);
			assertEquals(me.id, in.readInt());
			assertEquals("xin chao", in.readUTF());
			Game.waitFor("the own bubble", new Game.Condition() {
				public boolean holds() {
					return GameMidlet.localPlayer.tooltip != null;
				}
			});
			// a second line within two seconds stays in the box
			Game.type("nua");
			Game.press(Game.FIRE);
			assertEquals("nua", ChatDialog.getInstance().panel.getText());
			// 2100 ms passes the two-second gap, so the next FIRE sends the held line and empties
			// the box.
			Thread.sleep(2100);
			Game.press(Game.FIRE);
			in = bot.expect(55);
			in.readInt();
			assertEquals("nua", in.readUTF());
			assertEquals("", ChatDialog.getInstance().panel.getText());
			// "*a" is mood 4, sent as 104, not a line
			Thread.sleep(2100);
			Game.type("*a");
			Game.press(Game.FIRE);
			in = bot.expect(57);
			assertEquals(me.id, in.readInt());
			assertEquals(104, in.readByte());
			assertEquals(4, me.idleX);
		} finally {
			bot.close();
		}
	}

	@Test
	public void privateLinesOpenATabAndTheAnswerGoesBackToTheSender() throws Exception {
		PlayerAvatar me = GameMidlet.localPlayer;
		Bot bot = ParkPlay.player("demo3", 2, me.posX + 150, me.posY);
		try {
			// Packet -6 carries the target id and the text; unread, it raises the badge to 1
			// rather than opening the chat.
			bot.send(Bot.out(-6).i(me.id).u("alo"));
			Game.waitFor("the badge", new Game.Condition() {
				public boolean holds() {
					return GameScreen.badgeCount == 1;
				}
			});
			openChat();
			assertEquals(bot.id, shownTab().id);
			assertEquals("demo3", shownTab().title);
			assertTrue(text(shownTab()).indexOf("demo3: alo") >= 0);
			Game.type("chao em");
			Game.press(Game.FIRE); // "Chat"
			Packet.In in = bot.expect(-6);
			assertEquals(me.id, in.readInt());
			// The bot receives the sender's id, then the sender's name, then the text.
			assertEquals("demo", in.readUTF());
			assertEquals("chao em", in.readUTF());
			assertTrue(text(shownTab()).indexOf("demo: chao em") >= 0);
			// Menu, "Đóng tab", back to the park with "Đóng"
			Game.press(Game.LEFT_SOFT);
			ParkPlay.choose("Đóng tab");
			Vector tabs = (Vector) TablePlay.field(ChatScreen.getInstance(), "tabs");
			// Closing the tab drops it from the tab list entirely, not just from view.
			for (int i = 0; i < tabs.size(); i++) {
				assertTrue(((ChatTab) tabs.elementAt(i)).id != bot.id);
			}
			Game.press(Game.LEFT_SOFT);
			ParkPlay.choose("Đóng");
			ParkPlay.screen("the park", ParkScreen.class);
		} finally {
			bot.close();
		}
	}

	@Test
	public void aFriendRequestIsATabToAcceptOrDecline() throws Exception {
		PlayerAvatar me = GameMidlet.localPlayer;
		Bot him = ParkPlay.player("demo2", 1, me.posX + 150, me.posY);
		Bot her = ParkPlay.player("demo3", 2, me.posX + 150, me.posY);
		try {
			// Packet -21 with the target id is a friend request; it arrives as a tab, which
			// waitForTab finds last.
			him.send(Bot.out(-21).i(me.id));
			waitForTab(him.id);
			openChat();
			assertEquals("Kết bạn", shownTab().title);
			assertTrue(text(shownTab()).indexOf("demo2 muốn kết bạn với bạn, bạn có đồng ý không?") >= 0);
			Game.press(Game.FIRE); // "Đồng ý"
			Packet.In in = him.expect(-19);
			assertEquals(me.id, in.readInt());
			assertEquals("demo", in.readUTF());
			// The -19 answer carries id, name and an accept flag; on true the server adds the
			// friendship to demo2's account.
			assertTrue(in.readBoolean());
			assertTrue(Game.server.account("demo2").friends.contains(new Integer(me.id)));

			her.send(Bot.out(-21).i(me.id));
			// Her tab is not necessarily the one shown, so RIGHT steps through the tabs, at most
			// 50 times, with 3 frames for each switch.
			for (int i = 0; i < 50 && shownTab().id != her.id; i++) {
				Game.press(Game.RIGHT); // the tabs, one after the other
				Game.frames(3);
			}
			assertEquals("Kết bạn", shownTab().title);
			Game.press(Game.RIGHT_SOFT); // "Từ chối"
			in = her.expect(-19);
			in.readInt();
			in.readUTF();
			assertFalse(in.readBoolean());
			assertFalse(Game.server.account("demo3").friends.contains(new Integer(me.id)));
			Game.press(Game.LEFT_SOFT);
			ParkPlay.choose("Đóng");
			ParkPlay.screen("the park", ParkScreen.class);
		} finally {
			him.close();
			her.close();
		}
	}

	private static int offset() throws Exception {
		return BoardPlay.intField(shownTab(), "scrollOffset");
	}

	private static void steady() throws Exception {
		Game.waitFor("the scroll to stop", new Game.Condition() {
			public boolean holds() throws Exception {
				// The offset moves toward scrollTarget over several frames; steady waits until the
				// two meet.
				return offset() == BoardPlay.intField(shownTab(), "scrollTarget");
			}
		});
	}

	@Test
	public void theLinesScrollOneAPressUpToTheFirstAndStayWhenATabComesAndAShortTabShowsItsOwnTop() throws Exception {
		PlayerAvatar me = GameMidlet.localPlayer;
		Bot bot = ParkPlay.player("demo2", 1, me.posX + 150, me.posY);
		try {
			// Thirty public lines make tab 0 longer than the view, so it can scroll.
			for (int i = 0; i < 30; i++) {
				bot.send(Bot.out(55).u("dong " + i));
			}
			Game.waitFor("the lines", new Game.Condition() {
				public boolean holds() throws Exception {
					return ChatScreen.instance != null && text(ChatScreen.instance.getTab(0)).indexOf("dong 29") >= 0;
				}
			});
			bot.send(Bot.out(-6).i(me.id).u("alo"));
			waitForTab(bot.id);
			openChat(); // the new private tab, two lines, from its top
			assertEquals(0, offset());
			Game.press(Game.LEFT); // "Tin đến", at its last line
			ChatTab log = ChatScreen.getInstance().getTab(0);
			assertEquals(log, shownTab());
			steady();
			// The log opens at its last line, so its offset there is the largest one and above 0.
			int bottom = offset();
			assertTrue(bottom > 0);
			Game.press(Game.UP);
			steady();
			// One UP moves 13 px; the 10 extra frames check the offset does not drift back to the
			// bottom.
			assertEquals(bottom - 13, offset());
			Game.frames(10);
			assertEquals(bottom - 13, offset());
			// At most 60 presses, each settled, bring the offset to 0 at the first line.
			for (int i = 0; i < 60 && offset() > 0; i++) {
				Game.press(Game.UP);
				steady();
			}
			assertEquals(0, offset());
			Game.press(Game.DOWN);
			steady();
			assertEquals(13, offset());
			Bot her = ParkPlay.player("demo3", 2, me.posX + 150, me.posY);
			// Her tab arrives while the log is shown; the unchanged 13 proves the new tab neither
			// switched the view nor reset its scroll.
			her.send(Bot.out(-6).i(me.id).u("alo")); // her new tab leaves "Tin đến" where it was
			waitForTab(her.id);
			her.close();
			assertEquals(13, offset());
			Game.press(Game.LEFT); // her tab, last
			Game.press(Game.LEFT_SOFT);
			ParkPlay.choose("Đóng tab");
			Game.press(Game.LEFT_SOFT);
			ParkPlay.choose("Đóng");
			ParkPlay.screen("the park", ParkScreen.class);
		} finally {
			bot.close();
		}
	}
}
