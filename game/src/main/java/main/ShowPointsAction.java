/*
 * Requests points for the local player's network id.
 */
package main;

final class ShowPointsAction
	implements Action
{
	ShowPointsAction(Options listener)
	{
	}

	public final void execute()
	{
		RequestSender.getInstance().requestPoints(GameMidlet.localPlayer.netId);
	}
}
