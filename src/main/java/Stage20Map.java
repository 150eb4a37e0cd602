/*
 * Builds the final boss arena, exactly 11 by 8 because the boss copies its own 8 by 11
 * layouts into this layer: one solid floor row (row 6).
 * The layer is 11 by 8 tiles of 32 pixels, built on first request and returned
 * again on later calls.
 */
import java.io.IOException;

import javax.microedition.lcdui.game.TiledLayer;

final class Stage20Map extends MapScene
{
  public final TiledLayer getTileLayer()
    throws IOException
  {
    if(tileLayer == null)
    {
      tileLayer = new TiledLayer(11, 8, getTileSheet(), 32, 32);
      // fillCells takes column, row, width and height in tiles, then the tile index.
      // Floor.
      tileLayer.fillCells(0, 6, 11, 1, 1);
    }
    return tileLayer;
  }
}
