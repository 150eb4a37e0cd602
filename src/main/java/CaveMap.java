/*
 * Builds stage 4: solid ground on row 7 and one-tile ledges on rows 4 and 6.
 * The layer is 69 by 8 tiles of 32 pixels, built on first request and returned
 * again on later calls.
 */
import java.io.IOException;

import javax.microedition.lcdui.game.TiledLayer;

final class CaveMap extends MapScene
{
  public final TiledLayer getTileLayer()
    throws IOException
  {
    if(tileLayer == null)
    {
      tileLayer = new TiledLayer(69, 8, getTileSheet(), 32, 32);
      // fillCells takes column, row, width and height in tiles, then the tile index.
      // Ground.
      tileLayer.fillCells(0, 7, 69, 1, 1);
      // Ledges.
      tileLayer.fillCells(9, 4, 3, 1, 1);
      tileLayer.fillCells(31, 4, 3, 1, 1);
      tileLayer.fillCells(16, 6, 3, 1, 1);
      tileLayer.fillCells(39, 6, 11, 1, 1);
    }
    return tileLayer;
  }
}
