package main;

// A seated player's row selects that seat and shows the player's farm.
final class VisitSeatAction
	implements Action
{
	private RoomView owner;
	private int seat;

	VisitSeatAction(RoomView screen, int seat)
	{
		owner = screen;
		this.seat = seat;
	}

	public final void execute()
	{
		// Set first, because ShowPlayerAction reads selectedIndex.
		owner.selectedIndex = seat;
		new ShowPlayerAction(owner).execute();
	}
}
