package main;

import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.ChoiceBubble;
import com.LoginScreen;

import server.GameServer;

/**
 * Runs the game as a user does: the stand-in server on a free port of 127.0.0.1 and GameMidlet in
 * MicroEmulator (headless, a new device: empty record stores), in this JVM. Each test class runs in
 * its own JVM (see the pom), so it starts one game.
 */
public final class Game {
	public static GameServer server;

	private Game() {
	}

	public interface Condition {
		boolean holds() throws Exception;
	}

	/** Starts the server with the given name:password accounts and the game up to its login screen. */
	public static synchronized void start(String... accounts) throws Exception {
		if (server != null) {
			return;
		}
		server = new GameServer();
		for (int i = 0; i < accounts.length; i++) {
			int colon = accounts[i].indexOf(':');
			server.addAccount(accounts[i].substring(0, colon), accounts[i].substring(colon + 1));
		}
		server.start(0);
		// the game's JAD, its Server-Address pointed at this server's port
		final File jad = File.createTempFile("game", ".jad");
		jad.deleteOnExit();
		String text = new String(Files.readAllBytes(Paths.get("game.jad")), "UTF-8");
		Files.write(jad.toPath(), text.replaceAll("Server-Address: .*", "Server-Address: 127.0.0.1:" + server.port())
				.getBytes("UTF-8"));
		Thread emulator = new Thread(new Runnable() {
			public void run() {
				org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
						"--propertiesjad", jad.getPath(), "main.GameMidlet"});
			}
		});
		emulator.setDaemon(true);
		emulator.start();
		waitFor("the emulator's device", new Condition() {
			public boolean holds() {
				// no game class is touched before the device exists: their set-up makes images
				return org.microemu.device.DeviceFactory.getDevice() != null
						&& org.microemu.MIDletBridge.getCurrentMIDlet() != null;
			}
		});
		waitFor("the login screen", new Condition() {
			public boolean holds() {
				return LoginScreen.instance != null && GameCanvas.currentScreen == LoginScreen.instance;
			}
		});
		frames(5); // the splash's last frame runs on after it shows the login screen
	}

	/** Waits up to thirty seconds for the condition (a loaded machine is slow). */
	public static void waitFor(String what, Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			if (condition.holds()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting for " + what + "; bubble: " + bubble() + ", overlay: " + GameCanvas.softKeyBar
				+ ", screen: " + GameCanvas.currentScreen);
	}

	/** Lets the game loop run the given number of frames. */
	public static void frames(int n) throws InterruptedException {
		int start = GameCanvas.frameCounter;
		long end = System.currentTimeMillis() + 5000;
		while (GameCanvas.frameCounter - start < n && GameCanvas.frameCounter >= start
				&& System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
	}

	/** Presses and releases a key (codes as GameCanvas reads them: -1..-4 arrows, -5 fire, -6/-7 soft keys). */
	public static void press(int key) throws InterruptedException {
		GameCanvas.instance.keyPressed(key);
		GameCanvas.instance.keyReleased(key);
		frames(2);
	}

	/** Types characters as a phone with a full keyboard sends them. */
	public static void type(String text) throws InterruptedException {
		for (int i = 0; i < text.length(); i++) {
			press(text.charAt(i));
		}
	}

	/** Taps the screen at (x, y). */
	public static void tap(int x, int y) throws InterruptedException {
		GameCanvas.instance.pointerPressed(x, y);
		frames(1);
		GameCanvas.instance.pointerReleased(x, y);
		frames(2);
	}

	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	/** The text of the bubble on screen (dialog, notice or question), or null when none is up. */
	public static String bubble() {
		if (GameCanvas.softKeyBar != GameCanvas.choiceBubble) {
			return null;
		}
		try {
			Field title = ChoiceBubble.class.getDeclaredField("title");
			title.setAccessible(true);
			return (String) title.get(GameCanvas.choiceBubble);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Waits for a bubble whose text contains the given part. */
	public static void waitForBubble(final String part) throws Exception {
		waitFor("a bubble with \"" + part + "\"", new Condition() {
			public boolean holds() {
				String text = bubble(); // read once: the bubble may close between two reads
				return text != null && text.indexOf(part) >= 0;
			}
		});
	}

	/** Logs in from the login screen: name, password, the city list, the city. */
	public static void login(String name, String password) throws Exception {
		LoginScreen login = LoginScreen.getInstance();
		login.nameField.setText(name);
		login.passwordField.setText(password);
		press(FIRE); // opens the city list
		press(FIRE); // logs in to the chosen city
	}
}
