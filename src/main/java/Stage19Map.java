/*
 * Builds stage 19, a climb: the floor on the last row, a ladder of ledges at columns 4 to 6
 * from row 26 up to the exit ledges on rows 0 and 1, ledges for the jumpers, and a ladder at
 * columns 1 and 2 on every odd row from 27 to 51 for the way up from the floor.
 * The layer is 19 by 54 tiles of 32 pixels, built on first request and returned
 * again on later calls.
 */
import java.io.IOException;

import javax.microedition.lcdui.game.TiledLayer;

final class Stage19Map extends MapScene
{
  public final TiledLayer getTileLayer()
    throws IOException
  {
    if(tileLayer == null)
    {
      tileLayer = new TiledLayer(19, 54, getTileSheet(), 32, 32);
      // fillCells takes column, row, width and height in tiles, then the tile index.
      // Floor.
      tileLayer.fillCells(0, 53, 19, 1, 1);
      // Exit ledges and the middle start ledge.
      tileLayer.fillCells(4, 0, 5, 1, 1);
      tileLayer.fillCells(0, 1, 4, 1, 1);
      tileLayer.fillCells(4, 26, 3, 1, 1);
      // Ladder from row 26 up.
      for(int r = 2;r <= 24;r += 2)
      {
        tileLayer.fillCells(4, r, 3, 1, 1);
      }
      // Jumper ledges.
      tileLayer.fillCells(13, 25, 3, 1, 1);
      tileLayer.fillCells(16, 20, 3, 1, 1);
      tileLayer.fillCells(17, 8, 2, 1, 1);
      tileLayer.fillCells(12, 40, 3, 1, 1);
      tileLayer.fillCells(16, 36, 3, 1, 1);
      tileLayer.fillCells(12, 32, 3, 1, 1);
      // Ladder from the floor up.
      for(int r = 27;r <= 51;r += 2)
      {
        tileLayer.fillCells(1, r, 2, 1, 1);
      }
    }
    return tileLayer;
  }
}
