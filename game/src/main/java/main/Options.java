package main;

import java.util.Vector;

import javax.microedition.rms.RecordStore;

/**
 * The options: the shared "Tùy chọn" entry of the menus, and what each option does.
 */
public final class Options implements Action
{
	private static Options instance;
	public static boolean soundOn = true;
	public MenuCommand optionsCommand;
	Vector options = new Vector();
	private MenuCommand soundCommand;

	public static Options getInstance()
	{
		if (instance == null)
			instance = new Options();
		return instance;
	}

	private Options()
	{
		optionsCommand = new MenuCommand("Tùy chọn", this);
		options.addElement(new MenuCommand("Tiếp tục", new ContinueAction(this)));
		// The label starts empty and is filled by reload() at the end of the constructor.
		options.addElement(soundCommand = new MenuCommand("", new SoundToggleAction(this)));
		options.addElement(new MenuCommand("Lưu cài đặt", new SaveAction(this)));
		options.addElement(new MenuCommand("Nạp lại cài đặt", new ReloadAction(this)));
		options.addElement(new MenuCommand("Xóa dữ liệu", new ClearDataAction(this)));
		options.addElement(new MenuCommand("Tạm dừng", new PauseAction(this)));
		options.addElement(new MenuCommand("Chơi ngay", new PlayNowAction(this)));
		options.addElement(new MenuCommand("Xem điểm", new ShowPointsAction(this)));
		options.addElement(new MenuCommand("Về menu chính", new ShowMenuAction(this)));
		options.addElement(new MenuCommand("Khởi động lại", new RestartListener(GameCanvas.instance)));
		// Must run after soundCommand is assigned, since showSound writes its label.
		reload();
	}

	// the options entry opens the options over the current screen
	public final void execute()
	{
		OptionsScreen.getInstance().open();
	}

	public final void save()
	{
		try
		{
			// The record is a single byte: 1 for sound on, 0 for off.
			MathUtil.saveRecord("options", new byte[] { (byte) (soundOn ? 1 : 0) });
			GameCanvas.inputDialog.showText("Đã lưu cài đặt");
		}
		catch (Exception e)
		{
			GameCanvas.inputDialog.showText("Không lưu được");
		}
	}

	// the saved options, or the defaults
	public final void reload()
	{
		byte[] saved = MathUtil.loadRecord("options");
		// A missing record means sound on, as does any nonzero first byte.
		soundOn = saved == null || saved[0] != 0;
		showSound();
	}

	private void showSound()
	{
		soundCommand.label = soundOn ? "Âm thanh: bật" : "Âm thanh: tắt";
	}


	// the game stands still until a key or a tap
	public final void pause()
	{
		GameCanvas.paused = true;
	}

	// leaves the card rooms for the main menu
	public final void showMenu()
	{
		// The waiting indicator is shown before the request goes out.
		GameCanvas.showWaiting();
		RequestSender.getInstance().sendRequest(9);
	}

	// forgets the saved options and this device's id
	public static void clearData()
	{
		// A delete that fails is ignored so the other store is still tried.
		String[] stores = { "options", "client" };
		for (int i = 0; i < stores.length; i++)
		{
			try
			{
				RecordStore.deleteRecordStore(stores[i]);
			}
			catch (Exception e)
			{
			}
		}
		// Reloading with no record resets sound to on.
		getInstance().reload();
		GameCanvas.inputDialog.showText("Đã xóa dữ liệu");
	}

	// a seat at any free table
	public static void startGame()
	{
		TableSearch.reset();
		// The search state is reset before the leave is sent.
		PacketSender.getInstance().sendLeave();
	}

	public static void toggleSound()
	{
		soundOn = !soundOn;
		getInstance().showSound();
	}

	// back to where the player left off
	public static void continueGame(Player player)
	{
		GameCanvas.paused = false;
		// previousScreen must have been set by an earlier OptionsScreen.open().
		OptionsScreen.getInstance().previousScreen.show();
	}

	// an actor starts to climb; the world has nothing to add yet
	public final void onClimb()
	{
	}
}
