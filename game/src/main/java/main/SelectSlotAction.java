/*
 * Binds a slot number so that executing selects it through GameScreen.selectSlot.
 */
package main;

final class SelectSlotAction
	implements Action
{
	private GameScreen owner;
	private final int slot;
	
	SelectSlotAction(GameScreen screen, int iSlot)
	{
		owner = screen;
		slot = iSlot;
	}
	
	public final void execute()
	{
		GameScreen.selectSlot(owner, slot);
	}
}
