/*
 * Switches the owning screen to state 0 through changeState, then refreshes the canvas.
 */
package main;

final class FarmResetAction implements Action {

	private GameScreen owner;

	FarmResetAction(GameScreen gscreen) {
		owner = gscreen;
	}

	public final void execute() {
		GameScreen.changeState(owner, (byte) 0, -1);
		GameCanvas.refresh();
	}
}
