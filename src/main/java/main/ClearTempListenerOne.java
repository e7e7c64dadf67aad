package main;

import com.Action;

final class ClearTempListenerOne implements Action {
  public final void run() {
    GameCanvas.softKeyBar = null;
  }
}
