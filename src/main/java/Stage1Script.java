/*
 * Builds Stage1's content: night sky and village backdrops, two clouds, nine enemies and two
 * Effects at either end of row 5. A quest is added on player2 when none is held and
 * storyProgress[0] is below 1.
 */
import java.io.IOException;

final class Stage1Script extends Stage {

  public Stage1Script(Player2 player2) throws IOException {
    setup(player2);

    // groundY anchors both backdrops to the same line above the bottom of the view.
    final int groundY = player2.viewHeight - player2.groundOffset;
    this.scenery.addElement(new Scenery(player2, null, this.res.getNightSkyLayer(), 0, groundY, 0, 0, 0));
    this.scenery.addElement(new Scenery(player2, this.res.getVillageImage(), null, 0, groundY, 0, 0, 0));
    this.scenery.addElement(new Scenery(player2, this.res.getCloud3Image(), null, 10, 40, 0, -1, 0));
    this.scenery.addElement(new Scenery(player2, this.res.getCloud3Image(), null, 120, 60, 0, -1, 0));

    this.enemies.addElement(new Walker(player2, 9 * this.tileWidth, 3 * this.tileHeight, 1));
    this.enemies.addElement(new Walker(player2, 12 * this.tileWidth, 1 * this.tileHeight, 1));
    this.enemies.addElement(new Walker(player2, 27 * this.tileWidth, 1 * this.tileHeight, 1));
    this.enemies.addElement(new Walker(player2, 25 * this.tileWidth, 3 * this.tileHeight, 1));
    this.enemies.addElement(new Walker(player2, 52 * this.tileWidth, 1 * this.tileHeight, 1)); 
    this.enemies.addElement(new Enemy2(player2, 16 * this.tileWidth, 3 * this.tileHeight, 2));
    this.enemies.addElement(new Enemy2(player2, 36 * this.tileWidth, 2 * this.tileHeight, 2));
    this.enemies.addElement(new Enemy2(player2, 63 * this.tileWidth, 1 * this.tileHeight, 2));
    this.enemies.addElement(new Enemy2(player2, 48 * this.tileWidth, 1 * this.tileHeight, 2));
    
    // Both Effects are always added here, unlike later stages that gate the far one on progress.
    this.pickups.addElement(new Effect(player2, 69*tileWidth, 5*tileHeight, 1));
    this.pickups.addElement(new Effect(player2, 1*tileWidth, 5*tileHeight, 2));
    
    // The quest is added only while storyProgress[0] is under 1 and player2 holds no quest, so
    // this code never adds a second one.
    if(player2.quests.size() == 0 && player2.storyProgress[0] < 1){
      player2.quests.addElement(new QuestSprite(player2, 6 * this.tileWidth, 5 * this.tileHeight, 1));  
    }
  }
}
