/*
 * Singleton chat screen that keeps a Vector of ChatWindow tabs, starting with an inbox window
 * whose id is -1. All tabs share one InputField, and its text is stored in each window's draftText
 * when switching. selectedIndex points into chatWindows and is mirrored into ListLayout's selected
 * tab. activateSelected copies the selected window's commands, draft and input visibility onto
 * this screen. Incoming messages are routed by window id, creating a tab when none matches. Tab
 * count and title changes are pushed to ListLayout only while this screen is current.
 */
package main;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

public final class ChatManager extends ListScreen
{
	private boolean inputVisible = true;
	public ListScreen parent;
	
	public ChatWindow inboxWindow;
	
	private Vector chatWindows = new Vector();
	
	public int selectedIndex;
	
	public static InputField inputField;
	
	public static ChatManager instance;
	
	public static int originX, originY;
	
	public static ChatManager getInstance()
	{
		if (instance == null)
			instance = new ChatManager();
		return instance;
	}
	
	public ChatManager()
	{
		// Both origins equal the UI padding. The input sits 5 units inside the left origin.
		originX = originY = UiScreen.padding;
		inputField = new InputField();
		inputField.x = originX + 5;
		updateInputPosition();
		inputField.setFocused(true);
		inputField.setMaxLength(40);
		
		// The inbox takes id -1, and its tab is widened by 20.
		inboxWindow = new ChatWindow("Tin đến", -1, new MenuCommand("Chat", new InboxChatAction(this)), null, true);
		inboxWindow.tabWidth += 20;
		chatWindows.addElement(inboxWindow);
		
		selectedIndex = 0;
		
		leftCommand = new MenuCommand("Menu", new ChatMenuAction(this));
		// Runs with selectedIndex 0, so the screen starts with the inbox's commands. No title is
		// set yet because the screen is not current.
		activateSelected();
	}
	
	public final void open(ListScreen parent)
	{
		this.parent = parent;
		menuIndex = 0;
		
		// Opening selects the last tab, which is the most recently added window.
		getInstance().selectedIndex = getInstance().chatWindows.size() - 1;
		updateLayout();
		ListLayout.getInstance().selectedTab = selectedIndex;
		getInstance().activateSelected();
		refreshTabs();
		inputVisible = getWindow(selectedIndex).inputEnabled;
		updateInputPosition();
		super.show();
	}
	
	private void updateLayout()
	{
		// The width leaves originX on both sides. The height leaves room for the command bar plus
		// 5.
		ListLayout.getInstance().setup(
			getWindow(selectedIndex).title,
			GameCanvas.screenWidth - (originX << 1), 
			GameCanvas.height - originY - ListScreen.commandBarHeight - 5, 
			chatWindows.size());
		
		ListLayout.getInstance().y = originY;
	}
	
	public final void updateInputPosition()
	{
		if (GameCanvas.currentScreen == this)
		{
			updateLayout();
			getWindow(selectedIndex).layout();
		}
		// The input is placed 6 units above the bottom of the list area. Its width subtracts 10 to
		// match the 5-unit inset on each side.
		inputField.y = ListLayout.getInstance().y + ListLayout.getInstance().height - inputField.height - 6;
		inputField.width = GameCanvas.screenWidth - (originX << 1) - 10;
	}
	
	private void activateSelected()
	{
		// Viewing a window clears its unread mark.
		getWindow(selectedIndex).unread = false;
		centerCommand = getWindow(selectedIndex).centerCommand;
		rightCommand = getWindow(selectedIndex).rightCommand;
		inputField.setText(
			getWindow(selectedIndex).draftText);
		
		inputVisible = getWindow(selectedIndex).inputEnabled;
		getWindow(selectedIndex).layout();
		
		if (GameCanvas.currentScreen == this)
			ListLayout.getInstance().setTitle(getWindow(selectedIndex).title, selectedIndex);
	}
	
	public final void receiveMessage(int id, String name, String message)
	{
		ChatWindow window;
		if ((window = findWindow(id)) == null)
		{
			window = new ChatWindow(name, id, new MenuCommand("Chat", new ReceivedChatAction(this)), inputField.listener, true);
			addWindow(window);
		}
		else
		{
			// Only an existing window is marked unread here. A new window is added without that
			// mark.
			window.unread = true;
			if (GameCanvas.currentScreen == this)
				refreshTabs();
		}
		window.addMessage(name, message);
	}
	
	protected final void sendMessage()
	{
		// An empty field sends nothing.
		if (inputField.getText().equals(""))
			return;
		
		ChatWindow window = getWindow(selectedIndex);
		String text = inputField.getText();
		RequestSender.getInstance().sendChat(window.id, text);
		
		inputField.setText("");
		
		// The sent line is echoed locally with the local player's name as prefix.
		window.addLine(GameMidlet.localPlayer.name + ": " + text);
	}
	
	private ChatWindow findWindow(int id)
	{
		// Linear search that returns the first window with a matching id.
		for (int i = 0; i < chatWindows.size(); i++)
			if (((ChatWindow) chatWindows.elementAt(i)).id == id)
				return (ChatWindow) chatWindows.elementAt(i);
		return null;
	}
	
	public final ChatWindow getWindow(int index)
	{
		return (ChatWindow) chatWindows.elementAt(index);
	}
	
	public final void paint(Graphics gg)
	{
		parent.paintBackground(gg);
		// The translation is reset to absolute 0,0 before painting the layout, then moved to the
		// content area below the tab bar.
		gg.translate(- gg.getTranslateX(), - gg.getTranslateY());
		ListLayout.getInstance().paint(gg);
		gg.translate(originX, originY + ListLayout.tabBarHeight + UiScreen.spacing);
		getWindow(selectedIndex).paint(gg);
		
		if (inputVisible)
		{
			gg.translate(- gg.getTranslateX(), - gg.getTranslateY());
			inputField.paint(gg);
		}
		super.paint(gg);
	}
	
	private void switchWindow(int d)
	{
		// The draft is saved before the index changes so it stays with the window being left.
		getWindow(selectedIndex).draftText = inputField.getText();
		
		selectedIndex += d;
		// Wraps around at both ends. For example, d=-1 at index 0 goes to size-1, and d=1 on the
		// last tab goes to 0.
		if (selectedIndex < 0)
			selectedIndex = chatWindows.size() - 1;
		if (selectedIndex >= chatWindows.size())
			selectedIndex = 0;
		activateSelected();
		
		getWindow(selectedIndex).onShow();
	}
	
	public final void keyPressed(int key)
	{
		if (key == -3) // left
			switchWindow(-1);
		if (key == -4) // right
			switchWindow(1);
		
		// The same key also reaches the input field when it is visible, and the base screen in
		// every case.
		if (inputVisible)
			inputField.keyPressed(key);
		
		super.keyPressed(key);
	}
	
	public final void update()
	{
		getWindow(selectedIndex).update();
		
		if (GameCanvas.pointerPressed && GameCanvas.isPointerIn(originX, originY,
			ListLayout.getInstance().tabWidth * chatWindows.size() + ListLayout.getInstance().tabOffset, 22))
		{
			// The tab index comes from the pointer's x divided by tabWidth and is compared with
			// the selected tab minus scrollOffset. Each press moves one tab toward it. With
			// tabWidth 40 and the pointer at originX+90, i is 2; if selected is 0 and scroll is 0,
			// the move is +1.
			int i = (GameCanvas.pointerX - originX) / ListLayout.getInstance().tabWidth;
			if (i < selectedIndex - ListLayout.getInstance().scrollOffset)
				switchWindow(-1);
			else if (i > selectedIndex - ListLayout.getInstance().scrollOffset)
				switchWindow(1);
		}
		
		super.update();
	}
	
	public final void tick()
	{
		if (inputVisible)
			inputField.update();
		// The parent screen keeps ticking underneath the chat.
		parent.tick();
	}
	
	public final void removeWindow(ChatWindow window)
	{
		chatWindows.removeElement(window);
		// Clamps the selection after removal. Removing the last tab while it is selected moves the
		// selection to the new last tab.
		if (selectedIndex >= chatWindows.size())
			selectedIndex = chatWindows.size() - 1;
		
		ListLayout.getInstance().selectedTab = selectedIndex;
		ListLayout.getInstance().setTabCount(chatWindows.size());
		
		refreshTabs();
		
		activateSelected();
	}
	
	public final void openWindow(int id, String name)
	{
		ChatWindow window;
		if ((window = findWindow(id)) == null)
		{
			window = new ChatWindow(name, id, new MenuCommand("Chat", new OpenedChatAction(this)), inputField.listener, true);
			addWindow(window);
			
			window.addLine("Bắt đầu chat với " + name);
		}
		// Selects the window by identity, whether it was just created or already existed.
		for (int i = 0; i < chatWindows.size(); i++)
			if (chatWindows.elementAt(i) == window)
				selectedIndex = i;
		activateSelected();
	}
	
	public final void addWindow(ChatWindow window)
	{
		chatWindows.addElement(window);
		if (GameCanvas.currentScreen == this)
		{
			ListLayout.getInstance().setTabCount(chatWindows.size());
			refreshTabs();
		}
	}
	
	private void refreshTabs()
	{
		for (int i = 0; i < chatWindows.size(); i++)
		{
			ChatWindow window = getWindow(i);
			if (window.unread)
				ListLayout.getInstance().setTabIcon(4, i);
			else
				ListLayout.getInstance().setTabIcon(0, i);
		}
	}
}
