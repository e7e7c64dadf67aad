package main;

import com.Action;

final class ClearTempListenerThree implements Action {
  public final void run() {
    GameCanvas.softKeyBar = null;
  }
}
