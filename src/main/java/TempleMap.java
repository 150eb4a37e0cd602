/*
 * Builds stage 3: solid ground on row 6 and one-tile ledges on rows 1 to 4.
 * The layer is 79 by 7 tiles of 32 pixels, built on first request and returned
 * again on later calls.
 */
import java.io.IOException;

import javax.microedition.lcdui.game.TiledLayer;

final class TempleMap extends MapScene
{
  public final TiledLayer getTileLayer()
    throws IOException
  {
    if(tileLayer == null)
    {
      tileLayer = new TiledLayer(79, 7, getTileSheet(), 32, 32);
      // fillCells takes column, row, width and height in tiles, then the tile index.
      // Ground.
      tileLayer.fillCells(0, 6, 79, 1, 1);
      // Ledges.
      tileLayer.fillCells(15, 3, 3, 1, 1);
      tileLayer.fillCells(30, 3, 3, 1, 1);
      tileLayer.fillCells(35, 4, 3, 1, 1);
      tileLayer.fillCells(66, 2, 3, 1, 1);
      tileLayer.fillCells(28, 1, 3, 1, 1);
    }
    return tileLayer;
  }
}
