/*
 * Builds the stage 14 boss arena: a floor at columns 5 to 15 from row 7 down. Columns 0 to
 * 4 and 16 are pits, where the boss turns back.
 * The layer is 17 by 9 tiles of 32 pixels, built on first request and returned
 * again on later calls.
 */
import java.io.IOException;

import javax.microedition.lcdui.game.TiledLayer;

final class Stage14Map extends MapScene
{
  public final TiledLayer getTileLayer()
    throws IOException
  {
    if(tileLayer == null)
    {
      tileLayer = new TiledLayer(17, 9, getTileSheet(), 32, 32);
      // fillCells takes column, row, width and height in tiles, then the tile index.
      // Floor.
      tileLayer.fillCells(5, 7, 11, 2, 1);
    }
    return tileLayer;
  }
}
