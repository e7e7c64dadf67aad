package com;

final class ScrollBoxBackspaceAction implements Action {

    private ScrollBox target;

    ScrollBoxBackspaceAction(ScrollBox box)
    {
        target = box;
    }

    public final void run()
    {
        // Deletes the last character of the stored scroll box.
        target.backspace();
    }
}
