/*
 * Builds a stage with a repeated fire strip in the foreground, a dark sky, eleven enemies and a
 * row of seven EnemySprite objects added as pickups. It may also register a quest on player2. At
 * the far end it places either an Npc or an Effect, depending on maxStageReached.
 */
import java.io.IOException;

final class Stage12Script extends Stage {
  public Stage12Script(Player2 player2) throws IOException {
    setup(player2);
    int stripY = 15 * this.tileHeight;
    
    // strip repeated every 32 px across the view width
    for(int x = 0; x < player2.viewWidth; x += 32){
      this.foreground.addElement(new Scenery(player2, null, this.res.getFireFlowLayer(), x, stripY, 1, 1, 3));
    }
    // The sky goes into scenery, a separate vector from the foreground that holds the strips.
    this.scenery.addElement(new Scenery(player2, null, this.res.getDarkSkyLayer(), 0, player2.viewHeight - player2.groundOffset, 0, 0, 0));

    this.enemies.addElement(new Enemy2(player2, 12 * this.tileWidth, 3  * this.tileHeight, 4));
    this.enemies.addElement(new Enemy2(player2, 18 * this.tileWidth, 8  * this.tileHeight, 4));
    this.enemies.addElement(new Enemy2(player2, 39 * this.tileWidth, 10 * this.tileHeight, 4));
    this.enemies.addElement(new Enemy2(player2, 45 * this.tileWidth, 11 * this.tileHeight, 4));
    
    this.enemies.addElement(new Jumper(player2, 24 * this.tileWidth, 12 * this.tileHeight, 1));
    this.enemies.addElement(new Jumper(player2, 34 * this.tileWidth, 11 * this.tileHeight, 1));
    this.enemies.addElement(new Jumper(player2, 57 * this.tileWidth, 6  * this.tileHeight, 1));
    this.enemies.addElement(new Jumper(player2, 65 * this.tileWidth, 12 * this.tileHeight, 1));

    this.enemies.addElement(new Crawler(player2, 6 * this.tileWidth, 3  * this.tileHeight, 2));
    this.enemies.addElement(new Crawler(player2, 53 * this.tileWidth, 11  * this.tileHeight, 2));
    this.enemies.addElement(new Crawler(player2, 52 * this.tileWidth, 13  * this.tileHeight, 2));
    
    // All seven sit on row 16, one row below the strip row at 15.
    this.pickups.addElement(new EnemySprite(player2, 16*this.tileWidth, 16*this.tileHeight, 2));
    this.pickups.addElement(new EnemySprite(player2, 21*this.tileWidth, 16*this.tileHeight, 2));
    this.pickups.addElement(new EnemySprite(player2, 27*this.tileWidth, 16*this.tileHeight, 2));
    this.pickups.addElement(new EnemySprite(player2, 42*this.tileWidth, 16*this.tileHeight, 2));
    this.pickups.addElement(new EnemySprite(player2, 46*this.tileWidth, 16*this.tileHeight, 2));
    this.pickups.addElement(new EnemySprite(player2, 60*this.tileWidth, 16*this.tileHeight, 2));
    this.pickups.addElement(new EnemySprite(player2, 63*this.tileWidth, 16*this.tileHeight, 2));
    
    // The quest is stored on player2 rather than on this stage, so the empty check keeps a held
    // quest from being joined by another; it is offered only while storyProgress[0] is below 4.
    if(player2.quests.size() == 0 && player2.storyProgress[0] < 4){
      player2.quests.addElement(new QuestSprite(player2, 12 * this.tileWidth, 4  * this.tileHeight, 4));  
    }
    this.pickups.addElement(new Effect(player2, 0*tileWidth, 0*tileHeight, 2));
    if(player2.maxStageReached<13){
    // The Npc's y is 5 pixels below the top of row 12; from maxStageReached 13 on, an Effect at
    // column 69 takes its place.
    this.pickups.addElement(new Npc(player2, 67*tileWidth, 5+12*tileHeight, 7));
    }
    else{
    this.pickups.addElement(new Effect(player2, 69*tileWidth, 12*tileHeight, 1));
    }
  }
}
