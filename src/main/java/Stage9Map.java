/*
 * Builds stage 9: a bank on the left (row 3), a landing on the right (row 2) and small
 * islands on rows 0 and 1. Row 3 between the bank and the landing stays empty, because the moving
 * platform writes its own cells there.
 * The layer is 70 by 5 tiles of 32 pixels, built on first request and returned
 * again on later calls.
 */
import java.io.IOException;

import javax.microedition.lcdui.game.TiledLayer;

final class Stage9Map extends MapScene
{
  public final TiledLayer getTileLayer()
    throws IOException
  {
    if(tileLayer == null)
    {
      tileLayer = new TiledLayer(70, 5, getTileSheet(), 32, 32);
      // fillCells takes column, row, width and height in tiles, then the tile index.
      // Bank and landing.
      tileLayer.fillCells(0, 3, 2, 2, 1);
      tileLayer.fillCells(66, 2, 4, 3, 1);
      // Islands.
      tileLayer.fillCells(22, 0, 3, 1, 1);
      tileLayer.fillCells(25, 1, 3, 1, 1);
      tileLayer.fillCells(47, 1, 3, 1, 1);
      tileLayer.fillCells(58, 1, 3, 1, 1);
    }
    return tileLayer;
  }
}
