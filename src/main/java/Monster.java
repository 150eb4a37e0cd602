/*
 * Runs one boss tick by tick: update first advances its missiles, then plays either a death blink
 * or one step of a vertical attack cycle. In the cycle the boss sinks below the map, spawns up to
 * three missiles, rises back to the home position captured in the constructor, shows an attack
 * frame and pauses before repeating.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

final class Monster extends Enemy {
  private Vector missiles = new Vector();
  LayerManager layerManager;
  boolean attacking = true;
  boolean spawnPending = true;
  private boolean movingDown = true;
  private int blinkCount;
  private int pauseTicks;

  public Monster(Player2 player2, int loc_x, int loc_y) throws IOException {
    this.type = -2;
    this.resources = player2.resources;
    this.layerManager = player2.layerManager;
    this.map = player2.map;
    this.tileTypes = player2.tileTypes;
    this.tileWidth = player2.tileWidth;
    this.tileHeight = player2.tileHeight;
    this.effects = player2.effects;
    this.moveFrames = new int[]{0, 0, 1, 1, 2, 2, 3, 3};
    this.attackFrames = new int[]{5};
    this.hurtFrames = new int[]{4};
    
    this.sprite = new Sprite(this.resources.getBossOctopusImage(), 60, 40);
    this.maxHealth = 9000;
    this.damage = 70;
    this.reward = 80;
    this.health = this.maxHealth;
    
    // The bottom edge lands at y 88, so with the 40-pixel-tall frame the top is 48, which becomes
    // homeY below.
    this.sprite.setPosition(256, 88 - this.sprite.getHeight());
    this.sprite.setFrameSequence(this.moveFrames);
    this.sprite.setTransform(Sprite.TRANS_MIRROR);//mirrored
    this.layerManager.insert(this.sprite, 1);
    
    this.facing = 3;
    this.movingRight = false;
    // Centring the reference pixel at (30, 20) gives the missile spawn height a mid-body origin.
    this.sprite.defineReferencePixel(this.sprite.getWidth() / 2, this.sprite.getHeight() / 2);
    this.homeY = this.sprite.getY();
    this.homeX = this.sprite.getX();
  }

  public final void update(Player2 player2) {
    for (int index = 0; index < this.missiles.size(); ++index) {
      Missile attack = (Missile) this.missiles.elementAt(index);
      try {
        attack.update(player2);
      } catch (IOException exception) {
        exception.printStackTrace();
      }
      if (!attack.sprite.isVisible()) {
        // Stepping back after a removal rechecks the slot the next missile shifted into, so no
        // missile is skipped.
        this.missiles.removeElementAt(index);
        --index;
      }
    }
    if (this.health <= 0) {
      // blinkCount is still 0 on the first dying tick, so onDeath runs once, on the second tick.
      if (this.blinkCount == 1) {
        onDeath(player2);
      }
      ++this.blinkCount;
      this.sprite.setFrameSequence(this.moveFrames);
      if (!this.sprite.isVisible()) {
        this.sprite.setVisible(true);
      } else {
        this.sprite.setVisible(false);
      }
      // After 20 ticks of toggling, the message, stage flag and Effect are set up once, and dead
      // stops them repeating.
      if (this.blinkCount >= 20 && !this.dead) {
        try {
          player2.setDialog("Sasuke : Con s\u00f4ng n\u00e0y tr\u1edf n\u00ean y\u00ean b\u00ecnh r\u1ed3i!/");
          player2.messageShown = true;
          player2.stateFlags[2] = 1;
          player2.entities.addElement(new Effect(player2, 256, 96, 1));
        } catch (IOException exception) {
          exception.printStackTrace();
        }
        this.dead = true;
      }
      // Returning here keeps a dying boss from moving, animating or hurting the player.
      return;
    }
    if (this.movingDown) {
      if (this.sprite.getY() < this.map.getY() + this.map.getHeight() + 20) {
        this.sprite.move(0, 3);
      } else if (this.attacking) {
        if (this.missiles.size() < 3) {
          if (this.spawnPending) {
            try {
              // The spawn height rises as the count grows: 0 missiles gives refY-180, 1 gives
              // refY-140, 2 gives refY-100.
              this.missiles.addElement(new Missile(this, this.sprite.getRefPixelY() - (4 - this.missiles.size()) * 40 - 20));
            } catch (IOException exception) {
              exception.printStackTrace();
            }
            this.spawnPending = false;
          }
        } else {
          this.movingDown = false;
        }
      }
    } else if (this.sprite.getY() > this.homeY) {
      this.sprite.move(0, -3);
    } else if (this.attacking) {
      this.sprite.setFrameSequence(this.attackFrames);
      this.attacking = false;
    } else {
      // The attack frame stays for the first three pause ticks, and at tick 30 the descent starts
      // again.
      if (this.pauseTicks == 3) {
        this.sprite.setFrameSequence(this.moveFrames);
      }
      ++this.pauseTicks;
      if (this.pauseTicks == 30) {
        this.pauseTicks = 0;
        this.movingDown = true;
        this.attacking = true;
      }
    }
    if (this.hurtTimer > 0) {
      // While hurt, the frame advance, player handling and contact damage are all skipped.
      updateHurt(player2, 3, 30);
      return;
    }
    this.sprite.nextFrame();
    handlePlayer(player2);
    updateHits(player2);
    if (this.sprite.collidesWith(player2.playerSprite, false)) {
      hitPlayer(player2);
    }
  }
}
