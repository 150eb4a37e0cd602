/*
 * Builds a stage laid out much like Stage12Script: a dark sky, a foreground fire strip on row 9,
 * eleven enemies, seven EnemySprite pickups on row 10 and an Effect at tile (0, 7). An Npc or an
 * Effect is placed at the far end, chosen by maxStageReached. Unlike that stage, it adds no quest.
 */
import java.io.IOException;

final class Stage13Script extends Stage {
  public Stage13Script(Player2 player2) throws IOException {
    setup(player2);
    
    this.scenery.addElement(new Scenery(player2, null, this.res.getDarkSkyLayer(), 0, player2.viewHeight - player2.groundOffset, 0, 1, 0));
    
    // Row 9 puts the strip one row above the EnemySprite pickups on row 10.
    int stripY = 9 * this.tileHeight;
    
    // strip repeated every 32 px across the view width
    for(int x = 0; x < player2.viewWidth; x += 32){
      this.foreground.addElement(new Scenery(player2, null, this.res.getFireFlowLayer(), x, stripY, 1, 1, 3));
    }

    this.enemies.addElement(new Enemy2(player2, 15  * this.tileWidth, 5 * this.tileHeight, 4));
    this.enemies.addElement(new Enemy2(player2, 35  * this.tileWidth, 5 * this.tileHeight, 4));
    this.enemies.addElement(new Enemy2(player2, 64 * this.tileWidth, 6 * this.tileHeight, 4));
    
    this.enemies.addElement(new Jumper(player2, 8 * this.tileWidth, 3 * this.tileHeight, 1));
    this.enemies.addElement(new Jumper(player2, 23 * this.tileWidth, 5 * this.tileHeight, 1));
    this.enemies.addElement(new Jumper(player2, 57 * this.tileWidth, 5 * this.tileHeight, 1));

    this.enemies.addElement(new Crawler(player2, 10 * this.tileWidth, 1  * this.tileHeight, 2));
    this.enemies.addElement(new Crawler(player2, 29 * this.tileWidth, 7  * this.tileHeight, 2));
    this.enemies.addElement(new Crawler(player2, 42 * this.tileWidth, 7  * this.tileHeight, 2));
    this.enemies.addElement(new Crawler(player2, 48 * this.tileWidth, 5  * this.tileHeight, 2));
    this.enemies.addElement(new Crawler(player2, 61 * this.tileWidth, 4  * this.tileHeight, 2));
    
    // The pickups are listed out of column order (22, 24, 19), so their order in the vector does
    // not follow their position.
    this.pickups.addElement(new EnemySprite(player2, 22*this.tileWidth, 10*this.tileHeight, 2));
    this.pickups.addElement(new EnemySprite(player2, 24*this.tileWidth, 10*this.tileHeight, 2));
    this.pickups.addElement(new EnemySprite(player2, 19*this.tileWidth, 10*this.tileHeight, 2));
    
    this.pickups.addElement(new EnemySprite(player2, 27*this.tileWidth, 10*this.tileHeight, 2));
    this.pickups.addElement(new EnemySprite(player2, 34*this.tileWidth, 10*this.tileHeight, 2));
    this.pickups.addElement(new EnemySprite(player2, 35*this.tileWidth, 10*this.tileHeight, 2));
    
    this.pickups.addElement(new EnemySprite(player2, 64*this.tileWidth, 10*this.tileHeight, 2));
    
    this.pickups.addElement(new Effect(player2, 0*tileWidth, 7*tileHeight, 2));
    // Under 14, an Npc stands at column 67, 5 pixels below the top of row 7; otherwise an Effect
    // goes at column 69, row 7.
    if(player2.maxStageReached<14){
    this.pickups.addElement(new Npc(player2, 67*tileWidth, 5+7*tileHeight, 7));
    }
    else{
    this.pickups.addElement(new Effect(player2, 69*tileWidth, 7*tileHeight, 1));
    }
  }
}
