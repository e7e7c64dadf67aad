package com;

final class DelayedAction2 implements Action {

    DelayedAction2(SoundPlayer player, Action action) {
        next = action;
    }

    public final void execute() {
        SettingsScreen.getInstance().setValue(50);
        next.execute();
    }

    private final Action next;
}
