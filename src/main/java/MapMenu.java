/*
 * Shows a world map on which the player steers a marker with the movement inputs, and travels by
 * confirming while the marker sits on one of 21 fixed points. The constructor centres the map,
 * caches the points in screen coordinates and builds a layer manager. Each frame, paint moves the
 * marker, scrolls the view through scrollView, finds the point under the marker, handles confirm
 * and draws the name panel and prompts. The chosen move is handed back as a stage offset in the
 * player's state flags and paid for from the player's stats[2].
 */
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

final class MapMenu {

  private MenuPanel panel;

  private Sprite mapSprite;

  /**
   * Absolute x, y of each map point; the index is the stage number compared in paint.
   */
  private int[][] pointPositions;

  private Sprite marker;

  private int screenWidth;
  private int screenHeight;

  private LayerManager layers;

  private int viewX, viewY;
  /**
   * Half the gap between screen and map size as a positive value, used by scrollView as the border
   * the marker may approach before the view moves.
   */
  private int marginX, marginY;

  /**
   * 0 lets the marker move; 1 shows the not-enough-gold prompt and 2 the locked-stage prompt until
   * confirm clears them.
   */
  private byte menuState;
  /**
   * Kept so the gold prompt can still show the cost on later frames.
   */
  private int travelCost;

  /**
   * Offsets are relative to the map's top-left, so this must run after mapSprite is positioned.
   */
  private void cachePoint(int index, int x, int y) {
    pointPositions[index][0] = mapSprite.getX() + x;
    pointPositions[index][1] = mapSprite.getY() + y;
  }

  public MapMenu(Player2 player) throws IOException {
    panel = new MenuPanel(player);
    screenWidth = player.viewWidth;
    screenHeight = player.viewHeight;

    layers = new LayerManager();
    Image image = Image.createImage("/Menu/map.png");
    mapSprite = new Sprite(image);
    Image pointImage = Image.createImage("/Menu/mapPoint.png");
    marker = new Sprite(pointImage);
    // The map is centred when it fits and clamped to 0 when it is larger than the screen.
    int mapX = Math.max(0, (screenWidth - mapSprite.getWidth()) / 2);
    int mapY = Math.max(0, (screenHeight - mapSprite.getHeight()) / 2);

    mapSprite.setPosition(mapX, mapY);
    marker.setPosition(screenWidth / 2, screenHeight / 2);
    // Appended first, so the marker is drawn over the map.
    layers.append(marker);
    layers.append(mapSprite);
    marginX = Math.abs((screenWidth - mapSprite.getWidth()) / 2);
    marginY = Math.abs((screenHeight - mapSprite.getHeight()) / 2);

    pointPositions = new int[21][2];
    cachePoint(0, 65, 82);
    cachePoint(1, 50, 46);
    cachePoint(2, 87, 29);
    cachePoint(3, 138, 39);
    cachePoint(4, 172, 88);
    cachePoint(5, 168, 114);
    cachePoint(6, 203, 139);
    cachePoint(7, 216, 171);
    cachePoint(8, 215, 193);
    cachePoint(9, 221, 218);
    cachePoint(10, 191, 221);
    cachePoint(11, 144, 203);
    cachePoint(12, 98, 170);
    cachePoint(13, 76, 147);
    cachePoint(14, 37, 135);
    cachePoint(15, 21, 156);
    cachePoint(16, 28, 189);
    cachePoint(17, 70, 198);
    cachePoint(18, 109, 216);
    cachePoint(19, 89, 227);
    cachePoint(20, 54, 227);

    // The reference pixel is the marker's top-right corner, which paint compares against the
    // cached points.
    marker.defineReferencePixel(marker.getWidth(), 0);
  }

  // Scrolls the view only once the marker leaves the inner area of the screen.
  private void scrollView(int newX, int newY) {
    int markerX = marker.getX();
    int markerY = marker.getY();
    // Example: viewX 0, marginX 40, screen 176 and a 16 px marker give an inner band of x 41 to
    // 119 that the marker can cross without scrolling.
    int minX = viewX + marginX;
    int maxX = viewX + screenWidth - marker.getWidth() - marginX;
    int minY = viewY + marginY;
    int maxY = viewY + screenHeight - marker.getHeight() - marginY;
    if (markerX > minX && markerX < maxX && markerY > minY && markerY < maxY)
      return;
    // Callers pass the old view shifted by the same 4 px step as the marker, so once outside the
    // band the view follows it.
    viewX = newX;
    viewY = newY;
    layers.setViewWindow(viewX, viewY, screenWidth, screenHeight);
  }

  public final void paint(Graphics graphics, Player2 player) {
    int panelHeight;
    byte margin;
    int found;
    Player2 hero;
    MapMenu menu;

    menu = this;
    hero = player;
    found = -1;
    // Movement freezes while a prompt is shown, so the marker stays on the point where confirm can
    // dismiss it.
    if (menu.menuState <= 0) {
      if (hero.jumpPressed) {
        // The marker may travel up to 20 px past each map edge.
        if (menu.marker.getY() > menu.mapSprite.getY() - 20) {
          menu.marker.move(0, -4);
          menu.scrollView(menu.viewX, menu.viewY - 4);
        }
      }
      if (hero.pendingLand) {
        if (menu.marker.getY() + menu.marker.getHeight() < menu.mapSprite.getY()
            + menu.mapSprite.getHeight() + 20) {
          menu.marker.move(0, 4);
          menu.scrollView(menu.viewX, menu.viewY + 4);
        }
      }
      if (hero.movingRight)
        if (menu.marker.getX() + menu.marker.getWidth() < menu.mapSprite.getX()
            + menu.mapSprite.getWidth() + 20) {
          menu.marker.move(4, 0);
          menu.scrollView(menu.viewX + 4, menu.viewY);
        }
      if (hero.movingLeft) {
        if (menu.marker.getX() > menu.mapSprite.getX() - 20) {
          menu.marker.move(-4, 0);
          menu.scrollView(menu.viewX - 4, menu.viewY);
        }
      }
    }
    graphics.setColor(0xFF000000);
    graphics.fillRect(0, 0, menu.screenWidth, menu.screenHeight);
    menu.layers.paint(graphics, 0, 0);
    int i = 0;
    while (true) {
      if (i < 21) {
        // Takes the first point within 10 px on both axes of the marker's reference pixel; found
        // stays -1 when none is near.
        if (Math.abs(menu.marker.getRefPixelX() - menu.pointPositions[i][0]) <= 10
            && Math.abs(menu.marker.getRefPixelY() - menu.pointPositions[i][1]) <= 10) {
          found = i;
          break;
        }
        ++i;
        continue;
      }
      break;
    }
    i = found;
    if (i >= 0) {
      String mapName = "";
      if (i == 0) {
        mapName = "Làng Shirakawa";
      } else if (i == 1) {
        mapName = "Đồi Thỏ Hoang";
      } else if (i == 2) {
        mapName = "Ong dữ";
      } else if (i == 3) {
        mapName = "Lợn tinh 1";
      } else if (i == 4) {
        mapName = "Lợn tinh 2";
      } else if (i == 5) {
        mapName = "Rừng Youkai 1";
      } else if (i == 6) {
        mapName = "Rừng Youkai 2";
      } else if (i == 7) {
        mapName = "Ma cây Lv.20";
      } else if (i == 8) {
        mapName = "Sông Kanbo 1";
      } else if (i == 9) {
        mapName = "Sông Kanbo 2";
      } else if (i == 10) {
        mapName = "Bạch Tuộc Điện Lv.35";
      } else if (i == 11) {
        mapName = "Thung lũng Fukasha";
      } else if (i == 12) {
        mapName = "Núi Atshu 1";
      } else if (i == 13) {
        mapName = "Núi Atshu 2";
      } else if (i == 14) {
        mapName = "Trâu Lửa Lv.45";
      } else if (i == 15) {
        mapName = "Núi Gougi 1";
      } else if (i == 16) {
        mapName = "Núi Gougi 2";
      } else if (i == 17) {
        mapName = "Thạch Nhân Lv.55";
      } else if (i == 18) {
        mapName = "Động sâu Kaimei 1";
      } else if (i == 19) {
        mapName = "Động sâu Kaimei 2";
      } else if (i == 20) {
        mapName = "Q\u1EE7y ảo giác";
      }

      // Confirm is consumed only while the marker is on a point.
      if (hero.confirmPressed) {
        hero.confirmPressed = false;
        if (menu.menuState > 0) {
          menu.menuState = 0;
        } else if (i <= hero.maxStageReached) {
          // Cost is 50 gold per stage of distance, e.g. 150 from stage 2 to point 5; the current
          // stage costs nothing.
          menu.travelCost = Math.abs(i - hero.levelId) * 50;
          if (hero.stats[2] >= menu.travelCost) {
            // Only the signed offset is stored, e.g. -2 from stage 4 to point 2; levelId itself is
            // not changed here.
            hero.stateFlags[0] = i - hero.levelId;
            hero.stats[2] -= menu.travelCost;
          } else {
            menu.menuState = 1;
          }
        } else {
          menu.menuState = 2;
        }
      }
      // Panel height grows with the name's measured width, e.g. a width of 120 gives 120/6 + 25 =
      // 45.
      panelHeight = FontRenderer.stringWidth(mapName, 0, 400, (byte) 1) / 6;
      panelHeight += 25;
      menu.panel.paintFrame(graphics, (menu.screenWidth - 80) / 2, menu.screenHeight - 60,
          80, panelHeight);
      FontRenderer.drawWrappedString(graphics, mapName, 0, 1000, 0xFFFFFFFF, (byte) 1, (byte) 1,
          (menu.screenWidth - 80) / 2 + 5, menu.screenHeight - 60 + 5, 65, panelHeight - 6);
      if (menu.menuState > 0) {
        if (menu.menuState == 2) {
          FontRenderer.drawWrappedString(graphics, "CHƯA THỂ CHỌN",
              0, 100, 0xFFFF0000, (byte) 1, (byte) 1,
              0, menu.screenHeight / 2, menu.screenWidth, menu.screenHeight);
        } else {
          String lackGold = "Không đủ vàng! Di chuyển cần " + menu.travelCost;
          FontRenderer.drawWrappedString(graphics, lackGold,
              0, 100, 0xFFFF0000, (byte) 1, (byte) 1,
              0, menu.screenHeight / 2, menu.screenWidth, menu.screenHeight);
        }
        // The soft-key label differs between the prompt state and the normal state.
        FontRenderer.drawString(graphics, "Quay Lại", 0, 100, 0xFFFFFFFF, (byte) 1,
            hero.viewWidth - 50, hero.viewHeight - 15);
      } else
        FontRenderer.drawString(graphics, "Chọn", 0, 100, 0xFFFFFFFF, (byte) 1,
            hero.viewWidth - 50, hero.viewHeight - 15);
    }
    graphics.setColor(255, 0, 0);
    graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
        Font.SIZE_MEDIUM));

    margin = 10;
    // Drawn every frame, whether or not a point is selected.
    graphics.drawString("Menu", margin, menu.screenHeight - margin - 8, Graphics.TOP | Graphics.LEFT);
  }
}
