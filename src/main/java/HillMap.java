/*
 * Builds stage 6: a cliff at columns 0 to 3 from the top row, the ground on row 5 and a
 * raised block at columns 62 to 68 from row 3, plus one-tile ledges on rows 0 and 2.
 * The layer is 69 by 6 tiles of 32 pixels, built on first request and returned
 * again on later calls.
 */
import java.io.IOException;

import javax.microedition.lcdui.game.TiledLayer;

final class HillMap extends MapScene
{
  public final TiledLayer getTileLayer()
    throws IOException
  {
    if(tileLayer == null)
    {
      tileLayer = new TiledLayer(69, 6, getTileSheet(), 32, 32);
      // fillCells takes column, row, width and height in tiles, then the tile index.
      // Cliff, ground and the raised end block.
      tileLayer.fillCells(0, 0, 4, 6, 1);
      tileLayer.fillCells(4, 5, 58, 1, 1);
      tileLayer.fillCells(62, 3, 7, 3, 1);
      // Ledges.
      tileLayer.fillCells(38, 2, 3, 1, 1);
      tileLayer.fillCells(61, 0, 3, 1, 1);
    }
    return tileLayer;
  }
}
