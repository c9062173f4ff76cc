package main;

final class DismissAction implements Action
{
    private Game panel;
    
    DismissAction(final Game panel) {
        this.panel = panel;
    }
    
    /**
     * Hides and deactivates the panel, then runs the shared listener if one is set.
     */
    public final void execute() {
        this.panel.visible = false;
        this.panel.active = false;
        if (Game.dismissListener != null) {
            Game.dismissListener.execute();
        }
    }
}
