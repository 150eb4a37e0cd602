/*
 * Builds a 9x3 TiledLayer of 32x32 tiles from getTileSheet on first use and caches it in
 * tileLayer, so later calls return the same layer. Cells set to 0 stay empty.
 */
import java.io.IOException;

import javax.microedition.lcdui.game.TiledLayer;

// 关卡地图图块层
final class Stage1MapLayer extends MapScene {
    public final TiledLayer getTileLayer() throws IOException {
        if (tileLayer == null) {
            tileLayer = new TiledLayer(9, 3, getTileSheet(), 32, 32);

            int[][] cells = {
                {2, 1, 3, 0, 0, 0, 0, 0, 0},
                {8, 7, 1, 3, 0, 0, 0, 0, 0},
                {8, 7, 7, 9, 0, 20, 19, 0, 0}
            };

            for (int y = 0; y < 3; y++) {
                for (int x = 0; x < 9; x++) {
                    // cells is indexed by row and then column, while setCell takes column first.
                    tileLayer.setCell(x, y, cells[y][x]);
                }
            }
        }

        return tileLayer;
    }
}
