/*
 * Action that deletes a character from the chat input. Once the field is empty, it clears
 * ChatBox.inputActive and refocuses the field.
 */
package main;

final class ValidateInputAction implements Action
{
    private ChatBox form;
    
    ValidateInputAction(final ChatBox form) {
        this.form = form;
    }
    
    public final void execute() {
        this.form.inputField.deleteChar();
        if (this.form.inputField.getText().equals("")) {
            ChatBox.inputActive = false;
            this.form.inputField.setFocused(true);
        }
    }
}
