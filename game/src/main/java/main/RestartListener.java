/*
 * Action that restarts the game canvas; the constructor ignores its argument.
 */
package main;

final class RestartListener implements Action {

    RestartListener(GameCanvas canvas) {
    }

    public final void execute() {
        GameCanvas.restart();
    }
}
