import java.io.IOException;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public final class NetworkRequestThread
  extends Thread
{
  public final LoginListener session;
  
  private final String email;
  
  private final TextField passwordField;
  
  private final Displayable screen;
  
  public NetworkRequestThread(LoginListener paramListener, String paramEmail, TextField paramPasswordField, Displayable paramDisplayable)
  {
    session = paramListener;
    email = paramEmail;
    passwordField = paramPasswordField;
    screen = paramDisplayable;
  }
  
  /**
   * Logs in on a background thread so the UI is not blocked; spaces in the email are replaced by
   * '@' and the password is trimmed.
   */
  public final void run()
  {
    try
    {
      FbClient.login(LoginListener.getClient(session), 
        email.replace(' ', '@'), passwordField.getString().trim());
      return;
    }
    catch (LoginException ignored) {}catch (IOException localIOException)
    {
      localIOException.printStackTrace();
      FbClient.getDisplay(LoginListener.getClient(session)).setCurrent(FbClient.getNetworkAlert(), screen);
    }
  }
}
