/*
 * Runs one stage of a side-scrolling game on a full-screen game canvas. The constructor loads the
 * stage's tile map, player object, script, scenery, bosses and looping music, and start2 then
 * launches a thread whose loop updates the stage and paints the world, HUD and overlays at most
 * once every 75 ms. Key presses are turned into action codes by KeyMapper and routed to whichever
 * overlay is open (tutorial, level-up notice, dialogue, help or item view, shop, map, menu), or
 * else to the player's input flags. The stat, item and flag arrays are the midlet's own array
 * objects, so every change made here is seen by the midlet and saved on exit. When flags[1] or
 * flags[0] turns nonzero, the loop releases the stage and schedules a RespawnTask or StageExitTask
 * five seconds later.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class GameScreen2 extends GameCanvas implements Runnable {
   GameAssets assets;
   LayerManager layers;
   TiledLayer tileMap;
   /**
    * Byte copy of every tile index in tileMap, indexed [row][column]; filled once by loadMap.
    */
   byte[][] tileCells;
   /**
    * The run loop keeps going only while the thread running it is this one, so setting this to
    * null or starting a new thread ends the current loop after its frame.
    */
   private Thread gameThread = null;
   private boolean running;
   /**
    * Minimum length of one frame in milliseconds; run waits out whatever part of it the frame did
    * not use.
    */
   private long frameDelay = 75L;
   /**
    * Per-stage object holding the player's health, energy, camera offsets, dialogue and input
    * flags; created in setupStage and set to null by releaseStage.
    */
   private Player2 stage;
   /**
    * Enemy objects updated each frame with a health bar drawn over them, and removed once dead.
    */
   Vector monsters = new Vector();
   /**
    * Scenery painted after the tile layers, so it shows in front of them.
    */
   Vector foreground = new Vector();
   /**
    * Scenery painted before the tile layers, behind the map.
    */
   Vector background = new Vector();
   /**
    * Entity objects updated and drawn each frame and dropped once finished.
    */
   Vector entities = new Vector();
   /**
    * Effect2 objects drawn each frame and dropped once done.
    */
   Vector effects = new Vector();
   Vector quests;
   NinjaMidlet midlet;
   /**
    * While true, the seven-entry menu is drawn and keys move menuIndex instead of the player.
    */
   private boolean menuOpen;
   /**
    * Selected menu entry, 0 to 6; up and down wrap around at both ends.
    */
   private int menuIndex;
   int stageId;
   private boolean toggleFlag;
   /**
    * Counts frames since the last explicit garbage collection.
    */
   private int frameCounter;
   /**
    * Non-null once a respawn or stage-exit task has been scheduled, so the loop schedules only one
    * of them.
    */
   private TimerTask scheduledTask;
   /**
    * Runs the delayed respawn and exit tasks; cancelled when the player quits from the menu.
    */
   Timer taskTimer;
   /**
    * Health kept from the stage just before it is released for a stage exit.
    */
   int savedHealth;
   int savedMana;
   /**
    * Set by releaseStage; stops stage updates and the normal draw, leaving only the loading and
    * injury overlays.
    */
   private boolean paused;
   /**
    * Grows by 80 per frame during a stage exit and is shown divided by 50; it stops once it
    * reaches 4920 or more, and since 80 * 61 = 4880 is below that the last step lands on 4960,
    * which shows as 99%.
    */
   private int loadProgress;
   /**
    * Frames between explicit garbage collections: 200 on screens taller than 240 pixels, otherwise
    * 100, so about 15 or 7.5 seconds at the minimum frame length.
    */
   private int gcInterval;
   MenuPanel messageBox;
   /**
    * The midlet's stat array: [0] is drawn as the level, [2] is tested against 300 for the
    * tutorial, [3] and [4] cap health and energy, and [5] and [6] are shown as Str and Def.
    */
   int[] stats;
   /**
    * [0] is the selected skill, 0 to 5, which is also the skill icon frame; [1] to [6] hold one
    * value per skill, and a negative value makes skill cycling skip that skill.
    */
   byte[] skillSlots;
   /**
    * [0] and [1] are the two potion counts used by actions 207 and 209 and shown on the HUD.
    */
   byte[] itemCounts;
   /**
    * [1] equal to 1 with no quests makes the constructor add a QuestSprite built from [0] + 1.
    */
   byte[] saveData;
   int maxStageReached;
   int practiceLevel;
   /**
    * Shared flags: a nonzero [0] starts a stage exit and is copied into midlet.timer, a positive
    * [1] starts the injury and respawn sequence, and [2] together with maxStageReached decides
    * whether a boss stage spawns its boss.
    */
   int[] flags;
   private Sprite skillIcon;
   private Sprite hudSprite;
   Player musicPlayer;
   /**
    * Frame count on stages 5 and 6; each time it reaches 50 an EnemySprite is dropped in above the
    * player.
    */
   private int trapTimer;
   private ShopPanel shopPanel;
   private boolean shopOpen;
   private MapMenu mapMenu;
   private boolean mapOpen;
   private boolean itemViewOpen;
   /**
    * Rows kept at the bottom of the screen for the status strip: 64 on screens at least 240 pixels
    * wide, otherwise 0.
    */
   int hudHeight = 0;
   private boolean helpOpen;
   private boolean tutorialOpen;
   /**
    * Frames since flags[1] turned positive; above 10 the normal draw stops and the injury message
    * shows, and at 30 a respawn is scheduled.
    */
   private int deathTimer;

   /**
    * Builds the whole stage before the loop starts: the HUD sprites come first, then setupStage,
    * which needs layers and hudHeight, then music and the panels that need the Player2 created by
    * setupStage.
    */
   public GameScreen2(NinjaMidlet midlet, int stageId, int health, int energy) throws IOException {
      // Passing false keeps key events flowing to keyPressed and keyReleased instead of
      // suppressing them.
      super(false);
      this.setFullScreenMode(true);
      this.midlet = midlet;
      // These are the midlet's own arrays and vector, not copies, so item use and skill cycling
      // here change the midlet's data directly.
      this.stats = midlet.levelValues;
      this.skillSlots = midlet.levelLimits;
      this.itemCounts = midlet.counters;
      this.saveData = midlet.flags;
      this.maxStageReached = midlet.maxStageReached;
      this.practiceLevel = midlet.practiceLevel;
      this.quests = midlet.quests;
      this.flags = midlet.stateFlags;
      this.stageId = stageId;
      // Records a stage id above the best so far both here and on the midlet, which the boss
      // checks in setupStage then compare against.
      if(stageId > this.maxStageReached) {
         this.maxStageReached = stageId;
         midlet.maxStageReached = stageId;
      }

      // Id 21 is played as stage 0 with flags[2] cleared; maxStageReached has already been updated
      // with 21 by this point.
      if(this.stageId == 21) {
         this.stageId = 0;
         this.flags[2] = 0;
      }

      this.assets = new GameAssets();
      this.layers = new LayerManager();
      // The icon's frames are 30 by 30 pixels, and the shown frame is the selected skill in
      // skillSlots[0].
      this.skillIcon = new Sprite(this.assets.getSkillMenuImage(), 30, 30);
      this.skillIcon.setFrameSequence(this.assets.frameSeq10);
      this.skillIcon.setFrame(this.skillSlots[0]);
      // Wide screens get a 240 by 40 status strip centred horizontally with its top hudHeight rows
      // above the bottom; on a 240 by 320 screen it sits at (0, 256) and the skill icon at (160,
      // 264).
      if(this.getWidth() >= 240) {
         this.hudHeight = 64;
         this.hudSprite = new Sprite(this.assets.getStatusImage(), 240, 40);
         this.hudSprite.setPosition(this.getWidth() / 2 - this.hudSprite.getWidth() / 2, this.getHeight() - this.hudHeight);
         this.skillIcon.setPosition(this.hudSprite.getX() + 160, this.hudSprite.getY() + 8);
      } else {
         // Without the status strip, the skill icon sits at a fixed spot near the top left beside
         // the small bars.
         this.skillIcon.setPosition(80, 7);
      }

      this.setupStage();
      // The new QuestSprite is added to the Player2's quests vector.
      if(this.quests.size() == 0 && this.saveData[1] == 1) {
         this.stage.quests.addElement(new QuestSprite(this.stage, 0, 0, this.saveData[0] + 1));
      }

      // The health and energy passed in replace whatever Player2 started with.
      this.stage.health = health;
      this.stage.energy = energy;
      this.taskTimer = new Timer();
      Runtime.getRuntime().gc();
      if(this.getHeight() > 240) {
         this.gcInterval = 200;
      } else {
         this.gcInterval = 100;
      }

      // Clearing the exit and death flags keeps values left from the last stage from ending this
      // one at once.
      this.flags[0] = 0;
      this.flags[1] = 0;

      try {
         InputStream stream = null;
         // Picks the track by stage id: 7, 10, 14, 17 and 20 share the boss track and the other
         // stages share five others in groups; id 21 was turned into 0 above, so it gets the stage
         // 0 track.
         switch(this.stageId) {
         case 0:
            stream = this.getClass().getResourceAsStream("/Music/music0.mid");
            break;
         case 1:
            stream = this.getClass().getResourceAsStream("/Music/music1.mid");
            break;
         case 2:
            stream = this.getClass().getResourceAsStream("/Music/music1.mid");
            break;
         case 3:
            stream = this.getClass().getResourceAsStream("/Music/music2.mid");
            break;
         case 4:
            stream = this.getClass().getResourceAsStream("/Music/music2.mid");
            break;
         case 5:
            stream = this.getClass().getResourceAsStream("/Music/music3.mid");
            break;
         case 6:
            stream = this.getClass().getResourceAsStream("/Music/music3.mid");
            break;
         case 7:
         case 10:
         case 14:
         case 17:
         case 20:
            stream = this.getClass().getResourceAsStream("/Music/boss.mid");
            break;
         case 8:
            stream = this.getClass().getResourceAsStream("/Music/music2.mid");
            break;
         case 9:
            stream = this.getClass().getResourceAsStream("/Music/music2.mid");
            break;
         case 11:
            stream = this.getClass().getResourceAsStream("/Music/music5.mid");
            break;
         case 12:
            stream = this.getClass().getResourceAsStream("/Music/music5.mid");
            break;
         case 13:
            stream = this.getClass().getResourceAsStream("/Music/music5.mid");
            break;
         case 15:
            stream = this.getClass().getResourceAsStream("/Music/music4.mid");
            break;
         case 16:
            stream = this.getClass().getResourceAsStream("/Music/music4.mid");
            break;
         case 18:
            stream = this.getClass().getResourceAsStream("/Music/music4.mid");
            break;
         case 19:
            stream = this.getClass().getResourceAsStream("/Music/music4.mid");
         }

         this.musicPlayer = Manager.createPlayer(stream, "audio/midi");
         // A loop count of -1 repeats the track without end; it is stopped here so that run starts
         // it only when sound is on.
         this.musicPlayer.setLoopCount(-1);
         this.musicPlayer.stop();
      } catch (MediaException e) {
         e.printStackTrace();
      } catch (IOException e) {
         throw new RuntimeException(e.toString());
      }

      this.messageBox = new MenuPanel(this.stage);
      this.shopPanel = new ShopPanel(this.stage);
      this.mapMenu = new MapMenu(this.stage);
      // The tutorial notice opens on any stage entered with stats[2] below 300 and closes on
      // action 225.
      if(this.stats[2] < 300) {
         this.tutorialOpen = true;
      }

   }

   /**
    * Copies every cell of the scene's tile layer into tileCells; getCell takes column first, and
    * each index is cast to byte, so only values from -128 to 127 keep their value.
    */
   private void loadMap(MapScene scene) throws IOException {
      this.tileMap = scene.getTileLayer();
      int columns = this.tileMap.getColumns();
      int rows = this.tileMap.getRows();
      this.tileCells = new byte[rows][columns];

      for(int row = 0; row < rows; ++row) {
         for(int column = 0; column < columns; ++column) {
            this.tileCells[row][column] = (byte)this.tileMap.getCell(column, row);
         }
      }

   }

   /**
    * Sets up the stage chosen by stageId: its map, the Player2 at a spawn point, then its script
    * or its boss and scenery. On every stage but 20, a midlet.timer at or above zero picks the
    * first spawn point and a negative value the second, and in most cases the second is followed
    * by scrollCamera; stage 0 scrolls after either. Script objects are made and not kept, so
    * whatever they do comes from their constructors.
    */
   private void setupStage() throws IOException {
      switch(this.stageId) {
      case 0:
         this.loadMap(new ForestMap());
         if(this.midlet.timer >= 0) {
            this.stage = new Player2(this, 288, 128);
            this.scrollCamera();
         } else {
            this.stage = new Player2(this, 832, 128);
            this.scrollCamera();
         }

         // Player2 must exist before the script, since the script is built from it.
         new IntroScript(this.stage);
         break;
      case 1:
         this.loadMap(new CityMap());
         if(this.midlet.timer >= 0) {
            this.stage = new Player2(this, 96, 160);
         } else {
            this.stage = new Player2(this, 2144, 160);
            this.scrollCamera();
         }

         new Stage1Script(this.stage);
         break;
      case 2:
         this.loadMap(new MountainMap());
         if(this.midlet.timer >= 0) {
            this.stage = new Player2(this, 96, 160);
         } else {
            this.stage = new Player2(this, 2112, 160);
            this.scrollCamera();
         }

         new LevelScene(this.stage);
         break;
      case 3:
         this.loadMap(new TempleMap());
         if(this.midlet.timer >= 0) {
            this.stage = new Player2(this, 96, 192);
         } else {
            this.stage = new Player2(this, 2432, 192);
            this.scrollCamera();
         }

         new Stage3Script(this.stage);
         break;
      case 4:
         this.loadMap(new CaveMap());
         if(this.midlet.timer >= 0) {
            this.stage = new Player2(this, 96, 224);
         } else {
            this.stage = new Player2(this, 2112, 224);
            this.scrollCamera();
         }

         new Stage4Scene(this.stage);
         break;
      case 5:
         this.loadMap(new RiverMap());
         if(this.midlet.timer >= 0) {
            this.stage = new Player2(this, 192, 160);
         } else {
            this.stage = new Player2(this, 2112, 224);
            this.scrollCamera();
         }

         new Stage3Scene(this.stage);
         break;
      case 6:
         this.loadMap(new HillMap());
         if(this.midlet.timer >= 0) {
            this.stage = new Player2(this, 96, 0);
         } else {
            this.stage = new Player2(this, 2112, 96);
            this.scrollCamera();
         }

         new Stage6Script(this.stage);
         break;
      case 7:
         this.loadMap(new BossArenaMap());
         if(this.midlet.timer >= 0) {
            this.stage = new Player2(this, 160, 192);
         } else {
            this.stage = new Player2(this, 160, 192);
            this.scrollCamera();
         }

         // Tile sizes come from the Player2 so the three trees and the boss land on whole tiles.
         int tileWidth = this.stage.tileWidth;
         int tileHeight = this.stage.tileHeight;
         this.background.addElement(new Scenery(this.stage, this.assets.getTreeGhostImage(), null, tileWidth, tileHeight * 3, 0, 2, 0));
         this.background.addElement(new Scenery(this.stage, this.assets.getTreeGhostImage(), null, tileWidth * 9, tileHeight * 3, 0, 2, 0));
         this.background.addElement(new Scenery(this.stage, this.assets.getTreeGhostImage(), null, tileWidth * 5, tileHeight * 6, 0, 2, 0));
         // The boss appears unless the best stage passed this one or equals it with flags[2] at 1;
         // so best 7 with flags[2] 0 gets the boss, while best 7 with flags[2] 1 or best 8 get the
         // two Effects instead.
         if(this.stage.maxStageReached <= 7 && (this.stage.maxStageReached != 7 || this.flags[2] != 1)) {
            this.monsters.addElement(new FlyingEnemy(this.stage, tileWidth * 2 - 8, tileHeight * 2 + 20));
         } else {
            this.entities.addElement(new Effect(this.stage, tileWidth * 1, tileHeight * 6, 2));
            this.entities.addElement(new Effect(this.stage, tileWidth * 9, tileHeight * 6, 1));
         }
         break;
      case 8:
         this.loadMap(new Stage8Map());
         if(this.midlet.timer >= 0) {
            this.stage = new Player2(this, 96, 192);
         } else {
            this.stage = new Player2(this, 2016, 192);
            this.scrollCamera();
         }

         // On the stage after a boss stage, a flags[2] of 1 is cleared when this is the best stage
         // reached.
         if(this.maxStageReached == 8 && this.flags[2] == 1) {
            this.flags[2] = 0;
         }

         new Stage2Scene(this.stage);
         break;
      case 9:
         this.loadMap(new Stage9Map());
         if(this.midlet.timer >= 0) {
            this.stage = new Player2(this, 64, 96);
         } else {
            this.stage = new Player2(this, 2144, 64);
            this.scrollCamera();
         }

         new Stage1Scene(this.stage);
         break;
      case 10:
         this.loadMap(new Stage1MapLayer());
         if(this.midlet.timer >= 0) {
            this.stage = new Player2(this, 64, 0);
         } else {
            this.stage = new Player2(this, 192, 64);
            this.scrollCamera();
         }

         // The sky layer is placed at the top of the HUD band, so its bottom edge lines up with
         // the play area.
         this.background.addElement(new Scenery(this.stage, null, this.assets.getMorningSkyLayer(), 0, this.getHeight() - this.hudHeight, 0, 0, 0));
         this.background.addElement(new Scenery(this.stage, this.assets.getCloud1Image(), null, 10, 40, 0, -1, 0));
         this.background.addElement(new Scenery(this.stage, this.assets.getCloud1Image(), null, 140, 120, 0, -1, 0));
         // The mountain's position is taken relative to the camera at the moment of creation.
         this.foreground.addElement(new Scenery(this.stage, this.assets.getMountain1Image(), null, 64 - this.stage.viewX, this.getHeight() - this.hudHeight - this.stage.viewY, 0, 2, 0));

         // One water strip every 32 pixels across the view; a view 240 wide gets eight, at x = 0,
         // 32, ..., 224.
         for(int x = 0; x < this.stage.viewWidth; x += 32) {
            this.foreground.addElement(new Scenery(this.stage, null, this.assets.getWaterFlowLayer(), x, 96, 1, 1, 3));
         }

         // Same boss test as stage 7, for best stage 10.
         if(this.stage.maxStageReached <= 10 && (this.stage.maxStageReached != 10 || this.flags[2] != 1)) {
            this.monsters.addElement(new Monster(this.stage, 256, 88));
         } else {
            this.entities.addElement(new Effect(this.stage, 0, 0, 2));
            this.entities.addElement(new Effect(this.stage, 256, 96, 1));
         }
         break;
      case 11:
         this.loadMap(new Stage11Map());
         if(this.midlet.timer >= 0) {
            this.stage = new Player2(this, 128, 32);
         } else {
            this.stage = new Player2(this, 256, 2176);
            this.scrollCamera();
         }

         if(this.maxStageReached == 11 && this.flags[2] == 1) {
            this.flags[2] = 0;
         }

         new Stage11Script(this.stage);
         break;
      case 12:
         this.loadMap(new Stage12Map());
         if(this.midlet.timer >= 0) {
            this.stage = new Player2(this, 96, 0);
         } else {
            this.stage = new Player2(this, 2112, 384);
            this.scrollCamera();
         }

         new Stage12Script(this.stage);
         break;
      case 13:
         this.loadMap(new Stage13Map());
         if(this.midlet.timer >= 0) {
            this.stage = new Player2(this, 64, 224);
         } else {
            this.stage = new Player2(this, 2144, 224);
            this.scrollCamera();
         }

         new Stage13Script(this.stage);
         break;
      case 14:
         this.loadMap(new Stage14Map());
         if(this.midlet.timer >= 0) {
            this.stage = new Player2(this, 224, 224);
         } else {
            this.stage = new Player2(this, 224, 224);
            this.scrollCamera();
         }

         // Fire strips every 32 pixels across the view, at y = 288.
         for(int x = 0; x < this.stage.viewWidth; x += 32) {
            this.foreground.addElement(new Scenery(this.stage, null, this.assets.getFireFlowLayer(), x, 288, 1, 1, 3));
         }

         // Same boss test as stage 7, for best stage 14.
         if(this.stage.maxStageReached <= 14 && (this.stage.maxStageReached != 14 || this.flags[2] != 1)) {
            this.monsters.addElement(new GameCanvas2(this.stage, 448, 229));
         } else {
            this.entities.addElement(new Effect(this.stage, 160, 224, 2));
            this.entities.addElement(new Effect(this.stage, 384, 224, 1));
         }
         break;
      case 15:
         this.loadMap(new Stage15Map());
         if(this.midlet.timer >= 0) {
            this.stage = new Player2(this, 96, 1984);
         } else {
            this.stage = new Player2(this, 224, 0);
            this.scrollCamera();
         }

         if(this.maxStageReached == 15 && this.flags[2] == 1) {
            this.flags[2] = 0;
         }

         new Stage3(this.stage);
         break;
      case 16:
         this.loadMap(new Stage2MapLayer());
         if(this.midlet.timer >= 0) {
            this.stage = new Player2(this, 96, 1600);
         } else {
            this.stage = new Player2(this, 224, 0);
            this.scrollCamera();
         }

         new Stage2(this.stage);
         break;
      case 17:
         this.loadMap(new Stage17Map());
         if(this.midlet.timer >= 0) {
            this.stage = new Player2(this, 64, 224);
         } else {
            this.stage = new Player2(this, 64, 224);
            this.scrollCamera();
         }

         this.background.addElement(new Scenery(this.stage, null, this.assets.getMorningSkyLayer(), 0, this.getHeight() - this.hudHeight, 0, 0, 0));
         this.background.addElement(new Scenery(this.stage, this.assets.getCloud1Image(), null, 10, 40, 0, -1, 0));
         this.background.addElement(new Scenery(this.stage, this.assets.getCloud1Image(), null, 20, 90, 0, -1, 0));
         this.background.addElement(new Scenery(this.stage, this.assets.getCloud1Image(), null, 80, 40, 0, -1, 0));
         this.background.addElement(new Scenery(this.stage, this.assets.getCloud1Image(), null, 140, 120, 0, -1, 0));
         this.foreground.addElement(new Scenery(this.stage, null, this.assets.getWaterFallLayer(), 64, 288, 1, 2, 3));
         this.foreground.addElement(new Scenery(this.stage, null, this.assets.getWaterFallLayer(), 96, 288, 1, 2, 3));
         this.foreground.addElement(new Scenery(this.stage, null, this.assets.getWaterFallLayer(), 160, 288, 1, 2, 3));
         this.foreground.addElement(new Scenery(this.stage, null, this.assets.getWaterFallLayer(), 256, 288, 1, 2, 3));
         this.foreground.addElement(new Scenery(this.stage, null, this.assets.getWaterFallLayer(), 160, 320, 1, 2, 3));
         // Same boss test as stage 7, for best stage 17.
         if(this.stage.maxStageReached <= 17 && (this.stage.maxStageReached != 17 || this.flags[2] != 1)) {
            this.monsters.addElement(new Boss(this.stage, 288, 229));
         } else {
            this.entities.addElement(new Effect(this.stage, 0, 224, 2));
            this.entities.addElement(new Effect(this.stage, 320, 224, 1));
         }
         break;
      case 18:
         this.loadMap(new Stage18Map());
         if(this.midlet.timer >= 0) {
            this.stage = new Player2(this, 64, 128);
         } else {
            this.stage = new Player2(this, 1568, 224);
            this.scrollCamera();
         }

         if(this.maxStageReached == 18 && this.flags[2] == 1) {
            this.flags[2] = 0;
         }

         new Stage1(this.stage);
         break;
      case 19:
         this.loadMap(new Stage19Map());
         if(this.midlet.timer >= 0) {
            this.stage = new Player2(this, 160, 848);
         } else {
            this.stage = new Player2(this, 160, 16);
            this.scrollCamera();
         }

         new Stage4(this.stage);
         break;
      case 20:
         this.loadMap(new Stage20Map());
         // Stage 20 always uses one spawn point and never calls scrollCamera.
         this.stage = new Player2(this, 96, 192);
         // The first half of this test reads this screen's maxStageReached and the second half the
         // Player2's.
         if(this.maxStageReached <= 20 && (this.stage.maxStageReached != 20 || this.flags[2] != 1)) {
            this.monsters.addElement(new Boss2(this.stage, 160, 128));
         } else {
            this.entities.addElement(new Effect(this.stage, 320, 192, 1));
            this.entities.addElement(new Effect(this.stage, 0, 192, 2));
         }
      }

   }

   /**
    * Must be called after the constructor; a second call starts a new thread, and the older loop
    * ends because it no longer matches gameThread.
    */
   public final void start2() {
      this.running = true;
      this.gameThread = new Thread(this);
      this.gameThread.start();
   }

   /**
    * The game loop: it keeps music in step with soundOn, updates the stage unless the shop, map or
    * menu holds the screen, draws the world and HUD, then handles the death and exit timers, and
    * waits so each frame lasts at least frameDelay.
    */
   public final void run() {
      Graphics graphics = this.getGraphics();
      Thread thread = Thread.currentThread();
      if(this.midlet.soundOn && this.musicPlayer != null) {
         try {
            this.musicPlayer.start();
         } catch (MediaException e) {
            e.printStackTrace();
         }
      }

      // Leaves the loop once gameThread is cleared or replaced.
      while(thread == this.gameThread) {
         long frameStart = System.currentTimeMillis();
         // While the canvas is hidden or running is false, the loop only sleeps, so nothing
         // updates or counts.
         if(this.isShown() && this.running) {
            if(!this.paused) {
               // Checked every frame so that flipping the sound option in the menu starts or stops
               // the track within one frame.
               if(this.musicPlayer != null) {
                  if(this.midlet.soundOn) {
                     if(this.musicPlayer.getState() != Player.STARTED) {
                        try {
                           this.musicPlayer.start();
                        } catch (MediaException e) {
                           e.printStackTrace();
                        }
                     }
                  } else if(this.musicPlayer.getState() == Player.STARTED) {
                     try {
                        this.musicPlayer.stop();
                     } catch (MediaException e) {
                        e.printStackTrace();
                     }
                  }
               }

               // The shop and map each take the whole screen: they paint and flush themselves and
               // the world does not update.
               if(this.shopOpen) {
                  this.shopPanel.paint(graphics, this.stage);
                  this.flushGraphics();
               } else if(this.mapOpen) {
                  this.mapMenu.paint(graphics, this.stage);
                  // An exit request raised while the map is open closes the map, so the exit
                  // sequence below can draw its loading text.
                  if(this.flags[0] != 0) {
                     this.mapOpen = false;
                  }

                  this.flushGraphics();
               } else if(!this.menuOpen) {
                  try {
                     this.stage.update();
                     if(this.stageId == 5 || this.stageId == 6) {
                        ++this.trapTimer;
                        // At 50 frames of at least 75 ms each, a falling enemy appears at least
                        // every 3.75 seconds, at the player's x and one screen height above the
                        // player's top.
                        if(this.trapTimer == 50) {
                           this.trapTimer = 0;
                           this.entities.addElement(new EnemySprite(this.stage, this.stage.playerSprite.getRefPixelX(), this.stage.playerSprite.getY() - this.getHeight(), 1));
                        }
                     }
                  } catch (IOException e) {
                     e.printStackTrace();
                  }
               }
            }

            // The world is drawn only when neither the shop nor the map holds the screen.
            if(!this.shopOpen && !this.mapOpen) {
               try {
                  // Normal drawing stops once the stage is released or the injury count passes 10,
                  // and the frozen last frame stays under the overlays drawn in the else branch.
                  if(!this.paused && this.deathTimer <= 10) {
                     // The ARGB value has zero red, green and blue, so the screen is cleared to
                     // black before the layers are drawn.
                     graphics.setColor(-16777216);
                     graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
                     graphics.setClip(0, 0, this.getWidth(), this.getHeight());
                     if(this.background != null) {
                        for(int i = 0; i < this.background.size(); ++i) {
                           Scenery scenery = (Scenery)this.background.elementAt(i);
                           scenery.paint(graphics, this.stage);
                        }
                     }

                     this.layers.paint(graphics, 0, 0);
                     if(this.foreground != null) {
                        for(int i = 0; i < this.foreground.size(); ++i) {
                           Scenery scenery = (Scenery)this.foreground.elementAt(i);
                           scenery.paint(graphics, this.stage);
                        }
                     }

                     // With no status strip, a black band from 16 pixels above the bottom is drawn
                     // to hold the Menu label.
                     graphics.setColor(0, 0, 0);
                     if(this.hudHeight > 0) {
                        graphics.fillRect(0, this.getHeight() - this.hudHeight, this.getWidth(), this.hudHeight);
                     } else {
                        graphics.fillRect(0, this.getHeight() - 16, this.getWidth(), 30);
                     }

                     graphics.setColor(255, 0, 0);
                     graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                     graphics.drawString("Menu", 10, this.getHeight() - 20, Graphics.TOP | Graphics.LEFT);
                     if(this.hudSprite != null) {
                        this.hudSprite.paint(graphics);
                        graphics.setColor(255, 0, 0);
                        // Bars scale to 85 pixels at full; health 50 of a maximum 100 gives 85 *
                        // 50 / 100 = 42 pixels after integer division.
                        graphics.fillRect(this.hudSprite.getX() + 71, this.hudSprite.getY() + 8, 85 * this.stage.health / this.stats[3], 7);
                        graphics.setColor(0, 0, 255);
                        graphics.fillRect(this.hudSprite.getX() + 71, this.hudSprite.getY() + 23, 85 * this.stage.energy / this.stats[4], 7);
                        graphics.setColor(255, 255, 255);
                        // The thin white bar is 89 pixels wide when stats[1] of the Player2
                        // reaches nextLevelExp.
                        graphics.fillRect(this.hudSprite.getX() + 68, this.hudSprite.getY() + 35, 89 * this.stage.stats[1] / this.stage.nextLevelExp, 4);
                        FontRenderer.drawWrappedString(graphics, " " + this.itemCounts[0], 0, 100, -1, (byte)1, (byte)1, this.hudSprite.getX() + 195, this.hudSprite.getY() + 20, 30, 30);
                        FontRenderer.drawWrappedString(graphics, " " + this.itemCounts[1], 0, 100, -1, (byte)1, (byte)1, this.hudSprite.getX() + 220, this.hudSprite.getY() + 20, 30, 30);
                        FontRenderer.drawWrappedString(graphics, " " + this.stats[2], 0, 100, -1, (byte)1, (byte)0, this.hudSprite.getX() + 207, this.hudSprite.getY() + 5, 300, 30);
                        FontRenderer.drawWrappedString(graphics, " " + this.stats[0], 0, 100, -65536, (byte)1, (byte)0, this.hudSprite.getX() + 35, this.hudSprite.getY() + 25, 30, 30);
                     } else {
                        // Small-screen HUD: level number at the top left with health and energy
                        // bars of up to 60 and 50 pixels.
                        graphics.setColor(-30180);
                        graphics.drawString("LV", 10, 10, Graphics.HCENTER | Graphics.TOP);
                        graphics.setColor(255, 0, 0);
                        graphics.drawString(this.stage.stats[0] + "", 10, 25, Graphics.HCENTER | Graphics.TOP);
                        graphics.setColor(255, 0, 0);
                        graphics.fillRect(20, 17, 60 * this.stage.health / this.stats[3], 5);
                        graphics.setColor(0, 0, 255);
                        graphics.fillRect(20, 23, 50 * this.stage.energy / this.stats[4], 3);
                     }

                     this.skillIcon.paint(graphics);
                     // The count from skillSlots is drawn on the icon only for skill frames above
                     // 2.
                     if(this.skillIcon.getFrame() > 2) {
                        FontRenderer.drawWrappedString(graphics, " " + this.skillSlots[this.skillIcon.getFrame() + 1], 0, 100, -65536, (byte)1, (byte)2, this.skillIcon.getX() + 5, this.skillIcon.getY() + 15, 30, 30);
                     }

                     // Overlays take turns in this order: tutorial, level-up notice, normal play,
                     // then dialogue; each of the first two draws over the world and flushes
                     // without updating quests, effects or enemies.
                     if(this.tutorialOpen) {
                        FontRenderer.drawString(graphics, "OK", 0, 100, -1, (byte)1, this.stage.viewWidth / 2, this.stage.viewHeight - 20);
                        this.messageBox.paintFrame(graphics, (this.getWidth() - 120) / 2, (this.getHeight() - this.hudHeight - 60) / 2, 120, 80);
                        FontRenderer.drawWrappedString(graphics, "Đoạn đường phía trước rất khó khăn, đừng để vàng xuống dưới 300G!", 0, 100, -1, (byte)1, (byte)1, (this.getWidth() - 120) / 2 + 5, (this.getHeight() - this.hudHeight - 60) / 2 + 5, 110, 80);
                        this.flushGraphics();
                     } else if(this.stage.levelUpShown) {
                        FontRenderer.drawString(graphics, "OK", 0, 100, -1, (byte)1, this.stage.viewWidth / 2, this.stage.viewHeight - 20);
                        this.messageBox.paintFrame(graphics, (this.getWidth() - 120) / 2, (this.getHeight() - this.hudHeight - 60) / 2, 120, 60);
                        FontRenderer.drawWrappedString(graphics, "Nhân vật lên LV." + this.stats[0] + "\n Máu và sức mạnh tăng lên!", 0, 100, -1, (byte)1, (byte)1, (this.getWidth() - 120) / 2, (this.getHeight() - this.hudHeight - 60) / 2 + 5, 120, 60);
                        this.flushGraphics();
                     } else if(!this.stage.messageShown && !this.stage.speechShown) {
                        for(int i = 0; i < this.quests.size(); ++i) {
                           QuestSprite quest = (QuestSprite)this.quests.elementAt(i);
                           quest.update(graphics, this.stage);
                           if(quest.finished) {
                              quest.sprite.setVisible(false);
                              this.layers.remove(quest.sprite);
                              this.quests.removeElementAt(i);
                              // Stepping the index back after a removal keeps the element that
                              // slid into this slot from being skipped; the same is done in the
                              // loops below.
                              --i;
                           }
                        }

                        for(int i = 0; i < this.effects.size(); ++i) {
                           Effect2 effect = (Effect2)this.effects.elementAt(i);
                           effect.draw(graphics, this.stage);
                           if(effect.done) {
                              this.effects.removeElementAt(i);
                              --i;
                           }
                        }

                        if(!this.stage.inputLocked && !this.menuOpen) {
                           for(int i = 0; i < this.entities.size(); ++i) {
                              Entity entity = (Entity)this.entities.elementAt(i);
                              entity.update(graphics, this.stage);
                              if(entity.finished) {
                                 entity.sprite.setVisible(false);
                                 this.layers.remove(entity.sprite);
                                 this.entities.removeElementAt(i);
                                 --i;
                              }
                           }

                           for(int i = 0; i < this.monsters.size(); ++i) {
                              Enemy enemy = (Enemy)this.monsters.elementAt(i);
                              enemy.update(this.stage);
                              Player2 view = this.stage;
                              // health bar above the enemy, or below it for type -5
                              int barWidth = 0;
                              if(enemy.maxHealth > 0) {
                                 // Full health gives half the sprite width; a 40-pixel sprite at
                                 // 30 of 60 health gives 30 * 40 / 2 / 60 = 10 pixels. Multiplying
                                 // before dividing keeps the integer result from rounding down to
                                 // zero early.
                                 barWidth = enemy.health * enemy.sprite.getWidth() / 2 / enemy.maxHealth;
                              }

                              graphics.setColor(0, 200, 0);
                              if(enemy.type != -5) {
                                 graphics.fillRect(enemy.sprite.getRefPixelX() - barWidth / 2 - view.viewX, enemy.sprite.getY() - 10 - view.viewY, barWidth, 3);
                              } else {
                                 graphics.fillRect(enemy.sprite.getRefPixelX() - barWidth / 2 - view.viewX, enemy.sprite.getY() + 50 - view.viewY, barWidth, 3);
                              }

                              // A dead enemy is removed from the layers as well as from the list,
                              // after its bar is drawn for this frame.
                              if(enemy.dead) {
                                 enemy.sprite.setVisible(false);
                                 this.layers.remove(enemy.sprite);
                                 this.monsters.removeElementAt(i);
                                 --i;
                              }
                           }
                        }

                        if(this.menuOpen) {
                           this.drawMenu(graphics);
                        }

                        this.flushGraphics();
                     } else {
                        // On stage 0 a message box sits on a plain black screen instead of over
                        // the world.
                        if(this.stageId == 0 && this.stage.messageShown) {
                           graphics.setColor(-16777216);
                           graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
                        }

                        if(this.stage.messageShown) {
                           int textWidth = FontRenderer.stringWidth(this.stage.dialogLines[this.stage.dialogIndex], 0, 400, (byte)1);
                           int boxHeight = Math.min(textWidth / 6 + 20, 120);
                           this.messageBox.paintFrame(graphics, (this.getWidth() - 120) / 2, (this.getHeight() - this.hudHeight - boxHeight) / 2, 120, boxHeight);
                           FontRenderer.drawWrappedString(graphics, this.stage.dialogLines[this.stage.dialogIndex], 0, 1000, -1, (byte)1, (byte)1, (this.getWidth() - 120) / 2 + 3, (this.getHeight() - this.hudHeight - boxHeight) / 2 + 10, 112, boxHeight);
                        } else if(this.stage.speechShown) {
                           int textWidth = FontRenderer.stringWidth(this.stage.dialogLines[this.stage.dialogIndex], 0, 400, (byte)0);
                           // The bubble gets 16 pixels per 120 pixels of text plus 20; 300 pixels
                           // of text gives 2 * 16 + 20 = 52, capped at 120.
                           int boxHeight = Math.min((textWidth / 120 << 4) + 20, 120);
                           graphics.setColor(255, 255, 255);
                           // The bubble sits 30 pixels left of the player and just above, and is
                           // clamped so it never starts off the top or left edge.
                           int boxX = Math.max(this.stage.playerSprite.getX() - 30 - this.stage.viewX, 0);
                           int boxY = Math.max(this.stage.playerSprite.getY() - boxHeight - this.stage.viewY, 0);
                           graphics.fillRoundRect(boxX, boxY, 120, boxHeight, 20, 20);
                           FontRenderer.drawWrappedString(graphics, this.stage.dialogLines[this.stage.dialogIndex], 0, 1000, -16777216, (byte)0, (byte)1, boxX + 5, boxY + 2, 112, boxHeight - 4);
                        }

                        FontRenderer.drawString(graphics, "OK", 0, 100, -1, (byte)1, this.stage.viewWidth / 2, this.stage.viewHeight - 20);
                        this.flushGraphics();
                     }
                  } else {
                     // Runs once the stage is released or the injury count passes 10; only the top
                     // 15 rows are cleared, so the loading text sits over the last drawn frame.
                     if(this.flags[0] != 0) {
                        graphics.setColor(-16777216);
                        graphics.fillRect(0, 0, this.getWidth(), 15);
                        if(this.loadProgress < 4920) {
                           this.loadProgress += 80;
                        }

                        FontRenderer.drawWrappedString(graphics, "Loading..." + this.loadProgress / 50 + "%", 0, 100, -1, (byte)1, (byte)0, this.getWidth() / 2 - 20, 0, this.getWidth(), 20);
                     }

                     // The injury notice stays up for the rest of the wait, while deathTimer keeps
                     // counting.
                     if(this.deathTimer > 0) {
                        if(this.messageBox != null) {
                           this.messageBox.paintFrame(graphics, (this.getWidth() - 128) / 2, (this.getHeight() - this.hudHeight - 80) / 2, 128, 80);
                        }

                        FontRenderer.drawWrappedString(graphics, "NHÂN VẬT BỊ THƯƠNG \nBạn bị trừ vàng và điểm kinh nghiệm!", 0, 100, -1, (byte)1, (byte)1, (this.getWidth() - 128) / 2 + 2, (this.getHeight() - this.hudHeight - 80) / 2 + 15, 128, 80);
                     }

                     this.flushGraphics();
                  }
               } catch (Exception e) {
                  // a frame that fails to draw is skipped
               }
            }

            try {
               // Death takes priority over an exit request. The death case keeps counting and, at
               // 30 frames, releases the stage and schedules a respawn five seconds later; the
               // exit case starts at once.
               if(this.flags[1] > 0) {
                  ++this.deathTimer;
                  if(this.deathTimer >= 30 && this.scheduledTask == null) {
                     this.releaseStage();
                     this.scheduledTask = new RespawnTask(this);
                     this.taskTimer.schedule(this.scheduledTask, 5000L);
                  }
               } else if(this.flags[0] != 0 && this.scheduledTask == null) {
                  // The exit value becomes midlet.timer, whose sign picks the spawn point the next
                  // time setupStage runs.
                  this.midlet.timer = this.flags[0];
                  if(this.stage != null) {
                     // Health and energy are copied before releaseStage sets the Player2 to null.
                     this.savedHealth = this.stage.health;
                     this.savedMana = this.stage.energy;
                  }

                  this.releaseStage();
                  this.scheduledTask = new StageExitTask(this);
                  this.taskTimer.schedule(this.scheduledTask, 5000L);
               }
            } catch (Exception e) {
               // An exception here is dropped, and the same check runs again next frame.
               ;
            }

            ++this.frameCounter;
            // With gcInterval at 100, a collection is requested every 100 frames, and the count
            // starts again from zero.
            if(this.frameCounter >= this.gcInterval) {
               this.frameCounter = 0;
               Runtime.getRuntime().gc();
            }
         }

         // A frame that took 30 ms waits 45 more to reach 75; one over budget only yields, so a
         // slow device runs slower rather than skipping frames.
         long elapsed = System.currentTimeMillis() - frameStart;
         if(elapsed < this.frameDelay) {
            // wait needs this object's monitor, which the synchronized block provides.
            synchronized ( this ) {
            try {
               this.wait(this.frameDelay - elapsed);
            } catch (InterruptedException e) {
               e.printStackTrace();
            }
            }
         } else {
            Thread.currentThread();
            Thread.yield();
         }
      }

   }

   /**
    * Turns an action code into Player2 input flags or a direct item or skill change; keyPressed
    * calls it only when no overlay or panel is open. Movement actions reset restTimer, and
    * keyReleased clears the matching flags.
    */
   private void handleAction(int action) {
      switch (action) {
      case -202:
         this.stage.confirmPressed = true;
         break;
      case -201:
         // Opening the menu here only flips the flag; keyPressed handles the keys while it is
         // open.
         this.menuOpen = !this.menuOpen;
         break;
      case 200:
         this.stage.skillRequested = true;
         break;
      // Actions 201 and 203 set jump together with left or right, giving a diagonal jump from one
      // key.
      case 201:
         this.toggleFlag = !this.toggleFlag;
         this.stage.restTimer = 0;
         this.stage.jumpPressed = true;
         this.stage.movingLeft = true;
         break;
      case 202:
      case 221:
         this.stage.restTimer = 0;
         this.stage.jumpPressed = true;
         break;
      case 203:
         this.toggleFlag = !this.toggleFlag;
         this.stage.restTimer = 0;
         this.stage.jumpPressed = true;
         this.stage.movingRight = true;
         break;
      case 204:
      case 223:
         this.stage.restTimer = 0;
         this.stage.movingLeft = true;
         break;
      case 205:
      case 225:
         this.stage.restTimer = 0;
         this.stage.attackPressed = true;
         break;
      case 206:
      case 224:
         this.stage.restTimer = 0;
         this.stage.movingRight = true;
         break;
      case 207:
         // A health potion is used only when one is left and health is below the maximum; it
         // restores 20% of the maximum, so with a maximum of 150 it adds 30, and the result is
         // clipped to the maximum.
         if(this.itemCounts[0] > 0 && this.stage.health < this.stats[3]) {
            --this.itemCounts[0];
            this.stage.health += this.stats[3] * 20 / 100;
            if(this.stage.health > this.stats[3]) {
               this.stage.health = this.stats[3];
            }
         }
         break;
      case 208:
      case 222:
         this.stage.pendingLand = true;
         break;
      case 209:
         // An energy potion restores 10% of the maximum energy, rounded down, so a maximum of 85
         // adds 8, and the result is clipped to the maximum.
         if(this.itemCounts[1] > 0 && this.stage.energy < this.stats[4]) {
            --this.itemCounts[1];
            this.stage.energy += this.stats[4] * 10 / 100;
            if(this.stage.energy > this.stats[4]) {
               this.stage.energy = this.stats[4];
            }
         }
         break;
      // Moves to the next skill, wrapping 5 to 0, and stops at the first slot whose skillSlots
      // value is zero or more; from 5 with skill 0 negative and skill 1 not, the choice goes 5, 0,
      // 1 and settles on 1.
      case 211:
         while(true) {
            ++this.skillSlots[0];
            if(this.skillSlots[0] > 5) {
               this.skillSlots[0] = 0;
            }

            if(this.skillSlots[this.skillSlots[0] + 1] >= 0) {
               if(this.skillIcon != null) {
                  this.skillIcon.setFrame(this.skillSlots[0]);
               }

               return;
            }
         }
      // Same search in the other direction, wrapping 0 to 5.
      case 212:
         while(true) {
            --this.skillSlots[0];
            if(this.skillSlots[0] < 0) {
               this.skillSlots[0] = 5;
            }

            if(this.skillSlots[this.skillSlots[0] + 1] >= 0) {
               if(this.skillIcon != null) {
                  this.skillIcon.setFrame(this.skillSlots[0]);
               }

               return;
            }
         }
      }

   }

   /**
    * Sends a key to the first thing that claims it, in order: the tutorial and level-up notices
    * (closed only by action 225), help and item views (closed only by -201), shop, map, menu, and
    * then handleAction. While a message or speech bubble is up, action 225 moves to the next line
    * or closes it after the last.
    */
   protected final void keyPressed(int keyCode) {
      if(this.running) {
         if(!this.paused) {
            int action = KeyMapper.getInstance().map(keyCode);
            if(this.tutorialOpen) {
               if(action == 225) {
                  this.tutorialOpen = false;
               }
            } else if(this.stage.levelUpShown) {
               if(action == 225) {
                  this.stage.levelUpShown = false;
               }
            } else if(!this.stage.messageShown && !this.stage.speechShown) {
               if(!this.helpOpen && !this.itemViewOpen) {
                  if(this.shopOpen) {
                     switch (action) {
                     case -202:
                        this.stage.confirmPressed = true;
                        return;
                     case -201:
                        // Closing the shop copies the chosen difficulty into practiceLevel both
                        // here and on the midlet, so the exit save stores it.
                        this.shopOpen = false;
                        this.midlet.practiceLevel = this.practiceLevel = this.stage.difficulty;
                        return;
                     case 205:
                     case 225:
                        this.stage.attackPressed = true;
                        return;
                     default:
                        return;
                     }
                  } else if(this.mapOpen) {
                     switch (action) {
                     case -202:
                        this.stage.confirmPressed = true;
                        return;
                     case -201:
                        this.mapOpen = false;
                        return;
                     // While the map is open, the movement keys set the same Player2 flags as in
                     // play, for the map panel to read.
                     case 202:
                     case 221:
                        this.stage.jumpPressed = true;
                        return;
                     case 204:
                     case 223:
                        this.stage.movingLeft = true;
                        return;
                     case 206:
                     case 224:
                        this.stage.movingRight = true;
                        return;
                     case 208:
                     case 222:
                        this.stage.pendingLand = true;
                        return;
                     default:
                        return;
                     }
                  } else if(this.menuOpen) {
                     switch (action) {
                     case -201:
                        this.menuOpen = !this.menuOpen;
                        return;
                     case 202:
                     case 221:
                        // Up from the first entry wraps to the seventh, index 6; down from 6 wraps
                        // to 0.
                        if(this.menuIndex > 0) {
                           --this.menuIndex;
                           return;
                        }

                        this.menuIndex = 6;
                        return;
                     case 205:
                     case 225:
                        // Entries 0, 1, 2 and 4 only open their view or panel; the menu stays open
                        // under them and shows again when they close.
                        if(this.menuIndex == 0) {
                           this.itemViewOpen = true;
                        } else if(this.menuIndex == 1) {
                           this.mapOpen = true;
                        } else if(this.menuIndex == 2) {
                           this.shopOpen = true;
                        } else if(this.menuIndex == 3) {
                           // Registers this screen on the midlet before an SmsSender with these
                           // two strings is started on its own thread, so the key callback returns
                           // at once.
                           this.midlet.ninjaCanvas = this;
                           SmsSender sender = new SmsSender("QQNINJA", "6711", this);
                           Thread senderThread = new Thread(sender);
                           senderThread.start();
                        } else if(this.menuIndex == 4) {
                           this.helpOpen = true;
                        } else if(this.menuIndex == 5) {
                           // The loop starts or stops the music on the next frame to match this
                           // option.
                           this.midlet.soundOn = !this.midlet.soundOn;
                        } else if(this.menuIndex == 6) {
                           // Quitting: releaseStage runs first because it empties the vectors that
                           // are set to null next; clearing gameThread and running ends the loop.
                           // The save call uses the fields of this screen, and the one-second
                           // sleep runs inside this key callback before the main menu is shown.
                           this.releaseStage();
                           if(this.musicPlayer != null) {
                              this.musicPlayer.close();
                           }
                           this.taskTimer.cancel();
                           this.background = null;
                           this.monsters = null;
                           this.foreground = null;
                           this.entities = null;
                           this.gameThread = null;
                           this.running = false;
                           this.messageBox = null;

                           try {
                              this.midlet.gameData.saveStage(this.stats, this.skillSlots, this.itemCounts, this.saveData, this.maxStageReached, this.practiceLevel);
                           } catch (Exception e) {
                              e.printStackTrace();
                           }

                           try {
                              Thread.sleep(1000L);
                           } catch (InterruptedException e) {
                              e.printStackTrace();
                           }

                           MenuCanvas menu = new MenuCanvas(this.midlet);
                           this.midlet.display.setCurrent(menu);
                        }
                        return;
                     case 208:
                     case 222:
                        if(this.menuIndex < 6) {
                           ++this.menuIndex;
                           return;
                        }

                        this.menuIndex = 0;
                        return;
                     default:
                        return;
                     }
                  } else {
                     this.handleAction(action);
                  }
               } else if(action == -201) {
                  if(this.helpOpen) {
                     this.helpOpen = false;
                     return;
                  }

                  if(this.itemViewOpen) {
                     this.itemViewOpen = false;
                  }
               }
            } else if(action == 225) {
               if(this.stage.dialogIndex < this.stage.dialogLines.length - 1) {
                  ++this.stage.dialogIndex;
               } else {
                  this.stage.messageShown = false;
                  this.stage.speechShown = false;
               }
            }

         }
      }
   }

   /**
    * Clears the flags set by the matching presses; it runs whatever overlay is open, so letting go
    * of a key always stops its movement.
    */
   protected final void keyReleased(int keyCode) {
      if(this.running) {
         if(!this.paused) {
            switch (KeyMapper.getInstance().map(keyCode)) {
            case -202:
               this.stage.confirmPressed = false;
               break;
            case 201:
               this.toggleFlag = !this.toggleFlag;
               this.stage.jumpPressed = false;
               this.stage.movingLeft = false;
               break;
            case 202:
            case 221:
               this.stage.jumpPressed = false;
               break;
            case 203:
               this.toggleFlag = !this.toggleFlag;
               this.stage.jumpPressed = false;
               this.stage.movingRight = false;
               break;
            case 204:
            case 223:
               this.stage.movingLeft = false;
               break;
            case 205:
            case 225:
               this.stage.attackPressed = false;
               break;
            case 206:
            case 224:
               this.stage.movingRight = false;
               break;
            case 208:
            case 222:
               this.stage.pendingLand = false;
            }

         }
      }
   }

   /**
    * Draws a 120 by 120 panel centred in the area above the HUD, holding the item view, the help
    * text, or the seven menu entries.
    */
   private void drawMenu(Graphics graphics) {
      this.messageBox.paintFrame(graphics, (this.getWidth() - 120) / 2, (this.getHeight() - this.hudHeight - 120) / 2, 120, 120);
      if(this.itemViewOpen) {
         FontRenderer.drawWrappedString(graphics, "Vàng " + this.stats[2], 0, 100, -883423, (byte)1, (byte)1, (this.getWidth() - 120) / 2 + 5, (this.getHeight() - this.hudHeight - 120) / 2 + 10, 110, 20);
         TiledLayer grid = null;

         try {
            grid = this.assets.getItemGridLayer();
         } catch (IOException e) {
            e.printStackTrace();
         }

         grid.setPosition((this.getWidth() - 120) / 2 + 15, (this.getHeight() - this.hudHeight - 120) / 2 + 30);
         grid.paint(graphics);
         byte count;
         // Inventory slots 4 and 5 are shown as 0 when negative; slot 6 is shown as stored.
         if((count = this.stage.inventory[4]) < 0) {
            count = 0;
         }

         FontRenderer.drawWrappedString(graphics, "" + count, 0, 100, -1, (byte)1, (byte)1, grid.getX() + 15, grid.getY(), 15, 15);
         if((count = this.stage.inventory[5]) < 0) {
            count = 0;
         }

         FontRenderer.drawWrappedString(graphics, "" + count, 0, 100, -1, (byte)1, (byte)1, grid.getX() + 45, grid.getY(), 15, 15);
         count = this.stage.inventory[6];
         FontRenderer.drawWrappedString(graphics, "" + count, 0, 100, -1, (byte)1, (byte)1, grid.getX() + 75, grid.getY(), 15, 15);
         FontRenderer.drawWrappedString(graphics, "" + this.itemCounts[0], 0, 100, -1, (byte)1, (byte)1, grid.getX() + 15, grid.getY() + 15, 15, 15);
         FontRenderer.drawWrappedString(graphics, "" + this.itemCounts[1], 0, 100, -1, (byte)1, (byte)1, grid.getX() + 45, grid.getY() + 15, 15, 15);
         FontRenderer.drawWrappedString(graphics, "HP " + this.stats[3], 0, 100, -1, (byte)1, (byte)0, grid.getX() - 5, grid.getY() + 40, 110, 20);
         FontRenderer.drawWrappedString(graphics, "MP " + this.stats[4], 0, 100, -1, (byte)1, (byte)0, grid.getX() + 55, grid.getY() + 40, 110, 20);
         FontRenderer.drawWrappedString(graphics, "Str " + this.stats[5], 0, 100, -1, (byte)1, (byte)0, grid.getX() - 5, grid.getY() + 55, 110, 20);
         FontRenderer.drawWrappedString(graphics, "Def " + this.stats[6], 0, 100, -1, (byte)1, (byte)0, grid.getX() + 55, grid.getY() + 55, 110, 20);
      } else {
         if(this.helpOpen) {
            FontRenderer.drawWrappedString(graphics, "Sau khi học tuyệt chiêu có thể bấm phím * và # để chuyển, phím 0 để sử dụng.\nPhím 7, 9 để uống thuốc sinh lực và năng lượng.", 0, 400, -1, (byte)1, (byte)1, (this.getWidth() - 120) / 2 + 5, (this.getHeight() - this.hudHeight - 120) / 2 + 2, 120, 120);
         } else {
            // the selected entry is drawn in red
            int[] colors = new int[7];

            for(int i = 0; i < 7; ++i) {
               if(i == this.menuIndex) {
                  colors[i] = -65536;
               } else {
                  colors[i] = -1;
               }
            }

            // Each entry has its own try, so a failure drawing one label still lets the others
            // draw; entries are 16 pixels apart.
            try {
               FontRenderer.drawWrappedString(graphics, "Xem Item", 0, 100, colors[0], (byte)1, (byte)1, (this.getWidth() - 120) / 2 + 5, (this.getHeight() - this.hudHeight - 120) / 2 + 2, 120, 120);
            } catch (Exception e) {
               ;
            }

            try {
               FontRenderer.drawWrappedString(graphics, "Dùng Bản Đồ", 0, 100, colors[1], (byte)1, (byte)1, (this.getWidth() - 120) / 2 + 5, (this.getHeight() - this.hudHeight - 120) / 2 + 2 + 16, 120, 120);
            } catch (Exception e) {
               ;
            }

            try {
               FontRenderer.drawWrappedString(graphics, "Tập Phi Tiêu", 0, 100, colors[2], (byte)1, (byte)1, (this.getWidth() - 120) / 2 + 5, (this.getHeight() - this.hudHeight - 120) / 2 + 2 + 32, 120, 120);
            } catch (Exception e) {
               ;
            }

            try {
               FontRenderer.drawWrappedString(graphics, "Thêm 1000G", 0, 100, colors[3], (byte)1, (byte)1, (this.getWidth() - 120) / 2 + 5, (this.getHeight() - this.hudHeight - 120) / 2 + 2 + 48, 120, 120);
            } catch (Exception e) {
               ;
            }

            try {
               FontRenderer.drawWrappedString(graphics, "Hướng Dẫn", 0, 100, colors[4], (byte)1, (byte)1, (this.getWidth() - 120) / 2 + 5, (this.getHeight() - this.hudHeight - 120) / 2 + 2 + 64, 120, 120);
            } catch (Exception e) {
               ;
            }

            try {
               FontRenderer.drawWrappedString(graphics, "Bật/Tắt Nhạc", 0, 100, colors[5], (byte)1, (byte)1, (this.getWidth() - 120) / 2 + 5, (this.getHeight() - this.hudHeight - 120) / 2 + 2 + 80, 120, 120);
            } catch (Exception e) {
               ;
            }

            try {
               FontRenderer.drawWrappedString(graphics, "Thoát Game", 0, 100, colors[6], (byte)1, (byte)1, (this.getWidth() - 120) / 2, (this.getHeight() - this.hudHeight - 120) / 2 + 2 + 96, 120, 120);
            } catch (Exception e) {
               ;
            }
         }
      }
   }

   /**
    * Empties the object lists, sets paused so the loop stops touching the stage, and drops
    * references to assets, layers, map, Player2 and panels so their memory can be collected.
    * Nothing may read the Player2 or layers afterwards without building a new screen.
    */
   private void releaseStage() {
      this.paused = true;
      this.background.removeAllElements();
      this.monsters.removeAllElements();
      this.foreground.removeAllElements();
      this.entities.removeAllElements();
      this.effects.removeAllElements();
      if(this.assets != null) {
         this.assets = null;
      }

      if(this.layers != null) {
         this.layers = null;
      }

      if(this.tileMap != null) {
         this.tileMap = null;
      }

      if(this.tileCells != null) {
         this.tileCells = null;
      }

      if(this.stage != null) {
         this.stage = null;
      }

      // The skill icon is dropped only when the status strip exists; on small screens it stays
      // referenced.
      if(this.hudSprite != null) {
         this.hudSprite = null;
         this.skillIcon = null;
      }

      if(this.mapMenu != null) {
         this.mapMenu = null;
      }

      if(this.shopPanel != null) {
         this.shopPanel = null;
      }

   }

   /**
    * Pans the camera right in 10-pixel steps, only while the Player2 faces direction 1, until the
    * player sits one third of the screen width from the left edge, and stops at the map's right
    * end. With a 240-wide screen and the player at x 832, the goal is 752: steps reach 750, then
    * 760, which is snapped back to 752. The layer view window is then set to the camera at full
    * screen size.
    */
   private void scrollCamera() {
      int playerX = this.stage.playerSprite.getX();

      while(this.stage.facing == 1 && this.stage.viewX < playerX - this.getWidth() / 3) {
         this.stage.viewX += 10;
         // Keeps the camera from showing past the right edge of the tile map.
         if(this.stage.viewX > this.tileMap.getWidth() + this.tileMap.getX() - this.getWidth()) {
            this.stage.viewX = this.tileMap.getWidth() + this.tileMap.getX() - this.getWidth();
            break;
         }

         if(this.stage.viewX >= playerX - this.getWidth() / 3) {
            this.stage.viewX = playerX - this.getWidth() / 3;
         }
      }

      this.layers.setViewWindow(this.stage.viewX, this.stage.viewY, this.getWidth(), this.getHeight());
   }

   /**
    * Static helper that lets other classes clear the private gameThread field, which ends the run
    * loop; it always returns null, whatever thread is passed.
    */
   static Thread clearGameThread(GameScreen2 screen, Thread thread) {
      screen.gameThread = null;
      return null;
   }

   /**
    * Static helper that sets running to false, so the loop stops updating and drawing; the value
    * passed is ignored and false is always returned.
    */
   static boolean stopRunning(GameScreen2 screen, boolean value) {
      screen.running = false;
      return false;
   }
}
