package main;

import com.Action;

final class ClearTempListenerTwo implements Action {
  public final void run() {
    GameCanvas.softKeyBar = null;
  }
}
