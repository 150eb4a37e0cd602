/*
 * A collectible item placed in the level. The constructor picks an animation by kind and inserts
 * the sprite into the player's layer manager. update is called each frame: it skips all work when
 * the item is far from the player, otherwise it animates the item and applies its effect on
 * contact. The effect writes Player2 fields directly, so this class shares state with
 * the player rather than returning a result.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

final class Pickup2 extends Entity
{
  private int value;
  public Pickup2(final Player2 player, final int x, final int y, final int kind, final int amount) throws IOException
  {
    // Inherited fields take other roles here: resources holds the resource loader, offsetX the
    // kind, hp the x coordinate and type the y coordinate.
    resources = player.resources;
    offsetX = kind;
    sprite = new Sprite(resources.getItemBattleImage(), 15, 15);
    hp = x;
    type = y;
    value = amount;
    // LayerManager draws index 0 on top, so index 1 places the item just beneath the topmost
    // layer.
    player.layerManager.insert(sprite, 1);
    // Kinds outside 1 to 5 keep the sprite's default frame sequence and have no effect on contact.
    if(kind == 1)
    {
      sprite.setFrameSequence(resources.frameSeq21);
    }
    else if(kind == 2)
    {
      sprite.setFrameSequence(resources.frameSeq20);
    }
    else if(kind == 3)
    {
      sprite.setFrameSequence(resources.frameSeq19);
    }
    else if(kind == 4)
    {
      sprite.setFrameSequence(resources.frameSeq22);
    }
    else if(kind == 5)
    {
      sprite.setFrameSequence(resources.frameSeq23);
    }
    sprite.setPosition(hp, type);
  }

  public final void update(final Graphics graphics, final Player2 player)
  {
    // The culling window is the player's sprite box widened by viewWidth and viewHeight on every
    // side. For example, with player y 100, height 30 and viewHeight 160, an item whose y exceeds
    // 290 is skipped.
    if(type > player.playerSprite.getY() + player.playerSprite.getHeight() + player.viewHeight)
    {
      return;
    }
    else if(type + sprite.getHeight() < player.playerSprite.getY() - player.viewHeight)
    {
      return;
    }
    else if(hp > player.playerSprite.getX() + player.playerSprite.getWidth() + player.viewWidth)
    {
      return;
    }
    else if(hp + sprite.getWidth() < player.playerSprite.getX() - player.viewWidth)
    {
      return;
    }
    else
    {
      sprite.nextFrame();
      // Box collision: the emulator's pixel-level test fails on any frame but the first, and the flat art makes both alike.
      if(sprite.collidesWith(player.playerSprite, false))
      {
        if(offsetX == 1)
        {
          player.stats[2] += value;
          // The cap is applied after adding. For example, 9950 plus 100 stores 9999, while the
          // popup still shows 100.
          if(player.stats[2] > 9999)
          {
            player.stats[2] = 9999;
          }
          player.textPopups.addElement(new Effect2(player.playerSprite.getX(), player.playerSprite.getY(), String.valueOf(value), -30180));
        }
        else if(offsetX == 2)
        {
          player.health += 200;
          // Health and energy are capped at the maxima held in stats[3] and stats[4].
          if(player.health > player.stats[3])
          {
            player.health = player.stats[3];
          }
        }
        else if(offsetX == 3)
        {
          player.energy += 100;
          if(player.energy > player.stats[4])
          {
            player.energy = player.stats[4];
          }
        }
        else if(offsetX == 4)
        {
          // A buff starts only when its counter is zero. Collecting another one while active
          // neither stacks it nor refreshes its timer of 15 (power) or 20 (shield).
          if(player.powerBuff == 0)
          {
            player.powerBuff++;
            player.powerBuffTimer = 15;
            player.textPopups.addElement(new Effect2(player.playerSprite.getRefPixelX() - 20, player.playerSprite.getY(), "S\u1ee8C \u0110\u00c1NH T\u0102NG", -1));
          }
        }
        else if(offsetX == 5)
        {
          if(player.shieldBuff == 0)
          {
            player.shieldBuff++;
            player.shieldBuffTimer = 20;
            player.textPopups.addElement(new Effect2(player.playerSprite.getRefPixelX() - 20, player.playerSprite.getY(), "S\u1ee8C TH\u1eec T\u0102NG", -1));
          }
        }
        // Set only after a contact has applied the effect above.
        finished = true;
      }
      return;
    }
  }
}
