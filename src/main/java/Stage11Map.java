/*
 * Builds stage 11, a descent: one-tile ledges down a tall shaft, the floor on the last row,
 * and a ladder of ledges at columns 0 and 1 on every even row from 2 to 66 for the way back up.
 * The layer is 10 by 69 tiles of 32 pixels, built on first request and returned
 * again on later calls.
 */
import java.io.IOException;

import javax.microedition.lcdui.game.TiledLayer;

final class Stage11Map extends MapScene
{
  public final TiledLayer getTileLayer()
    throws IOException
  {
    if(tileLayer == null)
    {
      tileLayer = new TiledLayer(10, 69, getTileSheet(), 32, 32);
      // fillCells takes column, row, width and height in tiles, then the tile index.
      // Floor.
      tileLayer.fillCells(0, 68, 10, 1, 1);
      // Ledges.
      tileLayer.fillCells(0, 1, 6, 1, 1);
      tileLayer.fillCells(7, 2, 3, 1, 1);
      tileLayer.fillCells(0, 4, 4, 1, 1);
      tileLayer.fillCells(4, 12, 3, 1, 1);
      tileLayer.fillCells(1, 23, 3, 1, 1);
      tileLayer.fillCells(2, 33, 3, 1, 1);
      tileLayer.fillCells(6, 37, 3, 1, 1);
      tileLayer.fillCells(5, 45, 3, 1, 1);
      tileLayer.fillCells(1, 48, 3, 1, 1);
      tileLayer.fillCells(8, 50, 2, 1, 1);
      // Return ladder.
      for(int r = 2;r <= 66;r += 2)
      {
        tileLayer.fillCells(0, r, 2, 1, 1);
      }
    }
    return tileLayer;
  }
}
