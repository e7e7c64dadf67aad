/*
 * Application entry point that creates the canvas, starts its loop thread and hands the loop its
 * first screen. It also holds the per-city server table, the local player objects, and a helper
 * that sends SMS on a background thread.
 */
package main;

import com.PlayerAvatar;
import com.Action;
import com.GameState;
import com.PlayerStats;
import com.Assets;
import com.NetworkConnection;
import com.SplashScreen;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet {
  /**
   * serverHosts and serverPorts are read with the same index, so they must stay parallel.
   */
  public static String[] serverHosts = {"203.0.113.1", "203.0.113.2", "203.0.113.3", "203.0.113.4"};
  public static int[] serverPorts = {
    19128, 19128, 19128, 19128
  };
  public static String[] cityNames = {
    "Thanh Pho Dieu Ky", "Thanh Pho Hoan My", "Thanh Pho Mong Mo", "Thanh Pho Tam Giao"
  };

  public static int currentService = 8;
  public static GameCanvas mainCanvas;
  public static GameMidlet midlet;

  public static PlayerAvatar localPlayer = new PlayerAvatar();
  public static PlayerStats localStats = new PlayerStats();
  public static Vector chestItems;

  public GameMidlet() {
    midlet = this;
    // the JAD's Server-Address setting (host, or host:port), where given, stands for every city's server
    String address = getAppProperty("Server-Address");
    for (int i = 0; address != null && i < serverHosts.length; i++) {
      int colon = address.indexOf(':');
      serverHosts[i] = (colon < 0) ? address : address.substring(0, colon);
      if (colon >= 0)
        serverPorts[i] = Integer.parseInt(address.substring(colon + 1)); 
    } 
    // The loop starts before currentScreen is set and does no per-screen work until SplashScreen
    // is assigned.
    mainCanvas = new GameCanvas();
    mainCanvas.startThread();
    Assets.init();
    NetworkConnection.getInstance().setListener(GameState.getInstance());
    GameCanvas.currentScreen = new SplashScreen();
  }

  public void destroyApp(boolean paramBoolean) {
    midlet.notifyDestroyed();
  }

  public static void exitApp() {
    midlet.destroyApp(true);
  }

  protected void pauseApp() {}

  protected void startApp() {
    Display.getDisplay(this).setCurrent(mainCanvas);
  }

  public static void sendSms(String paramString1, String paramString2, Action paramAction1, Action paramAction2) {
    // The first parameter becomes the message text and the second the address.
    new Thread(new SmsSender(paramString2, paramString1, paramAction1, paramAction2)).start();
  }

}
