/*
 * Drives a hazard whose behaviour is chosen by type: type 1 drops ever faster until it passes
 * below the map, and type 2 rises from its base, flips at the peak, falls back and then rests
 * before repeating. The constructor puts the sprite at the front of the player's layer manager,
 * and update runs once per frame. On contact, update switches the player to the hurt image and
 * takes 100 health for type 1 or 600 for type 2.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

final class EnemySprite extends Entity {

  /**
   * Counts down from bobRange through zero to -bobRange during a leap; its sign gives the
   * direction and its size the step.
   */
  private int bobTimer;
  private int bobRange;
  int startX, baseY, timer;

  public EnemySprite(Player2 player, int startX, int y, int type) throws IOException {
    resources = player.resources;
    this.type = type;
    if (type == 1) {
      sprite = new Sprite(resources.getTrapSnakeImage(), 14, 24);
    } else if (type == 2) {
      sprite = new Sprite(resources.getFireStoneImage(), 20, 45);
      sprite.setFrameSequence(resources.frameSeq56);
      Random random = new Random();
      // Leap height differs per instance, since bobRange is 12 to 15.
      bobRange = random.nextInt(4) + 12;
      bobTimer = bobRange;
    }
    this.startX = startX;
    // baseY places the sprite's bottom edge on y.
    baseY = y - sprite.getHeight();

    player.layerManager.insert(sprite, 0);
    sprite.setPosition(this.startX, baseY);
    sprite.defineReferencePixel(sprite.getWidth() / 2, sprite.getHeight() / 2);
  }

  // Type 1 keeps falling; type 2 leaps up, flips, falls back and then rests a while.
  public final void update(Graphics graphics, Player2 player) {
    Player2 target = player;
    EnemySprite self = this;
    if (self.type == 1) {
      Player2 hero = target;
      EnemySprite enemy = self;

      if (enemy.sprite.getY() > hero.map.getY() + hero.map.getHeight())
        enemy.finished = true;

      enemy.sprite.nextFrame();
      // Speed caps at 8, so the drop is 2, 4, ... 16 px per frame and then a steady 16.
      if (enemy.timer < 8)
        ++enemy.timer;

      enemy.sprite.move(0, 2 * enemy.timer);
      // A hit lands only when the player is neither in knockback nor charging; raising
      // knockbackTimer blocks repeat hits on the following frames.
      if (enemy.sprite.collidesWith(hero.playerSprite, false))
        if (hero.knockbackTimer == 0)
          if (hero.chargeState == 0) {
            int oldX = hero.playerSprite.getRefPixelX();
            try {
              hero.playerSprite.setImage(enemy.resources.getHurtImage(), 30, 41);
            } catch (IOException e) {
              e.printStackTrace();
            }
            // Swapping to the 30x41 hurt frames can move the reference pixel, so this restores its
            // old X and the player does not jump sideways.
            hero.playerSprite.move(oldX - hero.playerSprite.getRefPixelX(), 0);
            hero.fallen = true;
            hero.verticalSpeed = 0;
            hero.resetPending = true;
            ++hero.knockbackTimer;
            hero.health -= 100;
            hero.textPopups.addElement(new Effect2(enemy.sprite.getX(), enemy.sprite.getY(), String.valueOf(100), -1));
          }
    } else {
      Player2 hero = target;
      EnemySprite enemy = self;
      // timer 0 means leaping, and a positive timer counts rest frames.
      if (enemy.timer <= 0) {
        enemy.bobTimer--;
        enemy.sprite.nextFrame();
        if (enemy.bobTimer == 0)
          enemy.sprite.setTransform(Sprite.TRANS_ROT180);
        // With bobRange 12 the steps are 22, 20, ... 2 px up, 0 at the flip, then 2 ... 24 px
        // down; the reset below snaps the sprite back to its base either way.
        enemy.sprite.move(0, -2 * enemy.bobTimer);
        if (enemy.bobTimer == -enemy.bobRange) {
          enemy.bobTimer = enemy.bobRange;
          enemy.sprite.setTransform(Sprite.TRANS_NONE);
          enemy.sprite.setPosition(enemy.startX, enemy.baseY);
          ++enemy.timer;
        }
        if (enemy.sprite.collidesWith(hero.playerSprite, false))
          if (hero.knockbackTimer == 0)
            if (hero.chargeState == 0) {
              int oldX = hero.playerSprite.getRefPixelX();
              try {
                hero.playerSprite.setImage(enemy.resources.getHurtImage(), 30, 41);
              } catch (IOException e) {
                e.printStackTrace();
              }
              hero.playerSprite.move(oldX - hero.playerSprite.getRefPixelX(), 0);
              hero.fallen = true;
              hero.verticalSpeed = 0;
              hero.resetPending = true;
              ++hero.knockbackTimer;
              hero.health -= 600;
              hero.textPopups.addElement(new Effect2(enemy.sprite.getX(), enemy.sprite.getY(), String.valueOf(600), -1));
            }
      } else {
        EnemySprite waiting = self;
        // Starting from 1, the rest lasts 19 updates until timer reaches 20 and is cleared, so the
        // next update leaps again.
        ++waiting.timer;
        if (waiting.timer < 20)
          return;

        waiting.timer = 0;
      }
    }
  }
}
