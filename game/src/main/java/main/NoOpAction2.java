package main;

final class NoOpAction2 implements Action
{
    NoOpAction2(final LuckyWheelScreen luckyWheelScreen) {
    }
    
    /**
     * Does nothing on purpose.
     */
    public final void execute() {
    }
}
