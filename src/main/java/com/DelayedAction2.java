package com;

final class DelayedAction2 implements Action {

    DelayedAction2(SoundPlayer player, Action action) {
        next = action;
    }

    public final void run() {
        SettingsScreen.getInstance().saveSettings(50);
        next.run();
    }

    private final Action next;
}
