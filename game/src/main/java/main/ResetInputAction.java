/*
 * Action that empties the chat box input, clears the shared ChatBox.inputActive flag and refocuses
 * the field.
 */
package main;

final class ResetInputAction implements Action
{
    private ChatBox form;
    
    ResetInputAction(final ChatBox form) {
        this.form = form;
    }
    
    public final void execute() {
        this.form.inputField.setText("");
        ChatBox.inputActive = false;
        this.form.inputField.setFocused(true);
    }
}
