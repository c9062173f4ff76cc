/*
 * Action that marks the pointer of its LuckyWheelScreen as ready through
 * LuckyWheelScreen.setPointerReady.
 */
package main;

final class ReadyPointerAction implements Action
{
    private LuckyWheelScreen panel;
    
    ReadyPointerAction(final LuckyWheelScreen panel) {
        this.panel = panel;
    }
    
    public final void execute() {
        LuckyWheelScreen.setPointerReady(this.panel, true);
    }
}
