/*
 * Action that does nothing when executed; the screen argument is not stored.
 */
package main;

final class WheelWaitAction implements Action
{
    WheelWaitAction(final LuckyWheelScreen luckyWheelScreen) {
    }
    
    public final void execute() {
    }
}
