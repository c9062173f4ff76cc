package main;

final class NoOpAction implements Action {
	NoOpAction(Game game) {
	}

	/**
	 * Does nothing, so selecting this action has no effect.
	 */
	public final void execute() {
	}
}
