/*
 * Builds a tree stage: a dark sky, a leaf layer at y 40, two trunk layers on row 8, five leaf
 * images and nine enemies. It also adds two Effects, at tiles (0, 0) and (68, 3), with no progress
 * check.
 */
import java.io.IOException;

final class Stage6Script extends Stage {

  public Stage6Script(Player2 player2) throws IOException {
    setup(player2);
    this.scenery.addElement(new Scenery(player2, null, this.res.getDarkSkyLayer(), 0, player2.viewHeight - player2.groundOffset, 0, 1, 0));
    this.scenery.addElement(new Scenery(player2, null, this.res.getLeafLayer(), 0, 40, 0, 0, 0));
    // The trunks share row 8 and sit four columns apart, at columns 1 and 5.
    this.scenery.addElement(new Scenery(player2, null, this.res.getTrunk1Layer(), 1 * this.tileWidth, 8 * this.tileHeight, 0, 0, 0));
    this.scenery.addElement(new Scenery(player2, null, this.res.getTrunk1Layer(), 5 * this.tileWidth, 8 * this.tileHeight, 0, 0, 0));

    // Both coordinates here are multiples of tileWidth; the second and third leaves sit 15 px
    // either side of column 2.
    this.scenery.addElement(new Scenery(player2, this.res.getLeafImage(), null, 1 * this.tileWidth, 2 * this.tileWidth, 0, 0, 0));
    this.scenery.addElement(new Scenery(player2, this.res.getLeafImage(), null, 2 * this.tileWidth - 15, 3 * this.tileWidth, 0, 0, 0));
    this.scenery.addElement(new Scenery(player2, this.res.getLeafImage(), null, 2 * this.tileWidth + 15, 2 * this.tileWidth, 0, 0, 0));
    this.scenery.addElement(new Scenery(player2, this.res.getLeafImage(), null, 4 * this.tileWidth, 1 * this.tileWidth, 0, 0, 0));
    this.scenery.addElement(new Scenery(player2, this.res.getLeafImage(), null, 5 * this.tileWidth, 2 * this.tileWidth, 0, 0, 0));
    
    this.enemies.addElement(new Walker(player2, 4 * this.tileWidth, 5 * this.tileHeight, 2));//first
    this.enemies.addElement(new Walker(player2, 39 * this.tileWidth, 2 * this.tileHeight, 2));//second
    this.enemies.addElement(new Walker(player2, 62 * this.tileWidth, 3 * this.tileHeight, 2));//third
    this.enemies.addElement(new Walker(player2, 67 * this.tileWidth, 3 * this.tileHeight, 2));
    // Enemy2 takes different trailing values here: 1 for the first and 3 for the other two.
    this.enemies.addElement(new Enemy2(player2, 24 * this.tileWidth, 2 * this.tileHeight, 1));
    this.enemies.addElement(new Enemy2(player2, 35 * this.tileWidth, 2 * this.tileHeight, 3));
    this.enemies.addElement(new Enemy2(player2, 49 * this.tileWidth, 0 * this.tileHeight, 3));
    this.enemies.addElement(new Crawler(player2, 12 * this.tileWidth, 5 * this.tileHeight, 1));
    this.enemies.addElement(new Crawler(player2, 62 * this.tileWidth, 0 * this.tileHeight, 1));
    
    // Both Effects are added unconditionally, so nothing in this stage reads player2's progress
    // fields.
    this.pickups.addElement(new Effect(player2, 0*tileWidth, 0*tileHeight, 2));
    this.pickups.addElement(new Effect(player2, 68*tileWidth, 3*tileHeight, 1));
  }
}
