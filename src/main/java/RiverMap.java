/*
 * Builds stage 5: solid ground on row 7 with a raised block at columns 4 to 7 (row 5),
 * where the first start stands, and one-tile ledges on rows 3, 4 and 6.
 * The layer is 69 by 8 tiles of 32 pixels, built on first request and returned
 * again on later calls.
 */
import java.io.IOException;

import javax.microedition.lcdui.game.TiledLayer;

final class RiverMap extends MapScene
{
  public final TiledLayer getTileLayer()
    throws IOException
  {
    if(tileLayer == null)
    {
      tileLayer = new TiledLayer(69, 8, getTileSheet(), 32, 32);
      // fillCells takes column, row, width and height in tiles, then the tile index.
      // Ground and the raised start block.
      tileLayer.fillCells(0, 7, 4, 1, 1);
      tileLayer.fillCells(4, 5, 4, 3, 1);
      tileLayer.fillCells(8, 7, 61, 1, 1);
      // Ledges.
      tileLayer.fillCells(16, 4, 3, 1, 1);
      tileLayer.fillCells(44, 3, 3, 1, 1);
      tileLayer.fillCells(21, 6, 3, 1, 1);
    }
    return tileLayer;
  }
}
