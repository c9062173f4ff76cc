final class ShowPointsAction
	implements Action
{
	ShowPointsAction(PostCommandListener listener)
	{
	}

	public final void execute()
	{
		MessageThreadListener.getInstance().requestPoints(((Actor)PostCommandListener.player).id);
	}
}
