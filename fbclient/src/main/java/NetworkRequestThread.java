import java.io.IOException;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public final class NetworkRequestThread
  extends Thread
{
  public final LoginListener session;
  
  private final String path;
  
  private final TextField nameField;
  
  private final Displayable screen;
  
  public NetworkRequestThread(LoginListener paramListener, String paramString, TextField paramTextField, Displayable paramDisplayable)
  {
    session = paramListener;
    path = paramString;
    nameField = paramTextField;
    screen = paramDisplayable;
  }
  
  /**
   * Logs in on a background thread so the UI is not blocked; spaces in the path are replaced by
   * '@' and the name is trimmed.
   */
  public final void run()
  {
    try
    {
      FbClient.login(LoginListener.getClient(session), 
        path.replace(' ', '@'), nameField.getString().trim());
      return;
    }
    catch (LoginException ignored) {}catch (IOException localIOException)
    {
      localIOException.printStackTrace();
      FbClient.getDisplay(LoginListener.getClient(session)).setCurrent(FbClient.getNetworkAlert(), screen);
    }
  }
}
