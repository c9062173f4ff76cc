/**
 * A login that ended on an alert rather than on the main menu.
 */
public final class LoginException extends Exception
{
}
