package com;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import main.Game;

/**
 * "Câu hỏi thường gặp" on the login menu: the device is asked to open the page, then the game
 * ends (a class of its own: the game is gone after it).
 */
public class AccountLinkTest {
	@Test
	public void theFaqOpensThePageThenTheGameEnds() throws Exception {
		Game.start();
		assertTrue(AccountPlay.running());
		AccountPlay.menu("Câu hỏi thường gặp");
		AccountPlay.waitForPlatformRequest("http://wap.example/faqs.php?provider=0");
		AccountPlay.waitForExit();
	}
}
