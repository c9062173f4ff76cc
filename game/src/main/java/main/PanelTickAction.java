package main;

/**
 * Action adapter that runs one tick of a fixed panel.
 */
final class PanelTickAction implements Action
{
    private IconPanel panel;
    
    PanelTickAction(IconPanel panel) { this.panel = panel; }
    
    /**
     * Ticks through the static IconPanel.tick with the stored panel.
     */
    public final void execute() { IconPanel.tick(this.panel); }
}
