import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;

/**
 * Shown while a request runs. screen is the screen it was started from: Cancel marks the
 * connection cancelled, so the loader drops its result, and goes back to that screen.
 */
public final class LoadingScreen extends Form implements CommandListener, Runnable
{
	/**
	 * Cancel shows whatever this holds, so whoever shows the loading screen sets it.
	 */
	public Displayable screen;

	private final Display display;
	private final ServerConnection connection;

	public LoadingScreen(Display display, ServerConnection connection)
	{
		super("Loading");
		this.display = display;
		this.connection = connection;
		// The gauge is indefinite and runs on its own, because a request's length is not known.
		append(new Gauge("Please wait...", false, Gauge.INDEFINITE, Gauge.CONTINUOUS_RUNNING));
		addCommand(new Command("Cancel", Command.CANCEL, 1));
		setCommandListener(this);
	}

	/**
	 * Starts a new load: what an earlier Cancel marked no longer applies.
	 */
	public final void run()
	{
		connection.cancelled = false;
	}

	public final void commandAction(Command cmd, Displayable d)
	{
		// Cancel is the only command on this form. The flag is set before the screen changes back.
		connection.cancelled = true;
		display.setCurrent(screen);
	}
}
