/*
 * Ignores its panel and does nothing when executed.
 */
package main;

final class NoOpAction implements Action {
	NoOpAction(IconPanel panel) {
	}

	public final void execute() {
	}
}
