/*
 * Action that sends the chat input through the owner's chatSender at most once every 2000 ms, then
 * clears the field, resets ChatBox.inputActive and refocuses it. With no sender nothing is sent
 * and the last send time stays unchanged.
 */
package main;

final class ThrottledSendAction implements Action
{
    private ChatBox owner;
    
    ThrottledSendAction(final ChatBox owner) {
        this.owner = owner;
    }
    
    public final void execute() {
        final long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - this.owner.lastSendTime < 2000L) {
            return;
        }
        if (this.owner.chatSender != null) {
            this.owner.chatSender.send(this.owner.inputField.getText());
            this.owner.inputField.setText("");
            ChatBox.inputActive = false;
            this.owner.inputField.setFocused(true);
            this.owner.lastSendTime = currentTimeMillis;
        }
    }
}
