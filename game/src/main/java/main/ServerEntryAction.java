/*
 * Acts on the captured room info in one of three ways: an id other than -1 sends an entry request
 * and shows the waiting indicator, a null or empty link shows a request dialog with a retry
 * action, and any other link is opened.
 */
package main;

import main.GameCanvas;
import main.GameMidlet;

final class ServerEntryAction
  implements Action
{
  ServerEntryAction(Globals paramGlobals, RoomInfo paramRoomInfo)
  {
    roomInfo = paramRoomInfo;
  }
  
  private final RoomInfo roomInfo;
  
  public final void execute()
  {
    if (roomInfo.id != -1)
    {
      RequestSender.getInstance().sendEntry(roomInfo.id);
      GameCanvas.showWaiting();
    }
    else if ((roomInfo.link == null) || (roomInfo.link.equals("")))
    {
      GameMidlet.showRequest(roomInfo.target, roomInfo.content, new RetryAction(this), null);
    }
    else
    {
      GameMidlet.openLink(roomInfo.link);
    }
  }
}
