/*
 * Watches the login form's check boxes. When the choice group changes, box 0 (Save password) and
 * box 1 (Auto login) are copied into FbClient and saved at once with the current email. The
 * password is stored only while Save password is ticked, and an empty string otherwise.
 */
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

/**
 * Keeps the Save password and Auto login ticks in FbClient and in the stored settings.
 */
public final class LoginItemListener implements ItemStateListener
{
	private final ChoiceGroup choices;
	private final TextField login;
	private final TextField pass;

	public LoginItemListener(FbClient ownerInstance, ChoiceGroup choiceGroup, TextField loginField, TextField passField)
	{
		choices = choiceGroup;
		login = loginField;
		pass = passField;
	}

	public final void itemStateChanged(Item item)
	{
		if (item != choices)
		{
			return;
		}
		boolean savePassword = choices.isSelected(0);
		boolean autoLogin = choices.isSelected(1);
		FbClient.setSavePassword(new Boolean(savePassword));
		FbClient.setAutoLogin(new Boolean(autoLogin));
		Settings.save(login.getString(), savePassword ? pass.getString() : "", savePassword, autoLogin);
	}
}
