package main;

// "Sắp bài xong": the moved card stays where it is
final class ArrangeAction
	implements Action
{
	private CardTableScreen owner;

	ArrangeAction(CardTableScreen screen)
	{
		owner = screen;
	}

	public final void execute()
	{
		owner.dragIndex = -1;
	}
}
