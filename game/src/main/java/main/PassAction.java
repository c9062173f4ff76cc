/*
 * The pass command leaves the asking to the card table screen's confirmPass.
 */
package main;

// "Bỏ lượt" asks first.
final class PassAction
	implements Action
{
	private CardTableScreen owner;

	PassAction(CardTableScreen screen)
	{
		owner = screen;
	}

	public final void execute()
	{
		owner.confirmPass();
	}
}
