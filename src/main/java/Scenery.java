/*
 * Background or decoration piece: either a static image or tiled layer (mode 0), or a single-cell
 * tiled layer whose tile index cycles (mode 1). The constructor anchors its bottom edge at py.
 * paint is called each frame and uses align to decide which camera offsets from player.viewX and
 * viewY to subtract, so a piece can stay fixed on screen, scroll on one or both axes, or drift
 * slowly.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

final class Scenery {
    private Image image;
    TiledLayer tiles;
    private int mode;
    private int align;
    private int x;
    private int y;
    /**
     * Counts paint calls; mode 1 uses it to step the cell every second frame, and align -1 uses it
     * to move every 30th frame.
     */
    private int frameCount = 0;
    private int maxCell;
    /**
     * True while the cell index counts up toward maxCell, false while it counts down to 1.
     */
    private boolean reverse;

    public Scenery(Player2 player, Image img, TiledLayer layer, int px, int py, int mode, int align, int maxCell) {
        this.mode = mode;
        this.align = align;
        this.maxCell = maxCell;
        if (mode == 0) {
            x = px;
            if (img != null) {
                y = py - img.getHeight();
            }
            if (layer != null) {
                y = py - layer.getHeight();
            }
        } else if (mode == 1) {
            x = px;
            // Mode 1 needs a tiled layer; only mode 0 accepts an image on its own.
            y = py - layer.getHeight();
        }
        if (img != null) {
            image = img;
        }
        if (layer != null) {
            tiles = layer;
            layer.setPosition(x, y);
        }
    }

    private void drawAt(Graphics g, int px, int py) {
        if (image != null) {
            g.drawImage(image, px, py, Graphics.TOP | Graphics.LEFT);
        }
        if (tiles != null) {
            // The layer is repositioned at every draw, so the position set in the constructor
            // holds only until the first paint.
            tiles.setPosition(px, py);
            tiles.paint(g);
        }
    }

    private void animate(Graphics g, int px, int py, int maxFrame) {
        tiles.setPosition(px, py);
        tiles.paint(g);
        int currentCell = tiles.getCell(0, 0);
        frameCount++;
        // Example with maxFrame 3, starting at cell 3: the cell goes 3, 2, 1, then one step flips
        // direction with no change, then 2, 3 and another flip; each step is two paints apart.
        if (frameCount == 2) {
            frameCount = 0;
            if (reverse) {
                if (currentCell < maxFrame) {
                    tiles.setCell(0, 0, currentCell + 1);
                } else {
                    reverse = false;
                }
            } else if (currentCell > 1) {
                tiles.setCell(0, 0, currentCell - 1);
            } else {
                reverse = true;
            }
        }
    }

    public final void paint(Graphics g, Player2 player) {
        switch (mode) {
            case 0:
                if (align == 0) {
                    drawAt(g, x, y);
                } else if (align == 1) {
                    drawAt(g, x, y - player.viewY);
                } else if (align == 2) {
                    drawAt(g, x - player.viewX, y - player.viewY);
                } else if (align == 3) {
                    drawAt(g, x - player.viewX, y);
                }
                // With align -1, x moves right 1 px every 30 paints while it is at most the map
                // width and left once beyond it, with no camera offset applied.
                if (align == -1) {
                    frameCount++;
                    if (frameCount == 30) {
                        if (x <= player.map.getWidth()) {
                            x++;
                        } else {
                            x--;
                        }
                        frameCount = 0;
                    }
                    drawAt(g, x, y);
                }
                return;
            case 1:
                if (align == 0) {
                    animate(g, x, y, maxCell);
                } else if (align == 1) {
                    animate(g, x, y - player.viewY, maxCell);
                } else if (align == 2) {
                    animate(g, x - player.viewX, y - player.viewY, maxCell);
                }
                return;
            default:
        }
    }
}
