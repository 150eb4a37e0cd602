/*
 * Draws a framed panel: a blue rectangle, a lighter fill inset by 2 pixels, and four corner
 * sprites cut from the form image, each given its own Sprite transform in the constructor.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

final class MenuPanel {
   private Sprite[] corners;
   private GameAssets skin;

   public MenuPanel(Player2 game) throws java.io.IOException {
      this.skin = game.resources;
      this.corners = new Sprite[4];

      for(int i = 0; i < this.corners.length; ++i) {
         this.corners[i] = new Sprite(this.skin.getFormImage(), 19, 8);
         // Transforms 0 to 3 are none, mirror rotated 180, mirror and rotate 180, which flip one
         // corner image into the top-left, bottom-left, top-right and bottom-right positions.
         this.corners[i].setTransform(i);
      }
   }

   public final void paintFrame(Graphics g, int x, int y, int width, int height) {
      g.setColor(0, 0, 255);
      g.fillRect(x, y, width, height);
      g.setColor(60, 157, 255);
      g.fillRect(x + 2, y + 2, width - 4, height - 4);
      this.corners[0].setPosition(x, y);
      // Corner offsets use the 19 by 8 frame size, so a width below 38 or a height below 16 makes
      // the corners overlap.
      this.corners[1].setPosition(x, y + height - 8);
      this.corners[2].setPosition(x + width - 19, y);
      this.corners[3].setPosition(x + width - 19, y + height - 8);

      for(int i = 0; i < this.corners.length; ++i) {
         this.corners[i].paint(g);
      }

   }
}
