/*
 * Sends the stored seed id with the current screen through ActionSender.
 */
package main;

final class SeedAction implements Action {
	private final int seedId;

	SeedAction(GameScreen gscreen, int i) {
		seedId = i;
	}

	public final void execute() {
		ActionSender.getInstance().send(GameScreen.screen, seedId);
	}
}
