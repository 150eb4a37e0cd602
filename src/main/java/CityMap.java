/*
 * Builds stage 1: solid ground on row 5, plus one-tile ledges on rows 1 and 3 that hold the
 * walkers at their scripted rows.
 * The layer is 70 by 6 tiles of 32 pixels, built on first request and returned
 * again on later calls.
 */
import java.io.IOException;

import javax.microedition.lcdui.game.TiledLayer;

final class CityMap extends MapScene
{
  public final TiledLayer getTileLayer()
    throws IOException
  {
    if(tileLayer == null)
    {
      tileLayer = new TiledLayer(70, 6, getTileSheet(), 32, 32);
      // fillCells takes column, row, width and height in tiles, then the tile index.
      // Ground.
      tileLayer.fillCells(0, 5, 70, 1, 1);
      // Ledges.
      tileLayer.fillCells(8, 3, 3, 1, 1);
      tileLayer.fillCells(24, 3, 3, 1, 1);
      tileLayer.fillCells(11, 1, 3, 1, 1);
      tileLayer.fillCells(26, 1, 3, 1, 1);
      tileLayer.fillCells(51, 1, 3, 1, 1);
    }
    return tileLayer;
  }
}
