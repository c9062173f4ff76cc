package main;

final class ShowPointsAction
	implements Action
{
	ShowPointsAction(PostCommandListener listener)
	{
	}

	public final void execute()
	{
		MessageThreadListener.getInstance().requestPoints(((Actor)GameMidlet.localPlayer).netId);
	}
}
