/*
 * Builds stage 13: solid ground from row 7 down and one-tile ledges on rows 1 to 5.
 * The layer is 70 by 11 tiles of 32 pixels, built on first request and returned
 * again on later calls.
 */
import java.io.IOException;

import javax.microedition.lcdui.game.TiledLayer;

final class Stage13Map extends MapScene
{
  public final TiledLayer getTileLayer()
    throws IOException
  {
    if(tileLayer == null)
    {
      tileLayer = new TiledLayer(70, 11, getTileSheet(), 32, 32);
      // fillCells takes column, row, width and height in tiles, then the tile index.
      // Ground.
      tileLayer.fillCells(0, 7, 70, 4, 1);
      // Ledges.
      tileLayer.fillCells(7, 3, 3, 1, 1);
      tileLayer.fillCells(9, 1, 3, 1, 1);
      tileLayer.fillCells(22, 5, 3, 1, 1);
      tileLayer.fillCells(47, 5, 3, 1, 1);
      tileLayer.fillCells(60, 4, 3, 1, 1);
      tileLayer.fillCells(56, 5, 3, 1, 1);
    }
    return tileLayer;
  }
}
