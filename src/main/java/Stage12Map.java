/*
 * Builds stage 12: stepped blocks from the top left down to the ground on row 12, a pit at
 * column 52, and ledges and steps up to a long ledge on row 6 at the right.
 * The layer is 70 by 17 tiles of 32 pixels, built on first request and returned
 * again on later calls.
 */
import java.io.IOException;

import javax.microedition.lcdui.game.TiledLayer;

final class Stage12Map extends MapScene
{
  public final TiledLayer getTileLayer()
    throws IOException
  {
    if(tileLayer == null)
    {
      tileLayer = new TiledLayer(70, 17, getTileSheet(), 32, 32);
      // fillCells takes column, row, width and height in tiles, then the tile index.
      // Stepped blocks and ground.
      tileLayer.fillCells(0, 0, 4, 17, 1);
      tileLayer.fillCells(4, 3, 4, 14, 1);
      tileLayer.fillCells(8, 4, 6, 13, 1);
      tileLayer.fillCells(14, 12, 38, 5, 1);
      tileLayer.fillCells(52, 13, 1, 4, 1);
      tileLayer.fillCells(53, 12, 17, 5, 1);
      // Ledges and steps.
      tileLayer.fillCells(33, 11, 3, 1, 1);
      tileLayer.fillCells(53, 11, 3, 1, 1);
      tileLayer.fillCells(58, 10, 2, 1, 1);
      tileLayer.fillCells(58, 8, 2, 1, 1);
      tileLayer.fillCells(56, 6, 13, 1, 1);
    }
    return tileLayer;
  }
}
