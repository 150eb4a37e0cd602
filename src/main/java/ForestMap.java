/*
 * Builds the opening village: one solid ground row (row 4) across the whole width.
 * The layer is 29 by 5 tiles of 32 pixels, built on first request and returned
 * again on later calls.
 */
import java.io.IOException;

import javax.microedition.lcdui.game.TiledLayer;

final class ForestMap extends MapScene
{
  public final TiledLayer getTileLayer()
    throws IOException
  {
    if(tileLayer == null)
    {
      tileLayer = new TiledLayer(29, 5, getTileSheet(), 32, 32);
      // fillCells takes column, row, width and height in tiles, then the tile index.
      // Ground.
      tileLayer.fillCells(0, 4, 29, 1, 1);
    }
    return tileLayer;
  }
}
