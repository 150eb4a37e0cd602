/*
 * Runs one non-player character in a scene. The constructor picks its sprite, text and shop tables
 * by kind, and update is then called each frame with the graphics context and the player. Kind 0
 * only patrols back and forth. The other kinds react when the player's sprite overlaps theirs,
 * toggling a talking state together with the player's frozen flag. While talking, drawDialog types
 * each line out one character per call and advances on attack presses; kinds 2 and 3 then switch
 * to a shop run by drawShopItems, and kind 7 shows a pay-or-decline prompt. Input flags on the
 * player are cleared as they are consumed, so each press acts once.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

final class Npc
  extends Entity
{
  /**
   * Conversation stage. At 0 the dialogue is shown. drawDialog raises it when a conversation
   * finishes, which for kinds 2 and 3 opens the shop from then on. Kind 7 starts at 1 and moves to
   * 2 after paying, which hides its prompt.
   */
  private int progress;
  /**
   * True while a conversation or menu with this character is open; it is always flipped together
   * with player.frozen.
   */
  private boolean talking;
  /**
   * Typing state for the current message: its split lines, the visible character count, the line
   * index, and whether the line is fully shown.
   */
  private EnemyState dialog;
  private String[] messages;
  /**
   * Message currently fed to drawDialog; it must end in '\n', because only '\n'-terminated lines
   * are kept.
   */
  private String message;
  private int messageIndex;
  private TiledLayer itemGrid;
  private MenuPanel panel;
  /**
   * Index into titles and descriptions for the highlighted shop item, or the highlighted choice (0
   * or 1) for kind 7.
   */
  private int selected;
  private String[] titles;
  private String[] descriptions;
  /**
   * Number of update calls between sprite frame advances.
   */
  private int animFrames;
  private boolean facingRight = true;
  private int speed;
  /**
   * Spawn position of the sprite's top-left corner. The kind 0 sprite moves away from it, but x
   * stays fixed as the anchor of its patrol.
   */
  int x, y, frameCounter, kind;
  
  public Npc(Player2 player, int x, int groundY, int kind) throws IOException
  {
    this.kind = kind;
    this.resources = player.resources;
    // Each branch fixes the frame size for its own sheet; kind 0 also sets a walking speed, and
    // kinds 2 and 3 build item tables indexed like selected.
    if (kind == 0)
    {
      this.sprite = new Sprite(this.resources.getNpcDogImage(), 43, 23);
      this.speed = 2;
      this.animFrames = 4;
    }
    else if (kind == 1)
    {
      this.sprite = new Sprite(this.resources.getElderNpcImage(), 20, 32);
      this.messages = new String[1];
      // The text depends on whether maxStageReached is still below 21; kinds 4 and 6, and the
      // reply in drawDialog, use the same test.
      if (player.maxStageReached < 21) {
        this.messages[0] = "Ngôi làng của chúng ta đang bị bao vây bởi đám qủi dữ.\nNhưng ta tin con sẽ mang lại bình yên cho chúng ta.\nChúng ta sẽ giúp đỡ con khổ luyện.\n";
      } else {
        this.messages[0] = "Cám ơn con, Sasuke.Quái vật đã chạy hết rồi.\n";
      }
      this.message = this.messages[this.messageIndex];
      this.animFrames = 5;
    }
    else if (kind == 2)
    {
      this.sprite = new Sprite(this.resources.getSmithNpcImage(), 23, 35);
      this.messages = new String[1];
      this.messages[0] = "Ta hiện đang giữ một số bí kíp võ công. \n Chỉ những người vượt qua thử thách mới được học. \n Hiện giờ cậu chưa dùng được chúng đâu.\n";
      // Titles and descriptions start at index 1 to match the selection range 1 to 6 that update
      // passes to drawShopItems; index 0 stays null.
      this.itemGrid = this.resources.getItemRowLayer();
      this.panel = new MenuPanel(player);
      this.titles = new String[7];
      this.descriptions = new String[7];
      this.titles[1] = "PHONG TRẢM THUẬT";
      this.descriptions[1] = "Tay kiếm cần phải mạnh, chắc chắn và phải có đủ 1000G.";
      this.titles[2] = "HỎA THUẪN THUẬT";
      this.descriptions[2] = "Cậu chịu được nhiệt chứ, mang 1500G tới gặp ta để mua bí kíp.";
      this.titles[3] = "THỦY HỒI THUẬT";
      this.descriptions[3] = "Phải có bong bóng Cá ăn thịt và 2000G mới có thể học được chiêu này.";
      this.titles[4] = "BOM ";
      this.descriptions[4] = "Bom sát thương mạnh,giá 200G,chỉ mua được sau khi giết Qủy Gỗ. Đang có";
      this.titles[5] = "PHI ĐAO";
      this.descriptions[5] = "Giá 50G, trước hết phải đánh bại lợn rừng để chứng tỏ mình. Đang có";
      this.titles[6] = "PHI TIÊU";
      this.descriptions[6] = "Vũ khí thông dụng của Ninja, giá 10G. Đang có";
      this.message = this.messages[this.messageIndex];
      this.selected = 1;
      this.animFrames = 5;
    }
    else if (kind == 3)
    {
      this.sprite = new Sprite(this.resources.getNurseNpcImage(), 19, 32);
      this.messages = new String[1];
      this.messages[0] = "Nếu em cần thuốc chữa thương \nhãy tới gặp chị để mua, thuốc tốt lắm đó.\n";
      // Here the tables start at index 0, matching the range 0 to 5 that update passes for this
      // kind.
      this.itemGrid = this.resources.getItemAltLayer();
      this.panel = new MenuPanel(player);
      this.titles = new String[6];
      this.descriptions = new String[6];
      this.titles[0] = "THUỐC CỨU THƯƠNG";
      this.descriptions[0] = "Hồi phục 20% điểm sức khỏe, giá 100G. Đang có";
      this.titles[1] = "THUỐC NĂNG LƯỢNG";
      this.descriptions[1] = "Hồi phục 10% điểm pháp thuật, giá 50G. Đang có";
      this.titles[2] = "SÁCH SINH MỆNH";
      this.descriptions[2] = "Mua xong dùng luôn. Tăng 100 HP, giá 1000G";
      this.titles[3] = "SÁCH NĂNG LƯỢNG";
      this.descriptions[3] = "Mua xong dùng luôn. Tăng 20 MP, giá 1000G";
      this.titles[4] = "SÁCH SỨC MẠNH";
      this.descriptions[4] = "Mua xong dùng luôn. Tăng 1 Str, giá 1000G";
      this.titles[5] = "SÁCH PHÒNG THỦ";
      this.descriptions[5] = "Mua xong dùng luôn. Tăng 1 Def, giá 1000G";
      this.message = this.messages[this.messageIndex];
      this.selected = 0;
      this.animFrames = 5;
    }
    else if (kind == 4)
    {
      this.sprite = new Sprite(this.resources.getNpcOldLadyImage(), 23, 25);
      this.messages = new String[1];
      if (player.maxStageReached < 21) {
        this.messages[0] = "Ôi ngôi nhà của ta? Không ngờ chúng ta lại chịu tai nạn khủng khiếp thế này...\n";
      } else {
        this.messages[0] = "Làng ta đã bình yên rồi!\n";
      }
      this.message = this.messages[this.messageIndex];
      this.animFrames = 7;
    }
    else if (kind == 5)
    {
      this.sprite = new Sprite(this.resources.getNpcInjuredImage(), 30, 25);
      this.messages = new String[1];
      this.messages[0] = "Lũ quái vật thật là đáng ghét!\n";
      this.message = this.messages[this.messageIndex];
      this.animFrames = 5;
    }
    else if (kind == 6)
    {
      this.sprite = new Sprite(this.resources.getNpcBoyImage(), 20, 24);
      this.messages = new String[1];
      this.messages[0] = "Hu hu, con sợ quá mẹ ơi...\n";
      this.message = this.messages[this.messageIndex];
      this.animFrames = 2;
    }
    else if (kind == 7)
    {
      // Kind 7 reuses the smith's image but has no messages or item grid, so it never reaches
      // drawDialog or drawShopItems.
      this.sprite = new Sprite(this.resources.getSmithNpcImage(), 23, 35);
      this.panel = new MenuPanel(player);
      this.animFrames = 5;
      this.progress = 1;
    }
    this.x = x;
    // Subtracting the frame height puts the sprite's bottom edge on groundY.
    this.y = (groundY - this.sprite.getHeight());
    this.sprite.setPosition(this.x, this.y);
    // Inserted at index 1 of the player's layer manager, so it is drawn relative to the other
    // scene layers by that index.
    player.layerManager.insert(this.sprite, 1);
    this.dialog = new EnemyState();
    // Centring the reference pixel lets the TRANS_MIRROR flip used for kind 0 turn the sprite in
    // place.
    this.sprite.defineReferencePixel(this.sprite.getWidth() / 2, this.sprite.getHeight() / 2);
  }
  
  private void drawDialog(Graphics graphics, Player2 player)
  {
    // Called only while talking. Progress is never negative, so this check always passes.
    if (this.progress >= 0)
    {
      EnemyState state = this.dialog;
      String str = this.message;
      if (!state.done)
      {
        // The first call only splits the message into its '\n'-terminated lines
        state.done = true;
        int i = 0;
        // The first pass counts the '\n' characters to size the array. Any text after the last
        // '\n' is never stored.
        for (int j = 0; j < str.length(); j++) {
          if (str.charAt(j) == '\n') {
            i++;
          }
        }
        String[] lines = new String[i];
        int start = 0;
        int m = 0;
        for (int j = 0; j < str.length(); j++) {
          if (str.charAt(j) == '\n')
          {
            // Each line excludes its terminator. For example, "ab\ncd\n" gives "ab" and "cd".
            lines[m] = str.substring(start, j);
            m++;
            start = j + 1;
          }
        }
        state.messages = new String[i];
        for (int j = 0; j < state.messages.length; j++) {
          state.messages[j] = lines[j];
        }
      }
      else
      {
        // Box height: the line's pixel width divided by 120, times 16, plus 16, with a minimum of
        // 20. A 250-pixel line gives 2 × 16 + 16 = 48. A 50-pixel line gives 0 + 16 = 16, which is
        // raised to 20.
        int k = Math.max((FontRenderer.stringWidth(state.messages[state.lineIndex], 0, state.messages[state.lineIndex].length(), (byte)0) / 120 << 4) + 16, 20);
        graphics.setColor(255, 255, 255);
        // The box is anchored 50 pixels left of the NPC and sits just above its top, with the view
        // offset removed to get screen coordinates.
        graphics.fillRoundRect(this.x - player.viewX - 50, this.y - player.viewY - k, 125, k, 20, 20);
        // Reveals one more character per call. Once the count reaches the line length, the line is
        // marked complete.
        if (state.count < state.messages[state.lineIndex].length())
        {
          state.count += 1;
          FontRenderer.drawWrappedString(graphics, state.messages[state.lineIndex], 0, state.count, -16777216, (byte)0, (byte)0, this.x - player.viewX - 50 + 5, this.y - player.viewY + 2 - k, 123, k);
        }
        else
        {
          state.active = true;
        }
        if (state.active)
        {
          // When the line is complete, or was skipped to by a first press, the whole line is drawn
          // in one step.
          state.count = state.messages[state.lineIndex].length();
          FontRenderer.drawWrappedString(graphics, state.messages[state.lineIndex], 0, state.count, -16777216, (byte)0, (byte)0, this.x - player.viewX - 50 + 5, this.y - player.viewY + 2 - k, 123, k);
        }
      }
      // An attack press first completes a partly typed line. The next press moves to the following
      // line, and a press on the last line ends this message.
      if (player.attackPressed)
      {
        player.attackPressed = false;
        if (!this.dialog.active)
        {
          this.dialog.active = true;
        }
        else if (this.dialog.lineIndex < this.dialog.messages.length - 1)
        {
          this.dialog.lineIndex += 1;
          this.dialog.active = false;
          this.dialog.count = 0;
        }
        else
        {
          this.dialog.reset();
          // Moves on to the next message only from index 0 and only if another message exists.
          // Otherwise the conversation counts as finished.
          if ((this.messageIndex == 0) && (this.messageIndex < this.messages.length - 1))
          {
            this.messageIndex += 1;
            this.message = this.messages[this.messageIndex];
          }
          else
          {
            this.progress += 1;
            String str1 = "";
            // For shop keepers, raising progress to 1 is enough: talking stays true, so the next
            // update draws the shop instead of the dialogue.
            if ((this.kind == 2) || (this.kind == 3)) {
              return;
            }
            if (this.kind == 1)
            {
              if (player.maxStageReached < 21) {
                str1 = "Con rõ rồi thưa trưởng làng./";
              } else {
                str1 = "Cám ơn ông đã khen. Đấy là việc cháu phải làm mà./";
              }
            }
            else if (this.kind == 4)
            {
              if (player.maxStageReached < 21) {
                str1 = "Bà đừng lo, làng của chúng ta sẽ không làm sao đâu./";
              } else {
                str1 = "Mọi người sẽ cùng xây dựng lại làng./";
              }
            }
            else if (this.kind == 5) {
              str1 = "Vết thương của bác có đau không?/";
            } else if (this.kind == 6) {
              if (player.maxStageReached < 21) {
                str1 = "Em bé đừng khóc nữa, anh sẽ đuổi hết bọn quái vật đi./";
              } else {
                str1 = "Ngoan nào. Bọn quái vật đã chạy hết rồi./";
              }
            }
            // Other kinds hand a reply line to the player and close the conversation, toggling
            // talking and frozen back.
            player.setDialog(str1);
            player.speechShown = true;
            this.talking = (!this.talking);
            player.frozen = (!player.frozen);
          }
        }
      }
    }
  }
  
  private void drawShopItems(Graphics graphics, Player2 player, int minIndex, int maxIndex)
  {
    byte b;
    // Direction flags are cleared here, so each press moves the highlight one step, clamped to
    // minIndex..maxIndex.
    if (player.movingRight)
    {
      player.movingRight = false;
      if (this.selected < maxIndex) {
        this.selected += 1;
      }
    }
    if (player.movingLeft)
    {
      player.movingLeft = false;
      if (this.selected > minIndex) {
        this.selected -= 1;
      }
    }
    if (this.kind == 2)
    {
      if (player.attackPressed)
      {
        player.attackPressed = false;
        // Items 1 to 3 are one-time purchases. Each needs a storyProgress[0] threshold (2, 4 and 3
        // in turn), enough of stats[2], and a negative inventory entry meaning not yet owned;
        // buying sets the entry to 1.
        if (this.selected < 4)
        {
          if (this.selected == 1)
          {
            if ((player.storyProgress[0] >= 2) && (player.stats[2] >= 1000) && (player.inventory[1] < 0))
            {
              player.stats[2] -= 1000;
              player.inventory[1] = 1;
            }
          }
          else if (this.selected == 2)
          {
            if ((player.storyProgress[0] >= 4) && (player.stats[2] >= 1500) && (player.inventory[2] < 0))
            {
              player.stats[2] -= 1500;
              player.inventory[2] = 1;
            }
          }
          else if ((this.selected == 3) && (player.storyProgress[0] >= 3) && (player.stats[2] >= 2000) && (player.inventory[3] < 0))
          {
            player.stats[2] -= 2000;
            player.inventory[3] = 1;
          }
        }
        else if (this.selected == 4)
        {
          // Items 4 and 5 are sold only once their inventory entry is non-negative, and only while
          // the count is below 120.
          if ((player.inventory[4] >= 0) && (player.stats[2] >= 200) && (player.inventory[4] < 120))
          {
            player.stats[2] -= 200;
            player.inventory[4] += 1;
          }
        }
        else if (this.selected == 5)
        {
          if ((player.inventory[5] >= 0) && (player.stats[2] >= 50) && (player.inventory[5] < 120))
          {
            player.stats[2] -= 50;
            player.inventory[5] += 1;
          }
        }
        else if ((this.selected == 6) && (player.inventory[6] < 99) && (player.stats[2] >= 10) && (player.inventory[6] < 120))
        {
          player.stats[2] -= 10;
          player.inventory[6] += 1;
        }
      }
      // (viewWidth - 120) / 2 centres a 120-pixel panel. For example, viewWidth 240 gives x = 60.
      // The vertical centre also leaves out groundOffset.
      FontRenderer.drawWrappedString(graphics, this.titles[this.selected], 0, 100, -1, (byte)1, (byte)1, (player.viewWidth - 120) / 2, (player.viewHeight - player.groundOffset - 120) / 2 + 5, 128, 20);
      if (this.selected < 4) {
        if (player.inventory[this.selected] == 1) {
          // This overwrites the stored description for the rest of this Npc's life, so the price
          // text is not shown again.
          this.descriptions[this.selected] = "Ngươi đã học chiêu này rồi";
        }
      }
      if (this.selected >= 4)
      {
        // Items not yet unlocked have negative counts, which are shown as 0.
        if ((b = player.inventory[this.selected]) < 0) {
          b = 0;
        }
        FontRenderer.drawWrappedString(graphics, this.descriptions[this.selected] + " " + b, 0, 100, -1, (byte)1, (byte)0, (player.viewWidth - 120) / 2 + 10, (player.viewHeight - player.groundOffset - 120) / 2 + this.itemGrid.getHeight() + 30, 108, 128);
      }
      else
      {
        FontRenderer.drawWrappedString(graphics, this.descriptions[this.selected], 0, 100, -1, (byte)1, (byte)0, (player.viewWidth - 120) / 2 + 10, (player.viewHeight - player.groundOffset - 120) / 2 + this.itemGrid.getHeight() + 30, 108, 128);
      }
    }
    else
    {
      if (player.attackPressed)
      {
        player.attackPressed = false;
        // Items 0 and 1 are stocked in itemCounts with a cap of 99. Items 2 to 5 cost 1000 each,
        // are applied at once to stats[3] to stats[6], and have no cap.
        if (this.selected == 0)
        {
          if ((player.itemCounts[this.selected] < 99) && (player.stats[2] >= 100))
          {
            player.stats[2] -= 100;
            player.itemCounts[this.selected] += 1;
          }
        }
        else if (this.selected == 1)
        {
          if ((player.itemCounts[this.selected] < 99) && (player.stats[2] >= 50))
          {
            player.stats[2] -= 50;
            player.itemCounts[this.selected] += 1;
          }
        }
        else if (this.selected == 2)
        {
          if (player.stats[2] >= 1000)
          {
            player.stats[2] -= 1000;
            player.stats[3] += 100;
          }
        }
        else if (this.selected == 3)
        {
          if (player.stats[2] >= 1000)
          {
            player.stats[2] -= 1000;
            player.stats[4] += 20;
          }
        }
        else if (this.selected == 4)
        {
          if (player.stats[2] >= 1000)
          {
            player.stats[2] -= 1000;
            player.stats[5] += 1;
          }
        }
        else if ((this.selected == 5) && (player.stats[2] >= 1000))
        {
          player.stats[2] -= 1000;
          player.stats[6] += 1;
        }
      }
      FontRenderer.drawWrappedString(graphics, this.titles[this.selected], 0, 100, -1, (byte)1, (byte)1, (player.viewWidth - 120) / 2, (player.viewHeight - player.groundOffset - 120) / 2 + 5, 128, 20);
      // Only the two stocked items show their current count after the description.
      if ((this.selected == 0) || (this.selected == 1)) {
        FontRenderer.drawWrappedString(graphics, this.descriptions[this.selected] + " " + player.itemCounts[this.selected], 0, 100, -1, (byte)1, (byte)0, (player.viewWidth - 120) / 2 + 10, (player.viewHeight - player.groundOffset - 120) / 2 + this.itemGrid.getHeight() + 30, 108, 128);
      } else {
        FontRenderer.drawWrappedString(graphics, this.descriptions[this.selected], 0, 100, -1, (byte)1, (byte)0, (player.viewWidth - 120) / 2 + 10, (player.viewHeight - player.groundOffset - 120) / 2 + this.itemGrid.getHeight() + 30, 108, 128);
      }
    }
  }
  
  public final void update(Graphics graphics, Player2 player)
  {
    // The frame advances once every animFrames calls. With 4, the counter runs 1, 2, 3, 4 and the
    // fifth call steps the frame and restarts it.
    if (this.frameCounter == this.animFrames)
    {
      this.frameCounter = 0;
      this.sprite.nextFrame();
    }
    this.frameCounter += 1;
    if (this.kind == 0)
    {
      // The dog patrols around x. It turns back once its right edge is more than 64 pixels past x:
      // with width 43 and speed 2, that happens when the offset reaches 22, because 22 + 43 = 65.
      // It turns again once it is more than 30 pixels left of x.
      if (this.facingRight)
      {
        if (this.sprite.getX() - this.x + this.sprite.getWidth() > 64)
        {
          this.facingRight = false;
          this.sprite.setTransform(Sprite.TRANS_MIRROR);
        }
        else
        {
          this.sprite.move(this.speed, 0);
        }
      }
      else if (this.x - this.sprite.getX() > 30)
      {
        this.facingRight = true;
        this.sprite.setTransform(Sprite.TRANS_NONE);
      }
      else
      {
        this.sprite.move(-this.speed, 0);
      }
    }
    else if ((player.playerSprite.collidesWith(this.sprite, false)) || (this.talking))
    {
      if (player.confirmPressed)
      {
        player.confirmPressed = false;
        player.attackPressed = false;
        // Confirm always opens a conversation. It closes one only when the current line is fully
        // shown or progress is past 0, so a half-typed line cannot be dismissed this way.
        if ((!this.talking) || ((this.talking) && (this.dialog.active)) || ((this.talking) && (this.progress > 0)))
        {
          this.talking = (!this.talking);
          player.frozen = (!player.frozen);
          // Resetting here makes the next drawDialog call split the current message again.
          this.dialog.reset();
        }
      }
      // When idle but overlapping, only the talk prompt is drawn, and nothing else runs this
      // frame.
      if (!this.talking)
      {
        FontRenderer.drawString(graphics, "Nói", 0, 100, -1, (byte)1, player.viewWidth - 50, player.viewHeight - 15);
        return;
      }
      FontRenderer.drawString(graphics, "OK", 0, 100, -1, (byte)1, player.viewWidth / 2, player.viewHeight - 15);
      FontRenderer.drawString(graphics, "Bỏ Qua", 0, 100, -1, (byte)1, player.viewWidth - 50, player.viewHeight - 15);
      if (this.kind == 1) {
        drawDialog(graphics, player);
      } else if (this.kind == 2) {
        if (this.progress == 0)
        {
          drawDialog(graphics, player);
        }
        else
        {
          this.panel.paintFrame(graphics, (player.viewWidth - 120) / 2, (player.viewHeight - player.groundOffset - 120) / 2, 128, 128);
          this.itemGrid.setPosition((player.viewWidth - 120) / 2 + 15, (player.viewHeight - player.groundOffset - 120) / 2 + 25);
          this.itemGrid.paint(graphics);
          drawShopItems(graphics, player, 1, 6);
          graphics.setColor(-65536);
          // Because the smith's items start at index 1, the highlight is shifted left by one cell.
          graphics.drawRect(this.itemGrid.getX() + (this.selected - 1) * this.itemGrid.getCellWidth(), this.itemGrid.getY(), this.itemGrid.getCellWidth(), this.itemGrid.getCellHeight());
        }
      } else if (this.kind == 3) {
        if (this.progress == 0)
        {
          drawDialog(graphics, player);
        }
        else
        {
          this.panel.paintFrame(graphics, (player.viewWidth - 120) / 2, (player.viewHeight - player.groundOffset - 120) / 2, 128, 128);
          this.itemGrid.setPosition((player.viewWidth - 120) / 2 + 15, (player.viewHeight - player.groundOffset - 120) / 2 + 25);
          this.itemGrid.paint(graphics);
          drawShopItems(graphics, player, 0, 5);
          graphics.setColor(-65536);
          graphics.drawRect(this.itemGrid.getX() + this.selected * this.itemGrid.getCellWidth(), this.itemGrid.getY(), this.itemGrid.getCellWidth(), this.itemGrid.getCellHeight());
        }
      } else if ((this.kind == 4) || (this.kind == 5) || (this.kind == 6)) {
        drawDialog(graphics, player);
      } else if (this.kind == 7) {
        if (this.progress <= 1)
        {
          // pendingLand and jumpPressed move the choice down and up between 0 and 1; they are read
          // here but not cleared.
          if (player.pendingLand)
          {
            if (this.selected < 1) {
              this.selected += 1;
            }
          }
          else if ((player.jumpPressed) && (this.selected > 0)) {
            this.selected -= 1;
          }
          if (player.attackPressed)
          {
            player.attackPressed = false;
            if (this.selected == 0)
            {
              // Setting confirmPressed makes the next update close the prompt through the toggle
              // above, since progress is already past 0 for this kind.
              player.confirmPressed = true;
            }
            else if ((this.selected == 1) && (player.stats[2] >= 300))
            {
              player.stats[2] -= 300;
              // Progress 2 stops this prompt from being drawn again. The Effect is added to the
              // player's entity list a fixed offset from the NPC.
              this.progress = 2;
              player.confirmPressed = true;
              try
              {
                player.entities.addElement(new Effect(player, this.x + 55, this.y + 32 - 5, 1));
              }
              catch (IOException e)
              {
                e.printStackTrace();
              }
            }
          }
          int i = (player.viewHeight - player.groundOffset - 120) / 2;
          this.panel.paintFrame(graphics, (player.viewWidth - 120) / 2, i, 128, 128);
          FontRenderer.drawWrappedString(graphics, "Phía trước không có đường đi. Để mở đường cậu phải đóng góp 300G", 0, 100, -1, (byte)1, (byte)1, (player.viewWidth - 120) / 2 + 10, i + 5, 112, 120);
          FontRenderer.drawWrappedString(graphics, "1.Không đóng góp!\n2.Đóng góp!", 0, 100, -1, (byte)1, (byte)0, (player.viewWidth - 120) / 2 + 20, i + 70, 120, 128);
          Image image = null;
          try
          {
            // The pointer image is loaded again on each frame the prompt is drawn.
            image = Image.createImage("/Menu/mapPoint.png");
          }
          catch (IOException e)
          {
            e.printStackTrace();
          }
          Sprite pointer;
          (pointer = new Sprite(image)).setPosition(65, i + 75 + (this.selected << 4));
          pointer.paint(graphics);
        }
      }
    }
  }
}
