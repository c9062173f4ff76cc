/*
 * Lucky-wheel screen drawn on top of a parent ListScreen, which it keeps updating and painting
 * underneath. Holding key 5 raises a pointer from 90 toward 270 degrees, and pressing it sends a
 * spin request whose strength is the rise above 90. When the local result arrives, onSpinResult
 * stores the rewards and sets a spin speed. update slows that speed until a slot lines up, then
 * starts a result phase that reveals the rewards one at a time with particle bursts. The rewards
 * are added to the local player only when refresh next runs.
 */
package main;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

public final class LuckyWheelScreen
  extends ListScreen
{
  private static LuckyWheelScreen instance;
  private Image wheelIcon;
  private Image wheelTick;
  private Image wheelBase;
  private Image wheelCenter;
  private SpriteSheet wheelSprite;
  private int wheelRadius;
  /**
   * Wheel rotation in twentieths of a degree, kept in 0..7199 by update and divided by 20 to get
   * degrees.
   */
  private int spinOffset;
  private int slotAngle;
  /**
   * Current spin speed: the amount taken off spinOffset each frame; zero means the wheel is
   * stopped.
   */
  private int spinTicks;
  /**
   * Pointer direction in degrees, moved between 90 and 270 in steps of 3 by handleInput.
   */
  private int pointerAngle;
  private int slotCount;
  /**
   * Pointer angle captured when the spin request went out; its rise above 90 is the spin strength.
   */
  private int resultAngle;
  private Point wheelCenterPoint;
  /**
   * Set when the local spin result arrives and cleared when the wheel stops and the result phase
   * begins.
   */
  private boolean spinRequested;
  private boolean resultPhase;
  private boolean pointerReady = false;
  private ListScreen parentScreen;
  private short parentKind;
  private MenuCommand spinButton;
  private MenuCommand waitButton;
  private MenuCommand closeButton;
  private Vector rewards;
  /**
   * Start of the result phase in tenths of a second, the unit used by the reveal timing checks.
   */
  private long resultStartTime;
  /**
   * Revealed flags for each reward; there are three slots, one for each reward position set in
   * update.
   */
  private boolean[] claimed;
  /**
   * Live particles; each is removed once its age passes 20.
   */
  private Vector particles;
  
  public static LuckyWheelScreen getInstance()
  {
    if (instance == null) {
      return instance = new LuckyWheelScreen();
    }
    return instance;
  }
  
  /**
   * Records the screen to draw beneath and the kind value sent with spin requests, and clears the
   * held flag of key 5 so a key still down from before does not start raising the pointer.
   */
  public final void show(ListScreen paramListScreen, short paramShort)
  {
    parentScreen = paramListScreen;
    parentKind = paramShort;
    GameCanvas.keyHeld[5] = false;
    super.show();
  }
  
  public LuckyWheelScreen()
  {
    rewards = new Vector();
    resultStartTime = 0L;
    // All wheel images are read between the open and close of the one archive.
    ResourceLoader.open("/dialLucky.av");
    wheelIcon = ResourceLoader.getImage("c");
    wheelBase = ResourceLoader.getImage("sq");
    wheelCenter = ResourceLoader.getImage("q");
    wheelSprite = SpriteSheet.load("st", 11 * DisplayInfo.scale, 11 * DisplayInfo.scale);
    wheelTick = ResourceLoader.getImage("cb");
    ResourceLoader.close();
    // Ring radius in pixels: 80 on screens narrower than 200 pixels, otherwise 90.
    if (GameCanvas.screenWidth < 200)
    {
      wheelRadius = 80;
    }
    else
    {
      wheelRadius = 90;
    }
    // The centre sits on the right screen edge, so paint draws only slots between 82 and 278
    // degrees, the left half of the wheel.
    wheelCenterPoint = new Point(GameCanvas.screenWidth, GameCanvas.midY);
    slotAngle = 30;
    // 30-degree slots give a slotCount of 12.
    slotCount = (360 / slotAngle);
    spinButton = new MenuCommand("Quay", new ReadyPointerAction(this));
    waitButton = new MenuCommand("Xin chờ", new WheelWaitAction(this));
    closeButton = new MenuCommand("Đóng", new ResetPanelAction(this));
    centerCommand = spinButton;
    // With y negated in the polar maths, 90 degrees points straight up, which is the pointer's
    // rest position.
    pointerAngle = 90;
    claimed = new boolean[3];
    particles = new Vector();
  }
  
  /**
   * Resets the screen to its spin state and applies the rewards of the last result to the local
   * player; on the first call rewards is empty, so nothing is added.
   */
  protected final void refresh()
  {
    resultPhase = false;
    centerCommand = spinButton;
    for (int i = 0; i < 3; i++) {
      claimed[i] = false;
    }
    particles.removeAllElements();
    showRewards(rewards, GameMidlet.localPlayer, 0);
  }
  
  /**
   * Adds each reward to the player and floats it above their head. Item rewards add only an image
   * and keep the stagger value, while coin, exp and gold rewards add 20 first, so starting from 0
   * a coin reward followed by an exp reward get 20 and 40.
   */
  private static void showRewards(Vector paramVector, Player paramPlayer, int paramInt)
  {
    int i = paramInt;
    for (int j = 0; j < paramVector.size(); j++)
    {
      WheelReward reward = (WheelReward)paramVector.elementAt(j);
      String str = "";
      switch (reward.type)
      {
      case 1: 
        SpriteEntity item = ImageCache.getItem(reward.itemId);
        TileRegion frame = ImageCache.frames[item.spriteIndex];
        Image icon = MathUtil.cropImage(frame.srcX * DisplayInfo.scale, frame.srcY * DisplayInfo.scale, frame.srcWidth * DisplayInfo.scale, frame.srcHeight * DisplayInfo.scale, ImageCache.getImageSource((int)frame.imageIndex).image);
        GameCanvas.addFloatingImage(0, ((Entity)(Object)paramPlayer).x, ((Entity)(Object)paramPlayer).y - 50, -1, icon, i);
        break;
      case 2: 
        str = new StringBuffer("+").append(reward.coins).append("xu").toString();
        // Coins go through setCoins on currencies[0], while gold is added straight into
        // currencies[2].
        paramPlayer.setCoins(paramPlayer.currencies[0] + reward.coins);
        i += 20;
        break;
      case 3: 
        str = new StringBuffer("+").append(reward.exp).append(" xp").toString();
        paramPlayer.setExp(paramPlayer.exp + reward.exp);
        i += 20;
        break;
      case 4: 
        str = new StringBuffer("+").append(reward.gold).append("lượng").toString();
        paramPlayer.currencies[2] += reward.gold;
        i += 20;
        break;
      default:
        break;
      }
      if (!str.equals("")) {
        GameCanvas.addFloatingText(str, ((Entity)(Object)paramPlayer).x, ((Entity)(Object)paramPlayer).y - 50, -1, 1, i);
      }
    }
  }
  
  public final void update()
  {
    // The parent is updated first so the screen below keeps working during the spin.
    parentScreen.update();
    if (spinTicks > 0)
    {
      // Positive speed moves the offset backward; adding 7200 (360 × 20) keeps it non-negative.
      spinOffset -= spinTicks;
      if (spinOffset < 0) {
        spinOffset += 7200;
      }
      // Speed drops by 1 per frame down to 9, then holds until the angle is a multiple of 30. At
      // speed 9 the offset moves less than 20 per frame, so it can't skip a 20-value window such
      // as 6000..6019, all of which give 300 degrees.
      if (spinTicks < 10)
      {
        if (spinOffset / 20 % 30 == 0) {
          spinTicks = 0;
        }
      }
      else {
        spinTicks -= 1;
      }
      // On one frame in eight, a particle burst appears at a random slot on the rim.
      if (GameCanvas.frameCount % 8 == 4)
      {
        int j = MathUtil.randomInt(slotCount);
        int k;
        if ((k = spinOffset / 20 + j * slotAngle) > 360) {
          k -= 360;
        }
        // polar offset from the wheel centre, fixed point with 10 fractional bits
        int m = wheelRadius * MathUtil.cos(MathUtil.normalizeAngle(k)) >> 10;
        int n = -(wheelRadius * MathUtil.sin(MathUtil.normalizeAngle(k))) >> 10;
        spawnParticles(wheelCenterPoint.x + m, wheelCenterPoint.y + n);
      }
    }
    else if (spinRequested)
    {
      // The wheel has stopped after a local spin, so the result phase begins and pointer charging
      // is blocked. Reward 0 is pinned at 150 degrees, reward 1 at 180 and all later rewards at
      // 210, the slots just left of the centre.
      spinRequested = false;
      resultPhase = true;
      pointerReady = false;
      // Tenths of a second, compared with (i + 1) × 5 in update and paint.
      resultStartTime = (System.currentTimeMillis() / 100L);
      for (int i = 0; i < rewards.size(); i++)
      {
        WheelReward reward = (WheelReward)rewards.elementAt(i);
        int i1;
        if (i == 0) {
          i1 = 150;
        } else if (i == 1) {
          i1 = 180;
        } else {
          i1 = 210;
        }
        int i2 = wheelRadius * MathUtil.cos(MathUtil.normalizeAngle(i1)) >> 10;
        int i3 = -(wheelRadius * MathUtil.sin(MathUtil.normalizeAngle(i1))) >> 10;
        reward.x = (wheelCenterPoint.x + i2);
        reward.y = (wheelCenterPoint.y + i3);
      }
    }
    // Once all the rewards are revealed, the greeting button becomes a close button.
    if (centerCommand == waitButton)
    {
      int i = 0;
      for (int i2 = 0; i2 < claimed.length; i2++) {
        if (claimed[i2]) {
          i++;
        }
      }
      // The close button comes once every reward of the result is revealed, however few.
      if (resultPhase && i == rewards.size()) {
        centerCommand = closeButton;
      }
    }
    // Horizontal speed loses 1 toward ±1 each update, vertical speed gains 1 as gravity, and each
    // particle is dropped after age 20.
    for (int j = 0; j < particles.size(); j++)
    {
      Particle particle = (Particle)particles.elementAt(j);
      ((Entity)particle).x += particle.speedX;
      if ((particle.speedX > 1) || (particle.speedX < -1)) {
        particle.speedX -= particle.speedX / MathUtil.abs(particle.speedX);
      }
      ((Entity)particle).y += particle.speedY;
      particle.speedY += 1;
      particle.age += 1;
      if (particle.age > 20) {
        particles.removeElement(particle);
      }
    }
    // Reward i is revealed once more than (i + 1) × 5 tenths have passed, so reward 0 appears at
    // tenth 6 and reward 1 at tenth 11. Each reveal fires one burst and counts toward the close
    // button.
    if (resultPhase) {
      for (int i = 0; i < rewards.size(); i++) {
        if (!claimed[i])
        {
          long l = System.currentTimeMillis() / 100L;
          if (l - resultStartTime > (i + 1) * 5)
          {
            claimed[i] = true;
            WheelReward reward = (WheelReward)rewards.elementAt(i);
            spawnParticles(reward.x, reward.y);
          }
        }
      }
    }
  }
  
  private void spawnParticles(int paramInt1, int paramInt2)
  {
    // Ten particles start from one point; even indexes go left and odd ones go right.
    for (int i = 0; i < 10; i++)
    {
      int k = 1;
      if (i % 2 == 0) {
        k = -1;
      }
      Particle particle;
      (particle = new Particle(paramInt1, paramInt2)).age = 0;
      // Integer division by 10 scales the random values down to small per-frame speeds.
      particle.speedX = (k * (MathUtil.randomInt(80) / 10));
      particle.speedY = (-MathUtil.randomInt(70) / 10);
      particles.addElement(particle);
    }
  }
  
  /**
   * Outside the result phase, holding key 5 raises the pointer 3 degrees per frame up to 270, but
   * only while pointerReady is set and no spin is pending; otherwise the pointer sinks back toward
   * 90.
   */
  public final void handleInput()
  {
    if (!resultPhase)
    {
      if (GameCanvas.keyHeld[5] && (!spinRequested) && (pointerReady))
      {
        if (pointerAngle < 270) {
          pointerAngle += 3;
        }
      }
      else if (pointerAngle > 90) {
        pointerAngle -= 3;
      }
      // A press with the pointer above 90 sends a strength from 3 to 180 (a pointer at 180 sends
      // 90). The press flag is cleared whether or not a request went out.
      if (GameCanvas.keyPressed[5])
      {
        if (pointerAngle > 90) {
          if ((!spinRequested) && (pointerReady))
          {
            resultAngle = pointerAngle;
            RequestSender.getInstance().sendSpin(parentKind, resultAngle - 90);
            GameCanvas.showWaiting();
          }
        }
        GameCanvas.keyPressed[5] = false;
      }
    }
    super.handleInput();
  }
  
  /**
   * Another player's result is only shown on that player, if found, with stagger base paramInt2 +
   * 120. The local result starts the spin at speed 100 plus the strength, so a pointer at 180
   * gives 190 and a longer spin.
   */
  public final void onSpinResult(int paramInt1, int paramInt2, Vector paramVector)
  {
    if (paramInt1 != GameMidlet.localPlayer.netId)
    {
      Player player;
      if ((player = Globals.findPlayer(paramInt1)) == null) {
        return;
      }
      showRewards(paramVector, player, paramInt2 + 100 + 20);
    }
    else
    {
      centerCommand = waitButton;
      rewards = paramVector;
      spinTicks = (100 + (resultAngle - 90));
      spinRequested = true;
      GameCanvas.hideWaiting();
    }
  }
  
  /**
   * Paints over the parent's content in this order: rim ticks, revealed rewards, slot backings and
   * icons, the two-half base, the pointer and hub, particles, then super.paint.
   */
  public final void paint(Graphics paramGraphics)
  {
    parentScreen.paintContent(paramGraphics);
    int j = spinOffset / 20;
    for (int i = 0; i < slotCount; i++)
    {
      int k;
      // j is at most 359 and i × slotAngle at most 330, so one subtraction brings any sum below
      // 360.
      if ((k = j + i * slotAngle) > 360) {
        k -= 360;
      }
      if ((k >= 82) && (k <= 278))
      {
        int m = wheelRadius * MathUtil.cos(MathUtil.normalizeAngle(k)) >> 10;
        int n = -(wheelRadius * MathUtil.sin(MathUtil.normalizeAngle(k))) >> 10;
        paramGraphics.drawImage(wheelTick, wheelCenterPoint.x + m, wheelCenterPoint.y + n, 3);
      }
    }
    if (resultPhase) {
      for (int i = 0; i < rewards.size(); i++)
      {
        long l = System.currentTimeMillis() / 100L;
        // This is the same threshold update uses to mark a reward revealed.
        if (l - resultStartTime > (i + 1) * 5)
        {
          WheelReward reward = (WheelReward)rewards.elementAt(i);
          switch (reward.type)
          {
          case 1: 
            SpriteEntity item = ImageCache.getItem(reward.itemId);
            item.drawAt(paramGraphics, reward.x, reward.y, 3);
            GameCanvas.smallFont.drawString(paramGraphics, reward.label, reward.x - 17, reward.y - 7, 1);
            break;
          case 2: 
            GameCanvas.smallFont.drawString(paramGraphics, "xu", reward.x, reward.y - GameCanvas.smallFont.getHeight() / 2, 2);
            GameCanvas.smallFont.drawString(paramGraphics, new StringBuffer(String.valueOf(reward.coins)).toString(), reward.x - 17, reward.y - 8, 1);
            break;
          case 3: 
            GameCanvas.smallFont.drawString(paramGraphics, "xp", reward.x, reward.y - GameCanvas.smallFont.getHeight() / 2, 2);
            GameCanvas.smallFont.drawString(paramGraphics, new StringBuffer(String.valueOf(reward.exp)).toString(), reward.x - 17, reward.y - 8, 1);
            break;
          case 4: 
            GameCanvas.smallFont.drawString(paramGraphics, "lượng", reward.x, reward.y - GameCanvas.smallFont.getHeight() / 2, 2);
            GameCanvas.smallFont.drawString(paramGraphics, new StringBuffer(String.valueOf(reward.gold)).toString(), reward.x - 17, reward.y - 8, 1);
            break;
          default:
            break;
          }
        }
      }
    }
    int i2 = 0;
    for (int i = 0; i < slotCount; i++)
    {
      int k;
      if ((k = j + i * slotAngle) > 360) {
        k -= 360;
      }
      if ((k >= 82) && (k <= 278))
      {
        int i1 = wheelRadius * MathUtil.cos(MathUtil.normalizeAngle(k)) >> 10;
        int i3 = -(wheelRadius * MathUtil.sin(MathUtil.normalizeAngle(k))) >> 10;
        long l = System.currentTimeMillis() / 100L - resultStartTime;
        // In the result phase, slots in the 150..210 band lose their backing outside a time window
        // chosen by i2, which advances only when a backing is skipped; all other visible slots
        // always get their backing under the icon.
        if ((resultPhase) && (k >= 150) && (k <= 210) && ((l > (i2 + 1) * 5) || (l <= (i2 + 1) * 5 - 5))) {
          i2++;
        } else {
          paramGraphics.drawImage(wheelCenter, wheelCenterPoint.x + i1, wheelCenterPoint.y + i3, 3);
        }
        paramGraphics.drawImage(wheelIcon, wheelCenterPoint.x + i1, wheelCenterPoint.y + i3, 3);
      }
    }
    // Anchors 40 and 24 tie the right edge, with bottom or top, to the centre, so the 64×62 region
    // sits above it and its mirror (transform 1) sits below it.
    paramGraphics.drawRegion(wheelBase, 0, 0, 64, 62, 0, wheelCenterPoint.x, wheelCenterPoint.y, 40);
    paramGraphics.drawRegion(wheelBase, 0, 0, 64, 62, 1, wheelCenterPoint.x, wheelCenterPoint.y, 24);
    // pointer: a triangle from the tip to two base corners at right angles, plus a round hub
    int n = (wheelRadius / 3 + 2) * MathUtil.cos(MathUtil.normalizeAngle(pointerAngle)) >> 10;
    int i3 = -((wheelRadius / 3 + 2) * MathUtil.sin(MathUtil.normalizeAngle(pointerAngle))) >> 10;
    int i4;
    if ((i4 = pointerAngle + 90) > 360) {
      i4 -= 360;
    }
    int i5 = 6 * MathUtil.cos(MathUtil.normalizeAngle(i4)) >> 10;
    int i6 = -(6 * MathUtil.sin(MathUtil.normalizeAngle(i4))) >> 10;
    int i7;
    if ((i7 = pointerAngle - 90) < 0) {
      i7 += 360;
    }
    int i8 = 6 * MathUtil.cos(MathUtil.normalizeAngle(i7)) >> 10;
    int i21 = -(6 * MathUtil.sin(MathUtil.normalizeAngle(i7))) >> 10;
    paramGraphics.setColor(14483456);
    paramGraphics.fillTriangle(wheelCenterPoint.x + n, wheelCenterPoint.y + i3, wheelCenterPoint.x + i5, wheelCenterPoint.y + i6, wheelCenterPoint.x + i8, wheelCenterPoint.y + i21);
    paramGraphics.fillRoundRect(wheelCenterPoint.x - 6, wheelCenterPoint.y - 6, 12, 12, 12, 12);
    if (resultPhase || spinTicks > 0) {
      paintParticles(paramGraphics);
    }
    super.paint(paramGraphics);
  }
  
  /**
   * The frame index is age / 5, so ages 0 to 20 use frames 0 to 4.
   */
  private void paintParticles(Graphics paramGraphics)
  {
    for (int i = 0; i < particles.size(); i++)
    {
      Particle particle = (Particle)particles.elementAt(i);
      wheelSprite.drawFrame(particle.age / 5, ((Entity)particle).x, ((Entity)particle).y, 0, 3, paramGraphics);
    }
  }
  
  /**
   * Lets handleInput start raising the pointer; update clears pointerReady again when a result
   * phase begins.
   */
  static void setPointerReady(LuckyWheelScreen screen, boolean ready)
  {
    screen.pointerReady = true;
  }
  
  /**
   * Returns the screen this wheel was opened over.
   */
  static ListScreen getParentScreen(LuckyWheelScreen screen)
  {
    return screen.parentScreen;
  }
}
