/*
 * Builds a forest stage: sky and forest layers, three clouds and two mountains placed relative to
 * the view size, eleven enemies, and pickups gated on progress. storyProgress[0] decides between
 * offering the quest and placing the far Effect.
 */
import java.io.IOException;

final class Stage3Script extends Stage {

  public Stage3Script(Player2 player2) throws IOException {
    setup(player2);

    final int groundY = player2.viewHeight - player2.groundOffset;
    this.scenery.addElement(new Scenery(player2, null, this.res.getMorningSkyLayer(), 0, groundY, 0, 0, 0));
    this.scenery.addElement(new Scenery(player2, null, this.res.getForestLayer(), 0, groundY, 0, 0, 0));
    this.scenery.addElement(new Scenery(player2, this.res.getCloud1Image(), null, 20, 20, 0, -1, 0));
    // The second and third clouds straddle the view centre: with viewWidth 240 they start at x 140
    // and 90.
    this.scenery.addElement(new Scenery(player2, this.res.getCloud1Image(), null, player2.viewWidth / 2 + 20, 50, 0, -1, 0));
    this.scenery.addElement(new Scenery(player2, this.res.getCloud1Image(), null, player2.viewWidth / 2 - 30, 80, 0, -1, 0));

    // The mountains overlap, the second 30 px to the right and 10 px lower: with viewWidth 240 and
    // viewHeight 320 they sit at (50, 200) and (80, 210).
    this.scenery.addElement(new Scenery(player2, this.res.getMountain1Image(), null, (player2.viewWidth / 3) - 30, (player2.viewHeight - 120), 0, 0, 0));
    this.scenery.addElement(new Scenery(player2, this.res.getMountain2Image(), null, (player2.viewWidth / 3), (player2.viewHeight - 120) + 10, 0, 0, 0));
    
    this.enemies.addElement(new Walker(player2, 9  * this.tileWidth, 6 * this.tileHeight, 1));
    this.enemies.addElement(new Walker(player2, 29 * this.tileWidth, 1 * this.tileHeight, 1));
    this.enemies.addElement(new Walker(player2, 42 * this.tileWidth, 6 * this.tileHeight, 1));
    this.enemies.addElement(new Enemy2(player2, 21 * this.tileWidth, 3 * this.tileHeight, 1));
    this.enemies.addElement(new Enemy2(player2, 50 * this.tileWidth, 4 * this.tileHeight, 1));
    this.enemies.addElement(new Enemy2(player2, 75 * this.tileWidth, 1 * this.tileHeight, 1));

    this.enemies.addElement(new Crawler(player2, 16 * this.tileWidth, 3 * this.tileHeight, 1));
    this.enemies.addElement(new Crawler(player2, 31 * this.tileWidth, 3 * this.tileHeight, 1));
    this.enemies.addElement(new Crawler(player2, 36 * this.tileWidth, 4 * this.tileHeight, 1));
    this.enemies.addElement(new Crawler(player2, 59 * this.tileWidth, 6 * this.tileHeight, 1));
    this.enemies.addElement(new Crawler(player2, 67 * this.tileWidth, 2 * this.tileHeight, 1));
    
    this.pickups.addElement(new Effect(player2, 1*tileWidth, 6*tileHeight, 2));
    // The two gates are complementary: below 2 the quest at column 28 can be added if none is
    // held, and from 2 on the Effect at column 78 appears instead.
    if(player2.storyProgress[0] >= 2){
    this.pickups.addElement(new Effect(player2, 78*tileWidth, 6*tileHeight, 1));
    }
    if(player2.quests.size() == 0 && player2.storyProgress[0] < 2){
      player2.quests.addElement(new QuestSprite(player2, 28 * this.tileWidth, 3 * this.tileHeight, 2));  
    }
  }
}
