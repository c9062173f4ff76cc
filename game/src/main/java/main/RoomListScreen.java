/*
 * Room list screen that shows rooms grouped under category headers and lets the player pick one.
 * setRooms sorts the incoming entries by category, puts a header entry (number -1) before each new
 * category and keeps the rooms within a category ordered by number. paintContent draws only the
 * rows in view, using Scroller.scrollX and rowHeight. onSelect sends the chosen room number and
 * ignores headers. refresh recomputes the row height and, when this screen is current, rebuilds
 * the layout title and scroll bar from the room count.
 */
package main;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

public final class RoomListScreen
  extends ListScreen
{
  public static RoomListScreen instance;
  private static Image roomImage;
  public static SpriteSheet statSprites;
  /**
   * Display rows: header entries with number -1 mixed in with rooms; selected is an index into
   * this vector.
   */
  private Vector rooms;
  public static String roomName;
  private int selected;
  private int rowHeight;
  private MenuCommand joinCommand;
  private MenuCommand menuCommand;
  private MenuCommand closeCommand;
  
  public static RoomListScreen getInstance()
  {
    if (instance == null) {
      instance = new RoomListScreen();
    }
    return instance;
  }
  
  /**
   * Each show resets the selection and all three commands before refresh re-reads the sizes.
   */
  public final void show()
  {
    super.show();
    selected = 0;
    centerCommand = joinCommand;
    leftCommand = menuCommand;
    rightCommand = closeCommand;
    refresh();
  }
  
  public RoomListScreen()
  {
    menuCommand = new MenuCommand("Menu", new RoomMenuAction(this));
    joinCommand = new MenuCommand("Chọn", new OpenRoomAction(this));
    closeCommand = new MenuCommand("Đóng", new CloseRoomsAction(this));
    centerCommand = joinCommand;
    refresh();
  }
  
  public final void refresh()
  {
    // Row height scales with the display factor as rowUnit × scale.
    rowHeight = (ListScreen.rowUnit * DisplayInfo.scale);
    if (GameCanvas.currentScreen == this)
    {
      ListLayout.getInstance().setup(new StringBuffer("Phòng  ").append(roomName).toString(), GameCanvas.screenWidth - 40, GameCanvas.height - 20 - ListScreen.commandBarHeight - 5, 1);
      // The scroll range is rooms.size() × rowHeight, measured against the list height left below
      // the header and padding.
      GameCanvas.scrollBar.configure(ListLayout.getInstance().x, ListLayout.getInstance().y + 20, ListLayout.getInstance().width, rowHeight, ListLayout.getInstance().width, rooms.size() * rowHeight, ListLayout.getInstance().width, ListLayout.getInstance().height - ListLayout.headerHeight - 6 - (UiScreen.padding << 1), rooms.size());
    }
  }
  
  protected final void onSelect()
  {
    byte number;
    // Header rows carry number -1 and do nothing when chosen.
    if ((number = ((RoomEntry)rooms.elementAt(selected)).number) == -1) {
      return;
    }
    PacketSender.getInstance().sendSelect(number);
    GameCanvas.showWaiting();
  }
  
  public final void paint(Graphics paramGraphics)
  {
    paintContent(paramGraphics);
    super.paint(paramGraphics);
  }
  
  public final void paintContent(Graphics paramGraphics)
  {
    GameCanvas.background.paint(paramGraphics);
    GameCanvas.resetClip(paramGraphics);
    if (GameCanvas.dialog == null)
    {
      ListLayout.getInstance().paint(paramGraphics);
      GameCanvas.resetClip(paramGraphics);
      // The origin moves to the list area below the header and then up by the scroll amount, so
      // row n is drawn at y = 4 + n × rowHeight.
      paramGraphics.translate(ListLayout.getInstance().x, ListLayout.getInstance().y + ListLayout.headerHeight + UiScreen.padding);
      paramGraphics.setClip(0, 1, ListLayout.getInstance().width, ListLayout.getInstance().height - (ListLayout.headerHeight + 2 * UiScreen.padding));
      paramGraphics.translate(0, -Scroller.scrollX);
      // Vertical inset that centres a line of font text inside a row.
      int i = (rowHeight - GameCanvas.font.getHeight()) / 2;
      int j;
      if ((j = Scroller.scrollX / rowHeight) < 0) {
        j = 0;
      }
      int k;
      // Only visible rows are drawn: for example, rowHeight 30, scroll 95 and height 320 give
      // first row 3 and end 3 + 9 + 1 = 13, capped at the room count.
      if ((k = j + (GameCanvas.height - 40) / rowHeight + 1) > rooms.size()) {
        k = rooms.size();
      }
      int m = 4 + j * rowHeight;
      for (int n = j; n < k; n++)
      {
        if ((!selectionHidden) && (n == selected)) {
          ListLayout.paintHighlight(paramGraphics, 5, m, GameCanvas.screenWidth - 50, rowHeight);
        }
        RoomEntry entry;
        if ((entry = (RoomEntry)rooms.elementAt(n)).number == -1)
        {
          GameCanvas.font.drawString(paramGraphics, RoomTypeNames.names[entry.category], 15, m + rowHeight / 2 + 7 - GameCanvas.font.getHeight() - 2, 0);
          ListLayout.fillRect(4, m + rowHeight / 2 + 7, GameCanvas.screenWidth - 48, 1, 6728277, paramGraphics);
        }
        else
        {
          paramGraphics.drawImage(roomImage, 13 * DisplayInfo.scale, m + rowHeight / 2, 3);
          GameCanvas.font.drawString(paramGraphics, new StringBuffer("Phòng ").append(entry.number).toString(), 18 * DisplayInfo.scale + 16, m + i, 0);
          // Statuses 0 to 2 pick a frame of statSprites; any other value draws no status icon.
          if ((entry.status >= 0) && (entry.status <= 2)) {
            statSprites.drawFrame(entry.status, ListLayout.getInstance().width - 25, m + rowHeight / 2, 0, 3, paramGraphics);
          }
        }
        m += rowHeight;
      }
    }
    GameCanvas.resetClip(paramGraphics);
  }
  
  public final void handleInput()
  {
    super.handleInput();
  }
  
  public final void update() {}
  
  /**
   * Builds the display list from the sorted entries. Each entry whose category is higher than the
   * last one seen gets a header first, and each room goes in after the last room of its section
   * whose number is no larger. For example, (cat 0, #2), (cat 1, #3), (cat 1, #1) give [header 0,
   * 2, header 1, 1, 3].
   */
  public final void setRooms(Vector paramVector)
  {
    rooms = new Vector();
    byte lastCategory = -1;
    // The caller's vector is sorted in place.
    sortRooms(paramVector, 0, paramVector.size() - 1);
    for (int i = 0; i < paramVector.size(); i++)
    {
      RoomEntry entry;
      byte category = (entry = (RoomEntry)paramVector.elementAt(i)).category;
      if (lastCategory < category)
      {
        rooms.addElement(new RoomEntry((byte)-1, (byte)0, (byte)0, (byte)category));
        lastCategory = category;
      }
      int pos;
      // Walks back from the end past rooms with larger numbers and stops at the section header, so
      // equal numbers keep their arrival order.
      for (pos = rooms.size() - 1; pos > 0; pos--)
      {
        RoomEntry other = (RoomEntry)rooms.elementAt(pos);
        if ((other.number == -1) || (other.number <= entry.number)) {
          break;
        }
      }
      rooms.insertElementAt(entry, pos + 1);
    }
    // Selection goes back to the first row, which is a header whenever any room is present.
    selected = 0;
    refresh();
  }
  
  /**
   * A confirming touch on the row already selected runs the center command before the selection
   * changes; an index outside rooms leaves the selection as it is.
   */
  public final void setSelected(int paramInt, boolean paramBoolean)
  {
    if ((paramBoolean) && (selected == paramInt) && (centerCommand != null)) {
      centerCommand.action.execute();
    }
    if ((paramInt >= 0) && (paramInt < rooms.size())) {
      selected = paramInt;
    }
  }
  
  // quicksort by category, pivot is the last element of the range
  private static void sortRooms(Vector paramVector, int paramInt1, int paramInt2)
  {
    // Ranges of zero or one entry are already sorted.
    if (paramInt2 - paramInt1 <= 0) {
      return;
    }
    byte pivot = ((RoomEntry)paramVector.elementAt(paramInt2)).category;
    int left = paramInt1 - 1;
    int right = paramInt2;
    while (true)
    {
      // left stops at the first category at or above the pivot, at the latest on the pivot itself;
      // right then steps down to a category at or below it.
      left++;
      if (((RoomEntry)paramVector.elementAt(left)).category >= pivot)
      {
        while (right > 0)
        {
          right--;
          if (((RoomEntry)paramVector.elementAt(right)).category <= pivot) {
            break;
          }
        }
        // Once the scans cross, the pivot is swapped to left and both sides are sorted
        // recursively; otherwise the out-of-place pair is swapped and scanning goes on.
        if (left >= right)
        {
          swapRooms(paramVector, left, paramInt2);
          sortRooms(paramVector, paramInt1, left - 1);
          sortRooms(paramVector, left + 1, paramInt2);
          return;
        }
        swapRooms(paramVector, left, right);
      }
    }
  }
  
  private static void swapRooms(Vector paramVector, int paramInt1, int paramInt2)
  {
    Object localObject = paramVector.elementAt(paramInt2);
    paramVector.setElementAt(paramVector.elementAt(paramInt1), paramInt2);
    paramVector.setElementAt(localObject, paramInt1);
  }
  
  /**
   * Loaded once when the class initialises, so every use of the screen shares the room image and
   * status frames.
   */
  static
  {
    ResourceLoader.open("/ongame.av");
    roomImage = ResourceLoader.getImage("room");
    statSprites = SpriteSheet.load("stat", 16 * DisplayInfo.scale, 16 * DisplayInfo.scale);
    ResourceLoader.close();
  }
}
