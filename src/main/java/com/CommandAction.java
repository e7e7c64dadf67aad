package com;

final class CommandAction implements Action {

    private ScrollBox target;

    CommandAction(ScrollBox target_)
    {
        target = target_;
    }

    public final void run()
    {
        // Runs update on the stored scroll box.
        target.update();
    }
}
