/*
 * Supplies a level's tile graphics. The tile sheet is loaded once on first request and cached.
 * getTileLayer returns the cached layer field, which subclasses fill in.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

class MapScene
{
  private Image tileSheet;
  TiledLayer tileLayer;
  public final Image getTileSheet()
    throws IOException
  {
    if(tileSheet == null)
    {
      tileSheet = Image.createImage("/MapTile/s1Map.png");
    }
    return tileSheet;
  }

  public TiledLayer getTileLayer()
    throws IOException
  {
    // Returns null until a subclass has built tileLayer.
    return tileLayer;
  }
}
