/*
 * Builds a waterfall stage by filling the inherited scenery, enemies and pickups vectors with
 * backdrops, eleven waterfall layers, fourteen enemies and two pickups. Most positions are tile
 * multiples, so they scale with tileWidth and tileHeight. The second pickup depends on
 * maxStageReached: an Npc is placed while it is under 12, otherwise an Effect.
 */
import java.io.IOException;

final class Stage11Script extends Stage {
  public Stage11Script(Player2 player2) throws IOException {
    // setup must run first, because every later line reads res, tileWidth, tileHeight and the
    // vectors, and this class assigns none of them.
    setup(player2);
    // The sky layer sits at the view height minus groundOffset, the same baseline the other stages
    // use.
    final int y_offset = player2.viewHeight - player2.groundOffset;
    this.scenery.addElement(new Scenery(player2, null, this.res.getMorningSkyLayer(), 0, y_offset, 0, 0, 0));
    this.scenery.addElement(new Scenery(player2, this.res.getCloud1Image(), null, 80, 40, 0, -1, 0));
    this.scenery.addElement(new Scenery(player2, this.res.getCloud1Image(), null, 140, 120, 0, -1, 0));
    // Three waterfall layers sit side by side on row 4 in columns 1 to 3; later groups stack down
    // column 9 and repeat columns 1 to 3 on row 29.
    this.scenery.addElement(new Scenery(player2, null, this.res.getWaterFallLayer(), 1 * this.tileWidth, 4 * this.tileHeight, 1, 2, 3));
    this.scenery.addElement(new Scenery(player2, null, this.res.getWaterFallLayer(), 2 * this.tileWidth, 4 * this.tileHeight, 1, 2, 3));
    this.scenery.addElement(new Scenery(player2, null, this.res.getWaterFallLayer(), 3 * this.tileWidth, 4 * this.tileHeight, 1, 2, 3));
    
    this.scenery.addElement(new Scenery(player2, null, this.res.getWaterFallLayer(), 9 * this.tileWidth, 7  * this.tileHeight, 1, 2, 3));
    this.scenery.addElement(new Scenery(player2, null, this.res.getWaterFallLayer(), 9 * this.tileWidth, 8  * this.tileHeight, 1, 2, 3));
    this.scenery.addElement(new Scenery(player2, null, this.res.getWaterFallLayer(), 9 * this.tileWidth, 9  * this.tileHeight, 1, 2, 3));
    this.scenery.addElement(new Scenery(player2, null, this.res.getWaterFallLayer(), 9 * this.tileWidth, 24 * this.tileHeight, 1, 2, 3));
    
    this.scenery.addElement(new Scenery(player2, null, this.res.getWaterFallLayer(), 1 * this.tileWidth, 29 * this.tileHeight, 1, 2, 3));
    this.scenery.addElement(new Scenery(player2, null, this.res.getWaterFallLayer(), 2 * this.tileWidth, 29 * this.tileHeight, 1, 2, 3));
    this.scenery.addElement(new Scenery(player2, null, this.res.getWaterFallLayer(), 3 * this.tileWidth, 29 * this.tileHeight, 1, 2, 3));
    
    this.scenery.addElement(new Scenery(player2, null, this.res.getWaterFallLayer(), 3 * this.tileWidth, 60 * this.tileHeight, 1, 2, 3));
    
    // Enemy rows reach 65 while columns stay between 2 and 9, so the enemies are spread down a
    // tall, narrow map.
    this.enemies.addElement(new Walker(player2, 9  * this.tileWidth, 2 * this.tileHeight, 3));
    this.enemies.addElement(new Walker(player2, 2  * this.tileWidth, 4 * this.tileHeight, 3));
    this.enemies.addElement(new Walker(player2, 3  * this.tileWidth, 33 * this.tileHeight, 3));
    this.enemies.addElement(new Walker(player2, 7  * this.tileWidth, 37 * this.tileHeight, 3));
    this.enemies.addElement(new Walker(player2, 2  * this.tileWidth, 48 * this.tileHeight, 3));

    this.enemies.addElement(new Enemy2(player2, 3 * this.tileWidth, 7  * this.tileHeight, 5));
    this.enemies.addElement(new Enemy2(player2, 7 * this.tileWidth, 14 * this.tileHeight, 5));
    this.enemies.addElement(new Enemy2(player2, 7 * this.tileWidth, 27 * this.tileHeight, 5));
    this.enemies.addElement(new Enemy2(player2, 3 * this.tileWidth, 52 * this.tileHeight, 5));
    this.enemies.addElement(new Enemy2(player2, 5 * this.tileWidth, 65 * this.tileHeight, 5));

    this.enemies.addElement(new Jumper(player2, 5 * this.tileWidth, 12 * this.tileHeight, 1));
    this.enemies.addElement(new Jumper(player2, 2 * this.tileWidth, 23 * this.tileHeight, 1));
    this.enemies.addElement(new Jumper(player2, 6 * this.tileWidth, 45 * this.tileHeight, 1));
    this.enemies.addElement(new Jumper(player2, 9 * this.tileWidth, 50 * this.tileHeight, 1));
    
    // This Effect at tile (1, 1) is always added; only the second pickup depends on progress.
    this.pickups.addElement(new Effect(player2, 1*tileWidth, 1*tileHeight, 2));
    if(player2.maxStageReached<12){
    // The Npc uses raw pixel coordinates, unlike the tile-multiple Effect at (9, 68) that is
    // chosen once maxStageReached reaches 12.
    this.pickups.addElement(new Npc(player2, 224, 2181, 7));
    }
    else{
    this.pickups.addElement(new Effect(player2, 9*tileWidth, 68*tileHeight, 1));
    }
  }
}
