/*
 * Action that hides and deactivates its panel, then runs the shared IconPanel.dismissListener if
 * one is set.
 */
package main;

final class DismissAction implements Action
{
    private IconPanel panel;
    
    DismissAction(final IconPanel panel) {
        this.panel = panel;
    }
    
    public final void execute() {
        this.panel.visible = false;
        this.panel.active = false;
        if (IconPanel.dismissListener != null) {
            IconPanel.dismissListener.execute();
        }
    }
}
