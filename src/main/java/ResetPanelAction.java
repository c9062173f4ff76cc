final class ResetPanelAction implements Action
{
    private LuckyWheelScreen panel;
    
    ResetPanelAction(final LuckyWheelScreen panel) {
        this.panel = panel;
    }
    
    public final void execute() {
        // Hides the parent screen before the wheel resets.
        LuckyWheelScreen.getParentScreen(this.panel).hide();
        this.panel.resetWheel();
    }
}
