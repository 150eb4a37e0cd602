import java.io.IOException;

/**
 * Builds the opening stage. setup must run first, because res, scenery, pickups and the tile sizes
 * used below come from it. Two full-width backdrops sit at the ground line viewHeight minus
 * groundOffset. Five houses are spaced 128 pixels apart from x 160 at y 128, and seven Npc
 * instances with kinds 0 to 6 stand at y 133. An Effect is placed at tile column 28, row 4,
 * converted to pixels. Npc and Effect objects both go into the pickups list.
 */
final class IntroScript extends Stage
{
  /**
   * Khởi tạo màn mở đầu
   * @param player người chơi
   */
  public IntroScript(final Player2 player)
    throws IOException
  {
    super();
    setup(player);  // Thiết lập các thông số cơ bản
    scenery.addElement(new Scenery(player, null, res.getNightSkyLayer(), 0, player.viewHeight - player.groundOffset, 0, 0, 0));
    scenery.addElement(new Scenery(player, res.getVillageImage(), null, 0, player.viewHeight - player.groundOffset, 0, 0, 0));
    scenery.addElement(new Scenery(player, res.getHouse3Image(), null, 160, 128, 0, 2, 0));
    scenery.addElement(new Scenery(player, res.getHouse1Image(), null, 288, 128, 0, 2, 0));
    scenery.addElement(new Scenery(player, res.getHouse3Image(), null, 416, 128, 0, 2, 0));
    scenery.addElement(new Scenery(player, res.getHouse2Image(), null, 544, 128, 0, 2, 0));
    scenery.addElement(new Scenery(player, res.getHouse2Image(), null, 672, 128, 0, 2, 0));
    pickups.addElement(new Npc(player, 320, 133, 1));
    pickups.addElement(new Npc(player, 576, 133, 2));
    pickups.addElement(new Npc(player, 704, 133, 3));
    pickups.addElement(new Npc(player, 384, 133, 5));
    pickups.addElement(new Npc(player, 736, 133, 6));
    pickups.addElement(new Npc(player, 832, 133, 0));
    pickups.addElement(new Npc(player, 640, 133, 4));
    pickups.addElement(new Effect(player, 28 * tileWidth, 4 * tileHeight, 1));
  }
}
