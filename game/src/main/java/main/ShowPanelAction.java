package main;

final class ShowPanelAction implements Action
{
    private LuckyWheelScreen panel;
    
    ShowPanelAction(final LuckyWheelScreen panel) {
        this.panel = panel;
    }
    
    /**
     * Marks the wheel pointer ready.
     */
    public final void execute() {
        LuckyWheelScreen.setPointerReady(this.panel, true);
    }
}
