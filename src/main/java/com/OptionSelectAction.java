package com;

/**
 * One of the four poses of "Hành động" (UiLabels.poseNames): pose index goes out as state
 * PlayerAvatar.STATE_POSE + index (cmd 57).
 */
final class OptionSelectAction implements Action {
    private final int index;

    OptionSelectAction(ParkScreen screen, int index)
    {
        this.index = index;
    }

    public final void run()
    {
        ParkScreen.setOwnStatus((byte) (PlayerAvatar.STATE_POSE + this.index));
    }
}
