/*
 * Builds stage 8: one ground row (row 6) over the empty water row 7, plus a one-tile ledge
 * on row 2.
 * The layer is 68 by 8 tiles of 32 pixels, built on first request and returned
 * again on later calls.
 */
import java.io.IOException;

import javax.microedition.lcdui.game.TiledLayer;

final class Stage8Map extends MapScene
{
  public final TiledLayer getTileLayer()
    throws IOException
  {
    if(tileLayer == null)
    {
      tileLayer = new TiledLayer(68, 8, getTileSheet(), 32, 32);
      // fillCells takes column, row, width and height in tiles, then the tile index.
      // Ground; row 7 is water and stays empty.
      tileLayer.fillCells(0, 6, 68, 1, 1);
      // Ledge.
      tileLayer.fillCells(36, 2, 3, 1, 1);
    }
    return tileLayer;
  }
}
