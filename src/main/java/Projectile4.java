/*
 * A shot fired by a Jumper, created when the owner's attack animation ends, and advanced once per
 * frame by the owner's update. Kind 1 is a lobbed mushroom that falls to the ground or hits the
 * player, then plays a blast animation and hides itself. Kind 2 is an arrow that flies straight
 * and hides after travelling 120 pixels from the owner. Hiding the sprite is the signal for the
 * owner to drop the instance from its list.
 */
import java.io.IOException;

import javax.microedition.lcdui.game.Sprite;

final class Projectile4
{
  Sprite sprite;
  private int age;
  private int direction;
  /**
   * Kind 1 only: 0 means in flight, 1 means the blast has just started, 2 means the blast is
   * playing.
   */
  private int state;
  private final Jumper owner;

  public Projectile4(final Jumper owner)
    throws IOException
  {
    this.owner = owner;
    if(owner.kind == 1)
    {
      sprite = new Sprite(owner.resources.getMushroomImage(), 11, 10);
      owner.layers.insert(sprite, 0);
      sprite.setTransform(owner.direction - 1);
      // (2 - direction) is +1 facing right and -1 facing left, so the shot spawns 10 pixels ahead
      // of the owner.
      sprite.setPosition(owner.sprite.getX() + (2 - owner.direction) * 10 + 5, owner.sprite.getY() + 12);
    }
    else if(owner.kind == 2)
    {
      sprite = new Sprite(owner.resources.getArrowImage(), 20, 5);
      owner.layers.insert(sprite, 0);
      sprite.setTransform(owner.direction - 1);
      sprite.setPosition(owner.sprite.getX() + (2 - owner.direction) * 10, owner.sprite.getY() + 15);
    }
    // Stored as +1 or -1 to scale the per-update horizontal step.
    direction = 2 - owner.direction;
  }

  public final void update(final Player2 player)
    throws IOException
  {
    if(owner.kind == 1)
    {
      final Player2 target = player;
      final Projectile4 player2 = this;
      if(player2.state > 0)
      {
        // The image and sequence are swapped only on the first blast update; state is then fixed
        // at 2.
        if(player2.state == 1)
        {
          try
          {
            player2.sprite.setImage(player2.owner.resources.getBombEffectImage(), 20, 30);
          }
          catch(final IOException e)
          {
            e.printStackTrace();
          }
          player2.sprite.setFrameSequence(player2.owner.resources.frameSeq27);
        }
        if(player2.sprite.getFrame() == player2.sprite.getFrameSequenceLength() - 1)
        {
          player2.sprite.setVisible(false);
        }
        player2.sprite.nextFrame();
        player2.state = 2;
      }
      else
      {
        player2.age++;
        // Subtraction binds tighter than the shift, so the vertical step is (age-5)*4. Age 1 moves
        // up 16, age 5 moves level and age 10 moves down 20, which traces an arc.
        player2.sprite.move(player2.direction * 6, player2.age - 5 << 2);
        int depth;
        // Keep falling until the bottom edge lands within the current fall step of a ground tile
        if(!player2.owner.isBlocked(player2.sprite.getRefPixelX(), player2.sprite.getY() + player2.sprite.getHeight()) || (depth = player2.sprite.getY() + player2.sprite.getHeight() - (player2.sprite.getY() + player2.sprite.getHeight()) / 32 * 32) <= 0 || depth > 4 * (player2.age - 5))
        {
          // A hit in flight starts the blast at once and damages the player.
          if(player2.sprite.collidesWith(target.playerSprite, false))
          {
            player2.state++;
            player2.owner.hitPlayer(target);
          }
          return;
        }
        player2.state++;
      }
    }
    else if(owner.kind == 2)
    {
      final Player2 target2 = player;
      final Projectile4 player3 = this;
      // Arrows move 10 pixels per update with no gravity, and hitPlayer runs on every update they
      // overlap the player.
      player3.sprite.move(player3.direction * 10, 0);
      if(player3.sprite.collidesWith(target2.playerSprite, false))
      {
        player3.owner.hitPlayer(target2);
      }
      // The 120-pixel limit is measured from the owner's current x, so it moves with the owner.
      if(player3.sprite.getX() > player3.owner.sprite.getX() + 120 || player3.sprite.getX() < player3.owner.sprite.getX() - 120)
      {
        player3.sprite.setVisible(false);
        player3.owner.layers.remove(player3.sprite);
      }
    }
  }
}
