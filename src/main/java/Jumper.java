/*
 * An enemy of kind 1 or 2 that walks toward the player, hops small steps and fires Projectile4
 * shots. The constructor copies map, tile and effect references from the player and sets per-kind
 * sprites and stats. update is called once per frame. It advances and prunes the live projectiles,
 * then runs one of three modes: hit reaction, stun recoil, or chase and attack. The attack cycle
 * plays the attack animation, fires a shot on its last frame, then waits through a cooldown.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

final class Jumper extends Enemy
{
  /**
   * Live Projectile4 instances owned by this enemy; each one reads the fields set here through its
   * owner.
   */
  private Vector projectiles;
  /**
   * 0 means ready to attack. After a shot it counts upward each update and resets to 0 once past
   * 30.
   */
  private int cooldown;
  /**
   * 0 means idle; 1 means the attack animation is playing.
   */
  private int attackState;
  LayerManager layers;
  int direction;
  private int speed;
  private boolean inactive;
  private int knockTimer;
  public Jumper(final Player2 player, final int xPos, final int yPos, final int kind) throws IOException
  {
    projectiles = new Vector();
    this.type = 5;
    this.kind = kind;
    resources = player.resources;
    layers = player.layerManager;
    map = player.map;
    tileTypes = player.tileTypes;
    tileWidth = player.tileWidth;
    tileHeight = player.tileHeight;
    effects = player.effects;
    if(kind == 1)
    {
      moveFrames = resources.frameSeq53;
      attackFrames = resources.frameSeq54;
      hurtFrames = resources.frameSeq55;
      sprite = new Sprite(resources.getWeaponMushImage(), 22, 20);
      maxHealth = 2000;
      damage = 80;
      reward = 160;
      speed = 100;
    }
    else if(kind == 2)
    {
      moveFrames = resources.frameSeq47;
      attackFrames = resources.frameSeq48;
      hurtFrames = resources.frameSeq49;
      sprite = new Sprite(resources.getWeaponBoneImage(), 33, 33);
      maxHealth = 4000;
      damage = 200;
      reward = 200;
      speed = 100;
    }
    // yPos is treated as the bottom edge, so the sprite stands on that line.
    sprite.setPosition(xPos, yPos - sprite.getHeight());
    health = maxHealth;
    sprite.setFrameSequence(moveFrames);
    // direction 3 faces left. The transform is always direction minus 1, so 3 maps to
    // Sprite.TRANS_MIRROR and 1 to TRANS_NONE.
    sprite.setTransform(Sprite.TRANS_MIRROR);
    layers.insert(sprite, 1);
    direction = 3;
    movingRight = false;
    sprite.defineReferencePixel(sprite.getWidth() / 2, sprite.getHeight() / 2);
    // Both kinds share the same 15 by 15 hit box, inset 5 pixels from the frame's corner.
    sprite.defineCollisionRectangle(5, 5, 15, 15);
    homeY = sprite.getY();
    homeX = sprite.getX();
  }

  public final void update(final Player2 player)
  {
    for(int i = 0;i < projectiles.size();i++)
    {
      final Projectile4 p = (Projectile4)projectiles.elementAt(i);
      try
      {
        p.update(player);
      }
      catch(final IOException ex)
      {
        ex.printStackTrace();
      }
      if(!p.sprite.isVisible())
      {
        projectiles.removeElementAt(i);
        // Step back after removal so the element that shifted into slot i is not skipped.
        i--;
      }
    }

    if(deathTimer > 0)
    {
      if(deathTimer == 1)
      {
        onDeath(player);
      }
      // Dying fades the sprite out and also cancels any attack in progress and its cooldown.
      updateDeath();
      cooldown = 0;
      attackState = 0;
    }
    else if(hurtTimer > 0)
    {
      updateHurt(player, 3, 50);
    }
    else
    {
      final Player2 playerWorld = player;
      final Jumper boss = this;
      if(!inactive && boss.hurtTimer <= 0 && boss.knockTimer <= 0)
      {
        if(playerWorld.playerSprite.getX() < boss.sprite.getX())
        {
          if(boss.direction != 3)
          {
            boss.direction = 3;
            boss.sprite.setTransform(boss.direction - 1);
          }
        }
        else if(playerWorld.playerSprite.getX() > boss.sprite.getX() + 10 && boss.direction != 1)
        {
          boss.direction = 1;
          boss.sprite.setTransform(boss.direction - 1);
        }
        boss.applyGravity();
        int groundOffset;
        // Jumps only when the bottom-centre point is on ground and the feet are 1 to 16 pixels
        // into a tile. For example, with tileHeight 32 and the bottom at y 200, the offset is 200
        // - 192 = 8, so it jumps.
        if(boss.jumpTimer == 0 && boss.isBlocked(boss.sprite.getRefPixelX(), boss.sprite.getY() + boss.sprite.getHeight()) && (groundOffset = boss.sprite.getY() + boss.sprite.getHeight() - (boss.sprite.getY() + boss.sprite.getHeight()) / boss.tileHeight * boss.tileHeight) > 0 && groundOffset <= 16)
        {
          boss.jump();
        }
      }
      final Player2 playerWorld2 = player;
      final Jumper enemy = this;
      enemy.handlePlayer(playerWorld2);
      enemy.updateHits(playerWorld2);
      // Contact damage is checked every update with the bounding box, independent of projectiles.
      if(enemy.sprite.collidesWith(playerWorld2.playerSprite, false))
      {
        enemy.hitPlayer(playerWorld2);
      }
      if(cooldown > 0)
      {
        cooldown++;
        // A cooldown starting at 1 needs 30 more updates to pass 30 and reset.
        if(cooldown > 30)
        {
          cooldown = 0;
        }
      }
      else
      {
        // An attack starts only within 120 pixels horizontally of the player, and only if none is
        // already playing.
        if(Math.abs(sprite.getX() - player.playerSprite.getX()) <= 120 && attackState == 0)
        {
          sprite.setFrameSequence(attackFrames);
          attackState++;
        }
        if(attackState > 0)
        {
          // The shot is released on the last attack frame; the animation then returns to idle and
          // the cooldown begins.
          if(sprite.getFrame() == sprite.getFrameSequenceLength() - 1)
          {
            sprite.setFrameSequence(moveFrames);
            attackState = 0;
            cooldown++;
            try
            {
              projectiles.addElement(new Projectile4(this));
            }
            catch(final IOException io)
            {
              io.printStackTrace();
            }
          }
          sprite.nextFrame();
        }
      }
    }
  }
}
