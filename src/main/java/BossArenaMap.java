/*
 * Builds the boss arena as a fixed 11 by 8 grid of 32-pixel tiles on first request, then returns
 * the same layer on later calls.
 */
import java.io.IOException;

import javax.microedition.lcdui.game.TiledLayer;

final class BossArenaMap extends MapScene
{
  public final TiledLayer getTileLayer()
    throws IOException
  {
    if(tileLayer == null)
    {
      tileLayer = new TiledLayer(11, 8, getTileSheet(), 32, 32);
      // Written row by row, so row[r][c] is row r, column c. Index 0 is an empty cell in
      // TiledLayer. The non-zero cells form blocks at columns 0 to 2 and 8 to 10 from row 3 down,
      // plus two full rows at the bottom.
      final int row[][] =
      {
        {
          0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
        },
        {
          0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
        },
        {
          0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
        },
        {
          2, 1, 3, 0, 0, 0, 0, 0, 2, 1, 3
        },
        {
          8, 7, 9, 0, 0, 0, 0, 0, 8, 7, 9
        },
        {
          8, 7, 9, 26, 0, 0, 0, 26, 8, 7, 9
        },
        {
          2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 3
        },
        {
          2, 1, 7, 1, 7, 7, 7, 1, 7, 1, 3
        }
      };

      for(int r = 0;r < 8;r++)
      {
        for(int c = 0;c < 11;c++)
        {
          // setCell takes the column before the row, the reverse of the array's indexing.
          tileLayer.setCell(c, r, row[r][c]);
        }
      }
    }
    return tileLayer;
  }
}
