package com;

final class CommandAction implements Action {

    private ScrollBox target;

    CommandAction(ScrollBox target_)
    {
        target = target_;
    }

    public final void run()
    {
        // Deletes the last character of the stored scroll box.
        target.backspace();
    }
}
