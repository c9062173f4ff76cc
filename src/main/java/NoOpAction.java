final class NoOpAction implements Action {
	NoOpAction(Listener listener) {
	}

	/**
	 * Does nothing, so selecting this action has no effect.
	 */
	public final void execute() {
	}
}
