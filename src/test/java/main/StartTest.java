package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.LoginScreen;

public class StartTest {
	@Test
	public void splashThenLoginAndAWrongPasswordIsRefused() throws Exception {
		Game.start("demo:demo");
		assertTrue(GameCanvas.currentScreen instanceof LoginScreen);
		Game.login("demo", "wrong");
		// The server's refusal ends with a period; waitForBubble matches a substring, so it is
		// left out here.
		Game.waitForBubble("Sai tên tài khoản hoặc mật khẩu");
		assertEquals(LoginScreen.instance, GameCanvas.currentScreen);
	}

	@Test
	public void aScreenThatChangesOnlyInHeightIsLaidOutAgain() throws Exception {
		Game.start("demo:demo");
		GameCanvas canvas = GameCanvas.instance;
		int width = canvas.getWidth(), height = canvas.getHeight(), before = GameCanvas.screenHeight;
		canvas.sizeChanged(width, height - 30); // as the device tells the canvas
		try {
			assertTrue(GameCanvas.screenHeight < before);
			assertEquals(GameCanvas.screenHeight >> 1, GameCanvas.centerY);
			assertEquals(GameCanvas.screenHeight - 24, com.GameScreen.softKeys[0].y);
		} finally {
			// Restores the size even when an assertion fails, so the shared game keeps its layout.
			canvas.sizeChanged(width, height);
		}
		assertEquals(before, GameCanvas.screenHeight);
	}
}
