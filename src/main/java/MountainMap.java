/*
 * Builds stage 2: solid ground on row 5 and two one-tile ledges on row 2.
 * The layer is 69 by 6 tiles of 32 pixels, built on first request and returned
 * again on later calls.
 */
import java.io.IOException;

import javax.microedition.lcdui.game.TiledLayer;

final class MountainMap extends MapScene
{
  public final TiledLayer getTileLayer()
    throws IOException
  {
    if(tileLayer == null)
    {
      tileLayer = new TiledLayer(69, 6, getTileSheet(), 32, 32);
      // fillCells takes column, row, width and height in tiles, then the tile index.
      // Ground.
      tileLayer.fillCells(0, 5, 69, 1, 1);
      // Ledges.
      tileLayer.fillCells(3, 2, 3, 1, 1);
      tileLayer.fillCells(8, 2, 3, 1, 1);
    }
    return tileLayer;
  }
}
