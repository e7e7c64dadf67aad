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
		Game.waitForBubble("Sai tên tài khoản hoặc mật khẩu");
		assertEquals(LoginScreen.instance, GameCanvas.currentScreen);
	}
}
