package main;

final class ResetPanelAction implements Action
{
    private LuckyWheelScreen panel;
    
    ResetPanelAction(final LuckyWheelScreen panel) {
        this.panel = panel;
    }
    
    public final void execute() {
        // Shows the parent screen again before the wheel resets.
        LuckyWheelScreen.getParentScreen(this.panel).show();
        this.panel.refresh();
    }
}
