/*
 * Places a quest scroll on its stage and runs a kill-count quest tied to it. Touching the scroll
 * locks the player's input and shows the quest text. Confirm hides the scroll and accepts the
 * quest, after which each update counts matching enemies on the frame their deathTimer is 1 and
 * draws a counter bar. Reaching the target resets the progress, advances storyProgress[0], sets a
 * dialog and shows a completion panel, which the attack key dismisses, finishing the entity. In
 * the player's storyProgress, index 1 flags an accepted quest and index 2 holds the running count.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

final class QuestSprite extends Entity {

  private int screenWidth;

  private int screenHeight;

  /**
   * Level the scroll belongs to, taken from the player's levelId at construction.
   */
  private int stage;

  private String message;

  private MenuPanel panel;

  /**
   * Set once the quest is accepted; from then on update runs the counter branch instead of the
   * scroll branch.
   */
  private boolean triggered;

  /**
   * Set when the kill target is reached; update then shows only the completion panel until the
   * attack key is pressed.
   */
  private boolean completed;

  int startX, baseY;

  public QuestSprite(Player2 player, int startX, int y, int type) throws IOException {
    QuestSprite me = this;
    me.type = type;
    me.stage = player.levelId;
    me.resources = player.resources;
    me.sprite = new Sprite(me.resources.getQuestScrollImage(), 22, 22);
    me.sprite.setFrameSequence(me.resources.frameSeq18);
    me.startX = startX;
    // baseY puts the sprite's bottom edge on y.
    me.baseY = y - me.sprite.getHeight();
    me.sprite.setPosition(me.startX, me.baseY);
    player.layerManager.insert(me.sprite, 0);
    me.sprite.defineReferencePixel(me.sprite.getWidth() / 2, me.sprite.getHeight() / 2);

    me.panel = new MenuPanel(player);
    me.screenWidth = player.viewWidth;
    me.screenHeight = player.viewHeight;

    // Types outside 1 to 4 leave message null.
    if (me.type == 1)
      me.message = "Sau tiêu diệt đủ 5 con ong vàng, cơ th\u1EC3 s\u1EBD tr\u1EDF n\u00EAn nhẹ nh\u00E0ng v\u00E0 nhảy cao hơn.";
    else if (me.type == 2)
      me.message = "Nếu cứ m\u00E3i né tránh nguy hi\u1EC3m thì su\u1ED1t đời đừng mong tiến bộ .";
    else if (me.type == 3)
      me.message = "Lối đi chỉ hiện ra khi đàn cá \u0111\u00E3 nhường đường. Di chuyển nhanh để quấy nhiễu chúng.";
    else if (me.type == 4)
      me.message = "Trâu lửa rất đáng sợ. Ph\u1EA3i tập ch\u1ECBu đựng với sức nóng \u1EDF \u0111\u00E2y mới có cách th\u1EAFng nó.";

    // A quest already in progress skips the scroll and goes straight to counting.
    if (player.storyProgress[1] > 0) {
      me.sprite.setVisible(false);
      me.triggered = true;
    }
  }

  private void drawBoarCounter(Graphics graphics, Player2 player) {
    Graphics g = graphics;
    Player2 hero = player;
    QuestSprite me = this;
    for (int i = 0; i < hero.enemies.size(); ++i) {
      Enemy enemy = (Enemy) hero.enemies.elementAt(i);
      // Counts only enemies of type 3 and kind 1, each on the update where its deathTimer is 1.
      if (enemy.type == 3) {
        if (enemy.kind == 1)
          if (enemy.deathTimer == 1) {
            ++hero.storyProgress[2];
            // At 10 the count and the active flag reset and storyProgress[0] advances; input stays
            // locked until the completion panel is dismissed.
            if (hero.storyProgress[2] == 10) {
              me.completed = true;
              hero.storyProgress[1] = 0;
              ++hero.storyProgress[0];
              hero.storyProgress[2] = 0;
              hero.inputLocked = true;
              hero.setDialog("\u0110\u00E1m lợn rừng đ\u00E3 bị tiêu diệt, mình đ\u00E3 thấy cửa đi tiếp rồi./\u0110ường kiếm cũng trở n\u00EAn m\u1EA1nh mẽ,có thể về l\u00E0ng học tuyệt chiêu m\u1EDBi./");
              try {
                // Spawns an Effect at fixed map coordinates once the target is met.
                hero.entities.addElement(new Effect(hero, 2496, 192, 1));
              } catch (IOException e) {
                e.printStackTrace();
              }
            }
          }
      }
    }
    g.setColor(0xFF000000);
    // The counter is drawn on a black 15 px bar across the top of the screen.
    g.fillRect(0, 0, me.screenWidth, 15);
    String counter = hero.storyProgress[2] + "/10 lợn rừng";
    FontRenderer.drawWrappedString(g, counter, 0, 100, 0xFFFFFFFF, (byte) 1, (byte) 0,
        me.screenWidth / 2 - 20, 0, me.screenWidth, 20);
  }

  private void drawFishCounter(Graphics graphics, Player2 player) {
    Graphics g = graphics;
    Player2 hero = player;
    QuestSprite me = this;
    for (int i = 0; i < hero.enemies.size(); ++i) {
      Enemy enemy = (Enemy) hero.enemies.elementAt(i);
      // Any kind of type 4 enemy counts here, unlike the other counters, which also check kind.
      if (enemy.type == 4) {
        if (enemy.deathTimer == 1) {
          ++hero.storyProgress[2];
          if (hero.storyProgress[2] == 30) {
            me.completed = true;
            hero.storyProgress[1] = 0;
            ++hero.storyProgress[0];
            hero.storyProgress[2] = 0;
            hero.inputLocked = true;
            hero.setDialog("Lối ra đã hiện \u1EDF cu\u1ED1i con \u0111\u01B0\u1EDDng./S\u1EAFp t\u1EDBi s\u1EBD là m\u1ED9t h\u00E0nh tr\u00ECnh v\u01B0\u1EE3t s\u00F4ng nguy hiểm./");
            try {
              hero.entities.addElement(new Effect(hero, 2144, 192, 1));
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        }
      }
    }
    g.setColor(0xFF000000);
    g.fillRect(0, 0, me.screenWidth, 15);
    String counter = hero.storyProgress[2] + "/30 con cá";
    FontRenderer.drawWrappedString(g, counter, 0, 100, 0xFFFFFFFF, (byte) 1, (byte) 0,
        me.screenWidth / 2 - 20, 0, me.screenWidth, 20);
  }

  private void drawFireCounter(Graphics graphics, Player2 player) {
    Graphics g = graphics;
    Player2 hero = player;
    QuestSprite me = this;
    for (int i = 0; i < hero.enemies.size(); ++i) {
      Enemy enemy = (Enemy) hero.enemies.elementAt(i);
      if (enemy.type == 2) {
        // Counts type 2 enemies of kind 4 up to 40; the same type with kind 2 feeds the type 1
        // quest instead.
        if (enemy.kind == 4)
          if (enemy.deathTimer == 1) {
            ++hero.storyProgress[2];
            if (hero.storyProgress[2] == 40) {
              me.completed = true;
              hero.storyProgress[1] = 0;
              ++hero.storyProgress[0];
              hero.storyProgress[2] = 0;
              hero.inputLocked = true;
              hero.setDialog("Khả năng chịu đựng sức nóng \u0111\u00E3 tăng đ\u00E1ng kể./\u0110\u00E3 có thể về l\u00E0ng học cách sử dụng khi\u00EAn l\u1EEDa./");
              try {
                hero.entities.addElement(new Effect(hero, 2144, 192, 1));
              } catch (IOException e) {
                e.printStackTrace();
              }
            }
          }
      }
    }
    g.setColor(0xFF000000);
    g.fillRect(0, 0, me.screenWidth, 15);
    String counter = hero.storyProgress[2] + "/40 lửa ma tr\u01A1i";
    FontRenderer.drawWrappedString(g, counter, 0, 100, 0xFFFFFFFF, (byte) 1, (byte) 0,
        me.screenWidth / 2 - 20, 0, me.screenWidth, 20);
  }

  public final void update(Graphics graphics, Player2 player) {
    QuestSprite me = this;
    Graphics g = graphics;
    Player2 owner = player;
    if (me.completed) {
      // The 120x40 panel is centred in the area above a 64 px bottom strip, e.g. a screen height
      // of 320 gives y = (320 - 104) / 2 = 108.
      me.panel.paintFrame(g, (me.screenWidth - 120) / 2, (me.screenHeight - 64 - 40) / 2, 120, 40);
      FontRenderer.drawWrappedString(g, "NHIỆM VỤ \n HOÀN THÀNH", 0, 100, 0xFFFFFFFF, (byte) 1, (byte) 1,
          (me.screenWidth - 120) / 2 + 5, (me.screenHeight - 64 - 40) / 2 + 5, 110, 30);
      FontRenderer.drawString(g, "OK", 0, 100, 0xFFFFFFFF, (byte) 1, owner.viewWidth / 2,
          owner.viewHeight - 15);
      // Only the attack key closes this panel; doing so unlocks input and finishes the entity.
      if (owner.attackPressed) {
        owner.attackPressed = false;
        owner.inputLocked = false;
        me.finished = true;
        owner.speechShown = true;
      }
    } else {
      // Before acceptance the scroll shows only on its own stage; inserting it again at index 0
      // each frame keeps it at the front of the layers.
      if (!me.triggered)
        if (me.stage != owner.levelId)
          me.sprite.setVisible(false);
        else {
          me.sprite.setVisible(true);
          owner.layerManager.insert(me.sprite, 0);
        }
      if (me.sprite.isVisible()) {
        me.sprite.nextFrame();
        // Touching the scroll while input is free locks input, marks the quest active in
        // storyProgress[1] and sets triggered, so the touch fires once.
        if (owner.playerSprite.collidesWith(me.sprite, false))
          if (!owner.inputLocked) {
            owner.inputLocked = true;
            owner.storyProgress[1] = 1;
            me.triggered = true;
          }
        // Confirm accepts the quest: the scroll is hidden and removed, so later updates take the
        // triggered branch, and types 2 to 4 also queue a follow-up dialog.
        if (owner.confirmPressed) {
          owner.confirmPressed = false;
          owner.inputLocked = false;
          me.sprite.setVisible(false);
          owner.layerManager.remove(me.sprite);
          if (me.type == 2) {
            owner.setDialog("Hoàn th\u00E0nh nhiệm vụ có thể học PHONG TR\u1EA2M THUẬT./Sasuke:Trong l\u00E0ng có nhiều người bị đám lợn n\u00E0y l\u00E0m trọng th\u01B0\u01A1ng.../ Hừ, đ\u00E3 vậy ta sẽ dùng bọn nó để luyện kiếm ./");
            owner.messageShown = true;
          }
          if (me.type == 3) {
            owner.setDialog("Hoàn th\u00E0nh nhiệm vụ có thể học THỦY H\u1ED2I THUẬT./Sasuke:Bong bóng của lo\u00E0i c\u00E1 \u00E1c n\u00E0y rất lạ./Có lẽ mang chúng về l\u00E0ng có thể l\u00E0m thuốc./");
            owner.messageShown = true;
          }
          if (me.type == 4) {
            owner.setDialog("Hoàn th\u00E0nh nhiệm vụ có thể học HỎA THUẪN THUẬT./");
            owner.messageShown = true;
          }
          return;
        }
        // While input is locked, the quest text is shown in a 120x90 panel centred above the
        // bottom strip.
        if (owner.inputLocked) {
          FontRenderer.drawString(g, "OK", 0, 100, 0xFFFFFFFF, (byte) 1, me.screenWidth - 50,
              me.screenHeight - 15);
          me.panel.paintFrame(g, (me.screenWidth - 120) / 2, (me.screenHeight - 64 - 90) / 2, 120, 90);
          FontRenderer.drawWrappedString(g, me.message, 0, 100, 0xFFFFFFFF, (byte) 1, (byte) 1,
              (me.screenWidth - 120) / 2 + 5, (me.screenHeight - 64 - 90) / 2 + 5, 110, 80);
        }
      } else if (me.triggered) {
        // Type 1 counts type 2 enemies of kind 2 up to 5 inline, with no Effect spawned.
        if (me.type == 1) {
          Player2 hero = owner;
          Graphics screen = graphics;
          QuestSprite quest = me;
          for (int i = 0; i < hero.enemies.size(); ++i) {
            Enemy enemy = (Enemy) hero.enemies.elementAt(i);
            if (enemy.type == 2) {
              if (enemy.kind == 2)
                if (enemy.deathTimer == 1) {
                  ++hero.storyProgress[2];
                  if (hero.storyProgress[2] == 5) {
                    quest.completed = true;
                    hero.storyProgress[1] = 0;
                    ++hero.storyProgress[0];
                    hero.storyProgress[2] = 0;
                    hero.inputLocked = true;
                    hero.setDialog("Sasuke: Mình đ\u00E3 học xong thuật khinh c\u00F4ng rồi./Nh\u01B0ng tốt nhất vẫn phải cẩn thận.Đ\u00E1m ong n\u00E0y rất nguy hiểm./");
                  }
                }
            }
          }
          screen.setColor(0xFF000000);
          screen.fillRect(0, 0, quest.screenWidth, 15);
          String counter = hero.storyProgress[2] + "/5 con ong";
          FontRenderer.drawWrappedString(screen, counter, 0, 100, 0xFFFFFFFF, (byte) 1, (byte) 0,
              quest.screenWidth / 2 - 20, 0, quest.screenWidth, 20);
          return;
        }
        if (me.type == 2) {
          me.drawBoarCounter(g, owner);
          return;
        }
        if (me.type == 3) {
          me.drawFishCounter(g, owner);
          return;
        }
        if (me.type == 4)
          me.drawFireCounter(g, owner);
      }
    }
  }
}
