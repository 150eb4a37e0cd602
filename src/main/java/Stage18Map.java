/*
 * Builds stage 18: blocks from varying rows down to the last row, with pits between them, and
 * a one-tile ledge on row 7 near the right end.
 * The layer is 52 by 17 tiles of 32 pixels, built on first request and returned
 * again on later calls.
 */
import java.io.IOException;

import javax.microedition.lcdui.game.TiledLayer;

final class Stage18Map extends MapScene
{
  public final TiledLayer getTileLayer()
    throws IOException
  {
    if(tileLayer == null)
    {
      tileLayer = new TiledLayer(52, 17, getTileSheet(), 32, 32);
      // fillCells takes column, row, width and height in tiles, then the tile index.
      // Blocks.
      tileLayer.fillCells(0, 11, 2, 6, 1);
      tileLayer.fillCells(2, 4, 3, 13, 1);
      tileLayer.fillCells(5, 12, 7, 5, 1);
      tileLayer.fillCells(12, 15, 3, 2, 1);
      tileLayer.fillCells(15, 12, 5, 5, 1);
      tileLayer.fillCells(20, 16, 3, 1, 1);
      tileLayer.fillCells(23, 12, 11, 5, 1);
      tileLayer.fillCells(34, 15, 3, 2, 1);
      tileLayer.fillCells(37, 12, 2, 5, 1);
      tileLayer.fillCells(39, 15, 3, 2, 1);
      tileLayer.fillCells(42, 12, 5, 5, 1);
      tileLayer.fillCells(47, 16, 3, 1, 1);
      tileLayer.fillCells(50, 12, 2, 5, 1);
      // Ledge.
      tileLayer.fillCells(48, 7, 2, 1, 1);
    }
    return tileLayer;
  }
}
