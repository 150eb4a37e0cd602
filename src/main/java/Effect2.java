/*
 * A floating text popup. Each draw call raises the text and counts its age, and it sets done after
 * ten draws so the owner can drop it.
 */
import javax.microedition.lcdui.Graphics;

final class Effect2
{
  private int age;
  private String text;
  private int color;
  private int x;
  private int y;
  boolean done;
  public Effect2(final int x, final int y, final String string, final int color)
  {
    text = string;
    this.color = color;
    this.x = x;
    this.y = y;
  }

  public final void draw(final Graphics graphics, final Player2 player)
  {
    age++;
    // Screen position subtracts the view offset. The text starts 17 pixels above y and rises 7
    // pixels per draw, so at age 10 it sits 80 pixels above y.
    FontRenderer.drawString(graphics, (new StringBuffer()).append("").append(text).toString(), 0, 0x190, color, (byte)1, x - player.viewX, (y - 10 - age * 7) - player.viewY);
    if(age >= 10)
    {
      done = true;
    }
  }
}
