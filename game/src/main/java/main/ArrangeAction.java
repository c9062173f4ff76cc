package main;

// "Sắp bài xong" ends the move and leaves the moved card where it is.
final class ArrangeAction
	implements Action
{
	private CardTableScreen owner;

	ArrangeAction(CardTableScreen screen)
	{
		owner = screen;
	}

	/**
	 * A drag index of -1 means no card is being dragged.
	 */
	public final void execute()
	{
		owner.dragIndex = -1;
	}
}
