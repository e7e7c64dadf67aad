package com;

final class TextInputBackspaceAction implements Action {

    private TextInputField target;

    TextInputBackspaceAction(TextInputField box)
    {
        target = box;
    }

    public final void run()
    {
        // Deletes the last character of the stored text field.
        target.backspace();
    }
}
