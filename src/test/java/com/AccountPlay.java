package com;

import static com.TablePlay.field;

import java.util.Vector;

import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

import main.Game;
import main.GameCanvas;
import main.GameMidlet;

/**
 * Moves of the account tests: choosing in the menus and bubbles as a user does (keys only; the
 * labels are read to know how often to press), and what the emulator tells of platform requests.
 */
final class AccountPlay {
	private AccountPlay() {
	}

	/** The texts of the emulator's messages (a platformRequest shows "... handle the following URL: x"). */
	static final Vector messages = new Vector();

	static {
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable throwable) {
				synchronized (messages) {
					messages.addElement(text);
				}
			}
		});
	}

	/** Waits for the device to be asked to handle the URL. */
	static void waitForPlatformRequest(final String url) throws Exception {
		Game.waitFor("a platform request of " + url, new Game.Condition() {
			public boolean holds() {
				synchronized (messages) {
					for (int i = 0; i < messages.size(); i++) {
						if (((String) messages.elementAt(i)).endsWith(url)) {
							return true;
						}
					}
				}
				return false;
			}
		});
	}

	static boolean running() {
		return org.microemu.MIDletBridge.getCurrentMIDlet() instanceof GameMidlet;
	}

	/** Waits for the game to end (the emulator's launcher takes the MIDlet's place). */
	static void waitForExit() throws Exception {

		Game.waitFor("the game to end", new Game.Condition() {
			public boolean holds() {
				return !running();
			}
		});
	}

	/** Opens the screen's left soft-key menu and chooses the item with this label. */
	static void menu(String label) throws Exception {
		Game.press(Game.LEFT_SOFT);
		Game.waitFor("the menu", new Game.Condition() {
			public boolean holds() {
				return GameCanvas.scrollMenu.active;
			}
		});
		pick(label);
	}

	/** Chooses an item of the open list menu: down to it, then fire. */
	static void pick(String label) throws Exception {
		Vector items = (Vector) field(GameCanvas.scrollMenu, "items");
		int index = -1;
		for (int i = 0; i < items.size(); i++) {
			if (((MenuItem) items.elementAt(i)).label.equals(label)) {
				index = i;
			}
		}
		if (index < 0) {
			throw new AssertionError("no menu item " + label);
		}
		while (GameCanvas.scrollMenu.selectedIndex != index) {
			Game.press(Game.DOWN);
		}
		Game.press(Game.FIRE);
	}

	/** Closes the bubble on screen with its button ("OK"). */
	static void ok() throws Exception {
		Game.press(Game.FIRE);
		Game.waitFor("the bubble to close", new Game.Condition() {
			public boolean holds() {
				return GameCanvas.softKeyBar == null;
			}
		});
	}

	/** From the city map: "Đăng xuất", "Có", back to the login screen. */
	static void logout() throws Exception {
		Game.press(Game.RIGHT_SOFT);
		Game.waitForBubble("đăng xuất");
		TablePlay.choose("Có");
		TablePlay.screen("the login screen", LoginScreen.class);
	}
}
