/*
 * Runs one player character each game tick. It reads input flags that are set elsewhere, moves and
 * animates a sprite over a tile map, scrolls the view window, and spawns slash, skill and dust
 * effects. The constructor takes the map, layer manager, stat arrays and effect lists from the
 * screen object and keeps references to them, so changes to stats, inventory and flags are seen by
 * the screen too. Each update first handles experience, effects, camera and timers. It then either
 * continues the current attack or skill, or runs walking, jumping, gravity and landing, and
 * finally reads new attack or skill requests.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

public final class Player2 {

    TiledLayer map;
    LayerManager layerManager;
    GameAssets resources;
    Sprite playerSprite;
    Sprite attackSprite;
    /**
     * Tile kind for each cell, indexed [row][column]. isBlocked reads it for collisions, and on
     * the darkened stages the reveal loop in update copies from it back into the map.
     */
    byte[][] tileTypes;
    private boolean onGround;
    boolean jumpPressed;
    /**
     * When this is set while the player stands still, the next grounded update switches to the
     * sitting pose and starts restTimer. The flag is cleared as soon as that happens.
     */
    boolean pendingLand;
    boolean movingRight;
    boolean movingLeft;
    boolean attackPressed;
    boolean confirmPressed;
    private boolean attacking;
    /**
     * Set once the rise has ended or the feet have no support. While it is set, walking and
     * jumping are skipped and only gravity and air steering apply.
     */
    boolean fallen;
    /**
     * 1 means facing right and 3 means facing left. facing - 1 gives the Sprite transform (0 is
     * TRANS_NONE, 2 is TRANS_MIRROR), and facing - 2 gives the sign of the knockback push.
     */
    byte facing;
    /**
     * Counts the unsupported ground checks in a row. At 5 the falling image is loaded and the
     * count starts again.
     */
    private int fallTicks;
    /**
     * Stages 0 and 1 are the two grounded slash stages, and 2 is the single airborne slash.
     * Turning to walk and ending an attack reset it to 0.
     */
    int comboStage;
    /**
     * Makes walkRight or walkLeft reload the run animation even when facing has not changed. It is
     * set after jumps, falls, idling, knockback and attacks.
     */
    boolean resetPending;
    int viewWidth;
    int viewHeight;
    int tileHeight;
    int tileWidth;
    /**
     * Number of ticks spent falling. It sets the fall speed in fall() and is zeroed on landing. A
     * non-zero value while grounded marks the player as leaving the ground.
     */
    private int jumpTicks;
    /**
     * Remaining upward speed. Each rising tick moves the sprite up by twice this value, capped at
     * 16 px, then decrements it. At 0 gravity and the landing checks take over.
     */
    int verticalSpeed;
    /**
     * Runs from 1 to 5 after an airborne slash ends. While it is non-zero, another airborne attack
     * is refused.
     */
    private int recoverTimer;
    /**
     * -1 means no action, 0 means the slash combo, and 4, 5 and 6 are the three item skills.
     * update dispatches on this value while attacking is true.
     */
    private byte actionState;
    int viewX;
    int viewY;
    /**
     * Horizontal pixels moved per tick, both when walking and when steering in the air.
     */
    private int moveSpeed;
    /**
     * Started at 1 from outside this class. update counts it up to 25, pushing the sprite back and
     * up during the first few counts.
     */
    int knockbackTimer;
    /**
     * Ticks spent standing still on the ground with no input. It picks the moment the idle pose is
     * loaded and when its frames start to advance.
     */
    private int idleFrames;
    Vector effects;
    Vector dustEffects;
    Vector enemies;
    Vector foreground;
    Vector background;
    Vector entities;
    Vector textPopups;
    Vector quests;
    private boolean tileOverlay;
    /**
     * Scratch value filled just before each image swap. Together with savedHeight it re-anchors
     * the sprite after setImage, so the body's centre X and its feet stay in place.
     */
    private int savedX;
    private int savedHeight;
    /**
     * 0 means not resting. Once sitting sets it to 1, it cycles and restores health and energy at
     * intervals.
     */
    int restTimer;
    boolean skillRequested;
    boolean frozen;
    boolean inputLocked;
    /**
     * Stat array shared with the screen. update treats [0] as the level, [1] as experience toward
     * nextLevelExp, and [3] and [4] as the caps for health and energy.
     */
    int[] stats;
    /**
     * [0] selects which skill the attack and skill buttons use. Entries 1 to 6 are the counts that
     * those skills check, and entries 4, 5 and 6 are spent one per use.
     */
    byte[] inventory;
    byte[] itemCounts;
    /**
     * [0] unlocks upgrades here. At 1 or more a jump can spend energy for a higher arc, and at 2
     * or more the alternate slash effect images are loaded.
     */
    byte[] storyProgress;
    int maxStageReached;
    int difficulty;
    int levelId;
    /**
     * [1] is set to 1 on death or on falling out of the map, so the experience penalty is applied
     * only once.
     */
    int[] stateFlags;
    /**
     * Set by a landing after a long fall. It swallows the next walk call so the player pauses for
     * one tick.
     */
    private boolean skipNextUpdate;
    /**
     * Set when a combo is paid for with energy. While it is set, each finished slash stage fires
     * an extra projectile.
     */
    private boolean bonusReady;
    /**
     * Number of live type 1 dust puffs. Walking adds a puff only when this is 0, and the dust loop
     * decrements it when a puff ends, so at most one such puff trails the player.
     */
    int trailEffectCount;
    int health;
    int energy;
    int nextLevelExp;
    boolean levelUpShown;
    /**
     * 0 means idle. A skill press moves it from 0 to 1 and from 2 back to 0; a press while it is 1
     * has no effect.
     */
    int chargeState;
    /**
     * Added to the lowest allowed viewY in setViewY, which lets the view reach that many pixels
     * below the map's bottom edge.
     */
    int groundOffset;
    boolean messageShown;
    boolean speechShown;
    /**
     * Lines produced by setDialog. dialogIndex is rewound to 0 each time a new text is set.
     */
    String[] dialogLines;
    int dialogIndex;
    int powerBuff;
    int powerBuffTimer;
    int shieldBuff;
    int shieldBuffTimer;
    /**
     * Makes the stage 4 dialog in update fire at most once per player object.
     */
    private boolean bossTriggered;

    /**
     * Connects the player to the screen's map, layers, arrays and lists, builds the body and slash
     * sprites, and may queue the stage's opening dialog.
     */
    public Player2(GameScreen2 gameScreen2, int x, int y) throws IOException {
        this.actionState = -1;
        this.moveSpeed = 6;
        // effects and dustEffects are created here. The arrays and lists assigned below belong to
        // the screen and are shared by reference.
        this.effects = new Vector();
        this.dustEffects = new Vector();
        this.layerManager = gameScreen2.layers;
        this.resources = gameScreen2.assets;
        this.map = gameScreen2.tileMap;
        this.tileTypes = gameScreen2.tileCells;
        this.enemies = gameScreen2.monsters;
        this.foreground = gameScreen2.foreground;
        this.background = gameScreen2.background;
        this.entities = gameScreen2.entities;
        this.textPopups = gameScreen2.effects;
        this.stats = gameScreen2.stats;
        this.inventory = gameScreen2.skillSlots;
        this.itemCounts = gameScreen2.itemCounts;
        this.storyProgress = gameScreen2.saveData;
        this.maxStageReached = gameScreen2.maxStageReached;
        this.difficulty = gameScreen2.practiceLevel;
        this.levelId = gameScreen2.stageId;
        this.quests = gameScreen2.quests;
        this.stateFlags = gameScreen2.flags;
        this.groundOffset = gameScreen2.hudHeight;
        this.attackSprite = new Sprite(this.resources.getSlash1EImage(), 41, 33);
        this.attackSprite.setVisible(false);
        this.playerSprite = new Sprite(this.resources.getStandImage(), 20, 38);
        this.playerSprite.setVisible(true);
        // Putting both reference pixels at the frame centre makes getRefPixelX the middle of the
        // body. Every image swap in this class keeps that X fixed.
        this.playerSprite.defineReferencePixel(this.playerSprite.getWidth() / 2,
                this.playerSprite.getHeight() / 2);
        this.attackSprite.defineReferencePixel(this.attackSprite.getWidth() / 2,
                this.attackSprite.getHeight() / 2);
        // Appending the player before the map gives it the lower index in the layer list, so it is
        // drawn in front of the map.
        this.layerManager.append(this.playerSprite);
        this.layerManager.append(this.map);
        // Subtracting the sprite height puts the sprite's bottom edge at y, so y is the line the
        // feet stand on.
        this.playerSprite.setPosition(x, y - this.playerSprite.getHeight());
        this.facing = 1;
        this.viewWidth = gameScreen2.getWidth();
        this.viewHeight = gameScreen2.getHeight();
        this.tileHeight = this.map.getCellHeight();
        this.tileWidth = this.map.getCellWidth();
        this.onGround = true;
        // Sets the first vertical view position from the sprite's top. jumpTicks and verticalSpeed
        // are still 0 here, so the view is always set, clamped only at the map bottom.
        this.setViewY(this.playerSprite.getY());
        // Stages 18 and 19 start with every map cell blanked. update then copies the real tiles
        // back from tileTypes around the player.
        if (this.levelId == 18 || this.levelId == 19) {
            this.tileOverlay = true;
            this.clearMap();
        }
        // Story dialog appears only when this stage is the furthest one reached. Stages 1, 3 and 8
        // also need storyProgress[0] below 1, 2 or 3 and storyProgress[1] equal to 0. Any stage
        // not listed shows no dialog.
        if (this.levelId == this.maxStageReached) {
            switch (this.levelId) {
                case 0: {
                    this.messageShown = true;
                    this.setDialog(" Làng Shirakawa, thế kỉ 17. / Ngôi làng xinh đẹp một ngày kia bỗng trở nên hỗn loạn... / 7 con quái vật đột nhiên xuất hiện!/ Chúng chiếm cứ đất đai, phá hoại nguồn nước và giết chóc dân làng./Đám thú dữ quanh đấy cũng trở nên kích động nguy hiểm và hung hăng./Từ đó không lúc nào làng Shirakawa được yên ổn./Rồi một cậu bé quyết tâm tiêu diệt 7 con quỷ dữ/Cậu kế thừa tài năng từ ông tổ của mình-một ninja xuất chúng./ Nhưng cậu vẫn sẽ phải trải qua một quá trình rèn luyện gian khổ/Tên của cậu là Sasuke!/ Và câu chuyện của chúng ta bắt đầu!/Sasuke: Mình phải quyết tâm khổ luyện để trả thù cho dân làng !!!/");
                    break;
                }
                case 1: {
                    if (this.storyProgress[0] < 1 && this.storyProgress[1] == 0) {
                        this.messageShown = true;
                        this.setDialog("Sasuke: Khí chưa ổn định, cảm giác cơ thể rất nặng nề. /Cứ thế này mình không thể vượt qua nổi gò đất cao./Phải nhờ cuốn bí kíp chỉ dẫn mới được./");
                        break;
                    }
                    break;
                }
                case 2: {
                    this.messageShown = true;
                    this.setDialog("Sasuke: Không hiểu tại sao đám ong lại trở nên hung ác như vậy /");
                    break;
                }
                case 3: {
                    if (this.storyProgress[0] < 2 && this.storyProgress[1] == 0) {
                        this.messageShown = true;
                        this.setDialog("Sau khi diệt trừ ong quỷ.../Sasuke vẫn không ngừng nghỉ luyện tập/Cậu bé đã tới khu vực của bầy quái vật kế tiếp.Khác hẳn với không khí u ám ghê rợn mà dân làng đang phải hứng chịu/Tại nơi đây, bầu trời trong xanh và rực rỡ, cậu bé chợt nhớ tới thôn làng ngày trước./Sasuke: Mình phải nhanh lên, để thôn làng sớm trở lại yên bình./Đám lợn rừng trước mặt rất hung hăng. /Nhưng mình tin sách bí kíp sẽ có cách/");
                        break;
                    }
                    break;
                }
                case 5: {
                    this.messageShown = true;
                    this.setDialog("Sasuke: Khu rừng tối thật là đáng sợ./Phải đề phòng đám rắn rơi từ trên cây xuống./");
                    break;
                }
                case 6: {
                    this.messageShown = true;
                    this.setDialog("Sasuke: Ma cây nằm ở cuối khu rừng này sao?/Ta không sợ mi đâu./");
                    break;
                }
                case 8: {
                    if (this.storyProgress[0] < 3 && this.storyProgress[1] == 0) {
                        this.messageShown = true;
                        this.setDialog("Sasuke: Không hề tìm thấy lối đi ra./Làm sao bây giờ?/");
                        break;
                    }
                    break;
                }
                case 11: {
                    this.messageShown = true;
                    this.setDialog("Sasuke: Không biết có chuyện gì đang đợi ở cuối thung lũng này?/");
                    break;
                }
                case 12: {
                    this.messageShown = true;
                    this.setDialog("Sasuke: Đất đai đã bị biến thành dung nham.Chắc chắn con Trâu lửa đang hoành hành ở đây/");
                    break;
                }
                case 15: {
                    this.messageShown = true;
                    this.setDialog("Sasuke: Thạch nhân chiếm cứ ngọn núi này? Phải ra tay quét sạch bọn chúng!/");
                    break;
                }
                case 19: {
                    this.messageShown = true;
                    this.setDialog("Sasuke: Con quỷ rất giỏi sử dụng ảo giác. Phải cẩn thận từng bước đi!/");
                    break;
                }
            }
        }
    }

    /**
     * Splits the text at each '/' into dialogLines and rewinds dialogIndex. Text after the last
     * slash is dropped: "A/B/" gives two lines, "A/B" gives only "A", and a text with no slash
     * gives an empty array.
     */
    public final void setDialog(String text) {
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '/') {
                ++count;
            }
        }
        final String[] temp = new String[count];
        int start = 0;
        int index = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '/') {
                temp[index] = text.substring(start, i);
                ++index;
                start = i + 1;
            }
        }
        this.dialogLines = new String[count];
        for (int i = 0; i < this.dialogLines.length; i++) {
            this.dialogLines[i] = temp[i];
        }
        this.dialogIndex = 0;
    }

    /**
     * Moves the vertical view toward targetY, but only while the player is inside the follow
     * bands, and never below the lowest allowed position.
     */
    private void setViewY(final int targetY) {
        final int y = this.playerSprite.getY();
        // viewHeight is first rounded down to a multiple of 32. For a 208 px view that is 192, so
        // the upper band ends 38 px below viewY and the middle line sits 96 px below it.
        final int upperLimit = this.viewY + (this.viewHeight / 32 << 5) / 5;
        final int lowerLimit = this.viewY + (this.viewHeight / 32 << 5) / 2;
        // While rising, the view follows only once the sprite's top is inside the upper band.
        // While falling, it follows only once the sprite's top passes the middle line. Otherwise
        // the view stays where it is.
        if (this.verticalSpeed <= 0 || y < upperLimit) {
            if (this.jumpTicks <= 0 || y > lowerLimit) {
                // The lowest allowed view top is the map bottom minus viewHeight plus
                // groundOffset. A larger target is clamped to that value.
                if (targetY > this.map.getY() + this.map.getHeight() - this.viewHeight + this.groundOffset) {
                    this.viewY = this.map.getY() + this.map.getHeight() - this.viewHeight
                            + this.groundOffset;
                } else {
                    this.viewY = targetY;
                }
                this.layerManager.setViewWindow(this.viewX, this.viewY, this.viewWidth,
                        this.viewHeight);
            }
        }
    }

    /**
     * Passes this player's map, tile kinds and cell size to the static test. x and y are pixel
     * coordinates.
     */
    protected final boolean isBlocked(final int x, int y) {
        return isBlocked(this.map, this.tileTypes, this.tileWidth, this.tileHeight, x, y);
    }

    // The tile rule shared with the enemies: off the map's sides is solid, above or below it is not.
    static boolean isBlocked(final TiledLayer map, final byte[][] tileTypes, final int tileWidth,
            final int tileHeight, final int x, int y) {
        if (x < 0) {
            return true;
        } else if (x >= map.getWidth() + map.getX()) {
            return true;
        } else if (y < 0) {
            return false;
        } else if (y >= map.getY() + map.getHeight()) {
            return false;
        } else {
            // Pixels become a row and column by plain integer division. With 16 px cells, the
            // pixel point (40, 50) reads tileTypes[3][2].
            y /= tileHeight;
            final int column = x / tileWidth;
            byte tile;
            // The solid kinds are 1 to 6, 18 to 21, 29 to 32, 38, 74 and 75. Kind 0 and every
            // other value let the player pass.
            if ((tile = tileTypes[y][column]) < 7 && tile > 0) {
                return true;
            } else if (tile >= 18 && tile <= 21) {
                return true;
            } else if (tile >= 29 && tile <= 32) {
                return true;
            } else {
                return tile == 75 || tile == 74 || tile == 38;
            }
        }
    }

    /**
     * Sets every cell to 0, the TiledLayer empty cell. tileTypes is left unchanged so the reveal
     * loop in update can restore the cells.
     */
    private void clearMap() {
        for (int i = 0; i < this.map.getRows(); i++) {
            for (int j = 0; j < this.map.getColumns(); j++) {
                this.map.setCell(j, i, 0);
            }
        }
    }

    /**
     * Each call does one of two things. If the player is not facing right, or a reset is pending,
     * it turns the player to face right with the run animation and does not move that tick.
     * Otherwise it advances the run frame and steps moveSpeed pixels right.
     */
    private void walkRight() throws IOException {
        // This flag swallows exactly one walk call, leaving the frame and position unchanged for
        // that tick.
        if (this.skipNextUpdate) {
            this.skipNextUpdate = false;
            return;
        }
        animate:
        {
            if (this.facing == 1) {
                if (this.facing != 1 || !this.resetPending) {
                    break animate;
                }
            }
            if (this.resetPending) {
                this.resetPending = false;
            }
            this.comboStage = 0;
            this.savedX = this.playerSprite.getRefPixelX();
            this.savedHeight = this.playerSprite.getHeight();
            this.playerSprite.setImage(this.resources.getRunImage(), 23, 37);
            this.playerSprite.setFrameSequence(this.resources.frameSeq1);
            this.playerSprite.setTransform(Sprite.TRANS_NONE);
            // Re-anchors after the image swap. The sprite is shifted by how far its reference X
            // drifted and by the height difference, so the centre and feet stay put. The 37 px run
            // frame is 1 px shorter than the 38 px stand frame.
            this.playerSprite.move(this.savedX - this.playerSprite.getRefPixelX(),
                    this.savedHeight - this.playerSprite.getHeight());
            this.facing = 1;
            return;
        }
        this.playerSprite.nextFrame();
        // Stops stepping once the sprite's left edge is within one sprite width of the map's right
        // edge.
        if (this.playerSprite.getX() < this.map.getX() + this.map.getWidth()
                - this.playerSprite.getWidth()) {
            this.playerSprite.move(this.moveSpeed, 0);
        }
        // A dust puff is placed 4 px left of the centre at the feet line, and only while no other
        // trail puff is alive.
        if (this.trailEffectCount == 0) {
            ++this.trailEffectCount;
            this.dustEffects.addElement(new Pickup(this,
                    this.playerSprite.getRefPixelX() - 4, this.playerSprite.getY()
                    + this.playerSprite.getHeight(), 1));
        }
    }

    /**
     * Mirrors walkRight, using facing 3 and TRANS_MIRROR. The left step is taken while getX() is 0
     * or more.
     */
    private void walkLeft() throws IOException {
        if (this.skipNextUpdate) {
            this.skipNextUpdate = false;
            return;
        }
        animate:
        {
            if (this.facing == 3) {
                if (this.facing != 3 || !this.resetPending) {
                    break animate;
                }
            }
            if (this.resetPending) {
                this.resetPending = false;
            }
            this.comboStage = 0;
            this.savedX = this.playerSprite.getRefPixelX();
            this.savedHeight = this.playerSprite.getHeight();
            this.playerSprite.setImage(this.resources.getRunImage(), 23, 37);
            this.playerSprite.setFrameSequence(this.resources.frameSeq1);
            this.playerSprite.setTransform(Sprite.TRANS_MIRROR);
            this.playerSprite.move(this.savedX - this.playerSprite.getRefPixelX(),
                    this.savedHeight - this.playerSprite.getHeight());
            this.facing = 3;
            return;
        }
        this.playerSprite.nextFrame();
        if (this.playerSprite.getX() >= 0) {
            this.playerSprite.move(-this.moveSpeed, 0);
        }
        if (this.trailEffectCount == 0) {
            ++this.trailEffectCount;
            this.dustEffects.addElement(new Pickup(this,
                    this.playerSprite.getRefPixelX() - 4, this.playerSprite.getY()
                    + this.playerSprite.getHeight(), 1));
        }
    }

    /**
     * Steering in the air. A change of direction only swaps the image and flips the sprite, with
     * no horizontal step that tick. Holding the same direction steps moveSpeed pixels, limited to
     * the same right edge as walking.
     */
    private void airRight() throws IOException {
        if (this.facing != 1) {
            // A rising player gets the 20 px jump image. A falling one gets the 30 px down image,
            // which is nudged 2 px further left (airLeft nudges it 2 px right).
            if (!this.fallen) {
                this.savedX = this.playerSprite.getRefPixelX();
                this.savedHeight = this.playerSprite.getHeight();
                this.playerSprite.setImage(this.resources.getJumpImage(), 20, 38);
                this.playerSprite.move(this.savedX - this.playerSprite.getRefPixelX(), 0);
            } else {
                this.savedX = this.playerSprite.getRefPixelX();
                this.savedHeight = this.playerSprite.getHeight();
                this.playerSprite.setImage(this.resources.getDownImage(), 30, 40);
                this.playerSprite.move(this.savedX - this.playerSprite.getRefPixelX() - 2, 0);
            }
            this.playerSprite.setTransform(Sprite.TRANS_NONE);
            this.facing = 1;
        } else if (this.playerSprite.getX() < this.map.getX() + this.map.getWidth()
                - this.playerSprite.getWidth()) {
            this.playerSprite.move(this.moveSpeed, 0);
        }
    }

    private void airLeft() throws IOException {
        if (this.facing != 3) {
            if (!this.fallen) {
                this.savedX = this.playerSprite.getRefPixelX();
                this.savedHeight = this.playerSprite.getHeight();
                this.playerSprite.setImage(this.resources.getJumpImage(), 20, 38);
                this.playerSprite.move(this.savedX - this.playerSprite.getRefPixelX(), 0);
            } else {
                this.savedX = this.playerSprite.getRefPixelX();
                this.savedHeight = this.playerSprite.getHeight();
                this.playerSprite.setImage(this.resources.getDownImage(), 30, 40);
                this.playerSprite.move(this.savedX - this.playerSprite.getRefPixelX() + 2, 0);
            }
            this.playerSprite.setTransform(Sprite.TRANS_MIRROR);
            this.facing = 3;
        } else if (this.playerSprite.getX() >= 0) {
            this.playerSprite.move(-this.moveSpeed, 0);
        }
    }

    /**
     * Applies one gravity step. jumpTicks grows each call and the drop is twice its value, capped
     * at 16. The first 8 calls fall 2, 4, up to 16 px, 72 px in all, and every later call falls 16
     * px. The view target moves by the same amount.
     */
    private void fall() throws IOException {
        ++this.jumpTicks;
        if (this.movingRight && !this.onGround) {
            this.airRight();
        } else if (this.movingLeft && !this.onGround) {
            this.airLeft();
        }
        if (this.jumpTicks <= 8) {
            this.playerSprite.move(0, this.jumpTicks << 1);
            this.setViewY(this.viewY + 2 * this.jumpTicks);
        } else {
            this.playerSprite.move(0, 16);
            this.setViewY(this.viewY + 16);
        }
    }

    /**
     * Loads the body and slash effect images and frame sequences for the current comboStage. Stage
     * 2 reuses the stage 1 slash effect with the taller 42 px body image. The body is re-anchored
     * the same way as in walkRight.
     */
    private void updateAttackSprite() throws IOException {
        this.savedHeight = this.playerSprite.getHeight();
        this.savedX = this.playerSprite.getRefPixelX();
        if (this.comboStage == 0) {
            this.playerSprite.setImage(this.resources.getSlash1Image(), 23, 38);
            // When storyProgress[0] is 2 or more, the alternate slash effect image is loaded for
            // every stage.
            if (this.storyProgress[0] >= 2) {
                this.attackSprite.setImage(this.resources.getSlash1E1Image(), 41, 33);
            } else {
                this.attackSprite.setImage(this.resources.getSlash1EImage(), 41, 33);
            }
            this.playerSprite.setFrameSequence(this.resources.frameSeq2);
            this.attackSprite.setFrameSequence(this.resources.frameSeq4);
            this.playerSprite.move(this.savedX - this.playerSprite.getRefPixelX(),
                    this.savedHeight - this.playerSprite.getHeight());
        } else if (this.comboStage == 1) {
            this.playerSprite.setImage(this.resources.getSlash2Image(), 21, 37);
            if (this.storyProgress[0] >= 2) {
                this.attackSprite.setImage(this.resources.getSlash2E1Image(), 49, 24);
            } else {
                this.attackSprite.setImage(this.resources.getSlash2EImage(), 49, 24);
            }
            this.playerSprite.setFrameSequence(this.resources.frameSeq5);
            this.attackSprite.setFrameSequence(this.resources.frameSeq6);
            this.playerSprite.move(this.savedX - this.playerSprite.getRefPixelX(),
                    this.savedHeight - this.playerSprite.getHeight());
        } else if (this.comboStage == 2) {
            this.playerSprite.setImage(this.resources.getSlash3Image(), 20, 42);
            if (this.storyProgress[0] >= 2) {
                this.attackSprite.setImage(this.resources.getSlash2E1Image(), 49, 24);
            } else {
                this.attackSprite.setImage(this.resources.getSlash2EImage(), 49, 24);
            }
            this.playerSprite.setFrameSequence(this.resources.frameSeq8);
            this.attackSprite.setFrameSequence(this.resources.frameSeq6);
            this.playerSprite.move(this.savedX - this.playerSprite.getRefPixelX(),
                    this.savedHeight - this.playerSprite.getHeight());
        }
        // facing 1 gives transform 0 (TRANS_NONE) and facing 3 gives 2 (TRANS_MIRROR), so the
        // slash points the way the body faces.
        this.attackSprite.setTransform(this.facing - 1);
    }

    /**
     * Clears the attack state and makes the next walk reload the run animation. After an airborne
     * slash (stage 2) it also switches to the falling pose, stops any rise and starts
     * recoverTimer, which blocks another air slash for the next four updates.
     */
    private void endAttack() throws IOException {
        if (this.comboStage == 2) {
            this.recoverTimer = 1;
            this.fallen = true;
            this.verticalSpeed = 0;
            this.savedHeight = this.playerSprite.getHeight();
            this.savedX = this.playerSprite.getRefPixelX();
            this.playerSprite.setImage(this.resources.getDownImage(), 30, 40);
            this.playerSprite.move(this.savedX - this.playerSprite.getRefPixelX(), 0);
        }
        this.actionState = -1;
        this.comboStage = 0;
        this.attacking = false;
        this.resetPending = true;
    }

    /**
     * Adds the slash layer only when the body is on frame 0. Index 1 in the layer list draws it
     * just behind whatever layer is at index 0.
     */
    private void showSlash(final int mode) {
        if (this.playerSprite.getFrame() == 0) {
            switch (this.comboStage) {
                case 0: {
                    break;
                }
                case 1: {
                    break;
                }
                case 2: {
                    break;
                }
            }
            this.layerManager.insert(this.attackSprite, 1);
            this.attackSprite.setVisible(true);
        }
    }

    /**
     * Raises the level in stats[0] by one and restarts experience at 0. It adds the four gains to
     * stats[3] through stats[6], refills health and energy to the new caps, and drops any held
     * movement.
     */
    private void levelUp(final int healthGain, final int energyGain, final int powerGain, final int guardGain) {
        this.levelUpShown = true;
        final int[] stats = this.stats;
        ++stats[0];
        this.stats[1] = 0;
        final int[] stats2 = this.stats;
        stats2[3] += healthGain;
        final int[] stats3 = this.stats;
        stats3[4] += energyGain;
        final int[] stats4 = this.stats;
        stats4[5] += powerGain;
        final int[] stats5 = this.stats;
        stats5[6] += guardGain;
        this.health = this.stats[3];
        this.energy = this.stats[4];
        this.movingLeft = false;
        this.movingRight = false;
    }

    /**
     * The order of steps matters. Bookkeeping and the camera come first. Next are the early exits
     * for death, falling off the map and knockback. Then either the running action continues, or
     * movement, gravity and landing run. New attack or skill requests are read last, and each of
     * them ends the tick.
     */
    public final void update() throws IOException {
        // The experience needed is a tier base plus a per-level amount. At level 3 it is 500 + 3 *
        // 160 = 980, and at level 6 it is 3250 + 6 * 150 = 4150. At most one level is gained per
        // tick, because experience restarts at 0.
        if (this.stats[0] <= 5) {
            this.nextLevelExp = 500 + this.stats[0] * 160;
            if (this.stats[1] >= this.nextLevelExp) {
                this.levelUp(50, 5, 2, 2);
            }
        } else if (this.stats[0] <= 10) {
            this.nextLevelExp = 3250 + this.stats[0] * 150;
            if (this.stats[1] >= this.nextLevelExp) {
                this.levelUp(60, 6, 3, 2);
            }
        } else if (this.stats[0] <= 20) {
            this.nextLevelExp = 9000 + this.stats[0] * 140;
            if (this.stats[1] >= this.nextLevelExp) {
                this.levelUp(100, 10, 3, 2);
            }
        } else if (this.stats[0] <= 30) {
            this.nextLevelExp = 19000 + this.stats[0] * 130;
            if (this.stats[1] >= this.nextLevelExp) {
                this.levelUp(140, 14, 3, 2);
            }
        } else if (this.stats[0] <= 40) {
            this.nextLevelExp = 49000 + this.stats[0] * 120;
            if (this.stats[1] >= this.nextLevelExp) {
                this.levelUp(180, 18, 4, 3);
            }
        } else if (this.stats[0] <= 50) {
            this.nextLevelExp = 69000 + this.stats[0] * 110;
            if (this.stats[1] >= this.nextLevelExp) {
                this.levelUp(220, 22, 4, 3);
            }
        } else if (this.stats[0] <= 60) {
            this.nextLevelExp = 79000 + this.stats[0] * 100;
            if (this.stats[1] >= this.nextLevelExp) {
                this.levelUp(260, 26, 4, 3);
            }
        } else if (this.stats[0] <= 70) {
            this.nextLevelExp = 89000 + this.stats[0] * 90;
            if (this.stats[1] >= this.nextLevelExp) {
                this.levelUp(300, 30, 5, 4);
            }
        } else {
            this.nextLevelExp = 99000 + this.stats[0] * 80;
            if (this.stats[1] >= this.nextLevelExp) {
                this.levelUp(340, 34, 5, 4);
            }
        }
        // An effect is removed once it is dead and its sprite is hidden. The index steps back
        // after a removal, so the element that slides into that slot is still visited.
        for (int i = 0; i < this.effects.size(); ++i) {
            final Projectile5 effect;
            (effect = (Projectile5) this.effects.elementAt(i)).update();
            if (effect.dead && !effect.sprite.isVisible()) {
                this.effects.removeElementAt(i);
                --i;
            }
        }
        int j = 0;
        // On its last frame a dust puff is hidden, taken off its layers and then dropped from the
        // list. When a trail puff ends, the count that walking checks goes down by one.
        while (j < this.dustEffects.size()) {
            final Pickup dust = (Pickup) this.dustEffects.elementAt(j);
            if (dust.sprite.getFrame() == dust.sprite.getFrameSequenceLength() - 1) {
                dust.sprite.setVisible(false);
                dust.layers.remove(dust.sprite);
                dust.done = true;
                if (dust.type == 1) {
                    this.trailEffectCount--;
                }
            }
            dust.sprite.nextFrame();
            if (dust.done) {
                this.dustEffects.removeElementAt(j);
                --j;
            }
            ++j;
        }
        final int x = this.playerSprite.getX();
        // Facing right, the view scrolls right 10 px per tick until the sprite's left edge sits
        // one third into the view, then clamps to the map's right end. With a 240 px view and the
        // sprite at x 400, the target viewX is 320.
        if (this.facing == 1 && this.viewX <= x - this.viewWidth / 3) {
            this.viewX += 10;
            if (this.viewX >= x - this.viewWidth / 3) {
                this.viewX = x - this.viewWidth / 3;
            }
            if (this.viewX > this.map.getWidth() + this.map.getX() - this.viewWidth) {
                this.viewX = this.map.getWidth() + this.map.getX() - this.viewWidth;
            }
        }
        // Facing left, the view scrolls left until the sprite's right edge sits two thirds into
        // the view, clamped at 0. With a 240 px view, x at 400 and a width of 23, the target is
        // 400 + 23 - 160 = 263.
        if (this.facing == 3 && this.viewX >= x + this.playerSprite.getWidth() - (this.viewWidth << 1) / 3) {
            this.viewX -= 10;
            if (this.viewX <= x + this.playerSprite.getWidth() - (this.viewWidth << 1) / 3) {
                this.viewX = x - (this.viewWidth << 1) / 3 + this.playerSprite.getWidth();
            }
            if (this.viewX < 0) {
                this.viewX = 0;
            }
        }
        this.layerManager.setViewWindow(this.viewX, this.viewY, this.viewWidth, this.viewHeight);
        if (this.tileOverlay) {
            // reveal the map tiles within three cells of the player
            final int max = Math.max(0, this.playerSprite.getY() / this.tileHeight - 3);
            final int min = Math.min(this.map.getRows() - 1, this.playerSprite.getY()
                    / this.tileHeight + 3);
            final int max2 = Math.max(0, this.playerSprite.getX() / this.tileWidth - 3);
            final int min2 = Math.min(this.map.getColumns() - 1, this.playerSprite.getX()
                    / this.tileWidth + 3);
            // Rows and columns are clamped to the map and counted from the sprite's top-left cell,
            // so at row 1 the loop scans rows 0 to 4. Only cells that differ are written, and
            // nothing here blanks them again.
            for (int k = max; k <= min; k++) {
                for (int l = max2; l <= min2; l++) {
                    if (this.tileTypes[k][l] != this.map.getCell(l, k)) {
                        this.map.setCell(l, k, this.tileTypes[k][l]);
                    }
                }
            }
        }
        // At zero health the penalty runs once, guarded by stateFlags[1]: stats[1] and stats[2]
        // each lose a quarter, rounded down, so 1000 becomes 750. After that the sprite keeps
        // falling each tick and nothing else in the tick runs.
        if (this.health <= 0) {
            if (this.stateFlags[1] != 1) {
                this.stateFlags[1] = 1;
                final int[] stats6 = this.stats;
                stats6[1] -= this.stats[1] / 4;
                final int[] stats7 = this.stats;
                stats7[2] -= this.stats[2] / 4;
                this.attackSprite.setVisible(false);
            }
            this.fall();
            return;
        }
        // Once the sprite's top passes the map bottom, the same one-time penalty applies and the
        // tick ends without moving the sprite.
        if (this.playerSprite.getY() >= this.map.getY() + this.map.getHeight()) {
            if (this.stateFlags[1] != 1) {
                this.stateFlags[1] = 1;
                final int[] stats8 = this.stats;
                stats8[1] -= this.stats[1] / 4;
                final int[] stats9 = this.stats;
                stats9[2] -= this.stats[2] / 4;
                this.attackSprite.setVisible(false);
            }
            return;
        }
        // restTimer counts from 1 up to 30 and wraps back to 1, so every 29 ticks of rest restores
        // 5 health and 2 energy. The checks stop at the caps: with a cap of 100, health 95 reaches
        // 100, but 96 gains nothing.
        if (this.restTimer > 0) {
            ++this.restTimer;
            if (this.restTimer == 30) {
                this.restTimer = 1;
                if (this.health < this.stats[3] - 4) {
                    this.health += 5;
                }
                if (this.energy < this.stats[4] - 2) {
                    this.energy += 2;
                }
            }
        }
        // Each buff timer counts up from its start value to 200, then clears the buff and shows a
        // floating text. A timer started at 1 lasts 199 ticks; a timer at 0 never runs.
        if (this.powerBuffTimer > 0 && ++this.powerBuffTimer == 200) {
            this.powerBuffTimer = 0;
            this.powerBuff = 0;
            this.textPopups.addElement(new Effect2(this.playerSprite.getRefPixelX() - 20,
                    this.playerSprite.getY(), "SỨC ĐÁNH GIẢM", -1));
        }
        if (this.shieldBuffTimer > 0) {
            ++this.shieldBuffTimer;
            if (this.shieldBuffTimer == 200) {
                this.shieldBuffTimer = 0;
                this.shieldBuff = 0;
                this.textPopups.addElement(new Effect2(this.playerSprite.getRefPixelX() - 20,
                        this.playerSprite.getY(), "SỨC THỦ GIẢM", -1));
            }
        }
        // On stage 4, when it is the furthest stage reached, passing centre x 1120 queues a dialog
        // once, but only when inventory[5] is negative.
        if (this.levelId == 4 && this.playerSprite.getRefPixelX() >= 1120 && this.maxStageReached == 4
                && !this.bossTriggered && this.inventory[5] < 0) {
            this.bossTriggered = true;
            this.setDialog("Sasuke: Con lợn tinh này dám chắn lối đi của ta.Xem ta trừng trị mi thế nào!/ ");
            this.speechShown = true;
        }
        // At count 1 any attack is cancelled. Counts 2 to 4 move the sprite (facing - 2) * (count
        // + 1) sideways, against the facing direction, and 2 * (count + 5) up: 3, 4 and 5 px
        // sideways and 14, 16 and 18 px up. Each of these ends the tick early. At 5 the player
        // starts falling, and at 25 the timer clears.
        if (this.knockbackTimer > 0) {
            if (this.knockbackTimer == 1) {
                this.attackSprite.setVisible(false);
                this.actionState = -1;
                this.comboStage = 0;
                this.attacking = false;
                this.resetPending = true;
            }
            ++this.knockbackTimer;
            if (this.knockbackTimer < 5) {
                final int dx = (this.facing - 2) * (this.knockbackTimer + 1);
                final int dy = -2 * (this.knockbackTimer + 5);
                this.playerSprite.move(dx, dy);
                return;
            }
            if (this.knockbackTimer == 5) {
                this.fallen = true;
                this.resetPending = true;
                this.verticalSpeed = 0;
            } else if (this.knockbackTimer == 25) {
                this.knockbackTimer = 0;
            }
        }
        // Counts 2, 3, 4 and then clears at 5, giving four updates in which an air attack is
        // locked out after an air slash.
        if (this.recoverTimer > 0) {
            ++this.recoverTimer;
            if (this.recoverTimer == 5) {
                this.recoverTimer = 0;
            }
        }
        // Airborne or attacking ticks, and any held input, restart the idle count.
        if (!this.onGround) {
            this.idleFrames = 0;
        } else {
            if (!(this.jumpPressed
                    || this.movingLeft
                    || this.movingRight)) {
                if (this.attacking) {
                    this.idleFrames = 0;
                } else {
                    this.resetPending = true;
                    // On the third idle tick the stand image and its looping sequence are loaded,
                    // turned toward facing. From the tenth tick on, its frames advance every tick.
                    if (this.idleFrames == 2) {
                        this.savedHeight = this.playerSprite.getHeight();
                        this.savedX = this.playerSprite.getRefPixelX();
                        this.playerSprite.setImage(this.resources.getStandImage(), 20, 38);
                        this.playerSprite.setFrameSequence(this.resources.frameSeq7);
                        this.playerSprite.setTransform(this.facing - 1);
                        this.playerSprite.move(this.savedX - this.playerSprite.getRefPixelX(),
                                this.savedHeight - this.playerSprite.getHeight());
                    }
                    ++this.idleFrames;
                    if (this.idleFrames >= 10) {
                        this.playerSprite.nextFrame();
                    }
                }
            } else {
                this.idleFrames = 0;
            }
        }
        // Frozen or input-locked ticks stop here. Movement, gravity and new actions are all
        // skipped, while the timers above keep running.
        if (this.frozen || this.inputLocked) {
            return;
        }
        if (this.attacking) {
            if (this.actionState == 0) {
                if (this.attacking) {
                    // On the first tick of a stage the hidden slash effect is shown (only while
                    // the body is on frame 0) and placed at a start offset. After that it is
                    // re-placed on frames 0 to 2 with offsets for each stage and facing, and
                    // removed after its last frame.
                    if (!this.attackSprite.isVisible()) {
                        if (this.comboStage == 0) {
                            this.showSlash(0);
                            if (this.facing == 1) {
                                this.attackSprite.setPosition(
                                        this.playerSprite.getX() - 8,
                                        this.playerSprite.getY());
                            } else {
                                this.attackSprite.setPosition(
                                        this.playerSprite.getX() - 10,
                                        this.playerSprite.getY());
                            }
                        } else if (this.comboStage == 1 || this.comboStage == 2) {
                            this.showSlash(0);
                            if (this.facing == 1) {
                                this.attackSprite.setPosition(
                                        this.playerSprite.getX() + 11,
                                        this.playerSprite.getY() + 25);
                            } else {
                                this.attackSprite.setPosition(
                                        this.playerSprite.getX() - 38,
                                        this.playerSprite.getY() + 25);
                            }
                        }
                    } else if (this.attackSprite.isVisible()) {
                        if (this.comboStage == 0) {
                            if (this.facing == 1) {
                                if (this.attackSprite.getFrame() == 0) {
                                    this.attackSprite.setPosition(
                                            this.playerSprite.getX() + 5,
                                            this.playerSprite.getY() - 2);
                                }
                            } else if (this.attackSprite.getFrame() == 0) {
                                this.attackSprite.setPosition(
                                        this.playerSprite.getX() - 26,
                                        this.playerSprite.getY() - 2);
                            }
                        } else if (this.comboStage == 1 || this.comboStage == 2) {
                            if (this.facing == 1) {
                                if (this.attackSprite.getFrame() == 0) {
                                    this.attackSprite.setPosition(
                                            this.playerSprite.getX() + 14,
                                            this.playerSprite.getY() + 11);
                                } else if (this.attackSprite.getFrame() == 1) {
                                    this.attackSprite.setPosition(
                                            this.playerSprite.getX() - 7,
                                            this.playerSprite.getY() + 8);
                                } else if (this.attackSprite.getFrame() == 2) {
                                    this.attackSprite.setPosition(
                                            this.playerSprite.getX() - 7,
                                            this.playerSprite.getY() + 15);
                                }
                            } else if (this.attackSprite.getFrame() == 0) {
                                this.attackSprite.setPosition(
                                        this.playerSprite.getX() - 43,
                                        this.playerSprite.getY() + 9);
                            } else if (this.attackSprite.getFrame() == 1) {
                                this.attackSprite.setPosition(
                                        this.playerSprite.getX() - 19,
                                        this.playerSprite.getY() + 9);
                            } else if (this.attackSprite.getFrame() == 2) {
                                this.attackSprite.setPosition(
                                        this.playerSprite.getX() - 22,
                                        this.playerSprite.getY() + 15);
                            }
                        }
                        if (this.attackSprite.getFrame() == this.attackSprite.getFrameSequenceLength() - 1) {
                            this.layerManager.remove(this.attackSprite);
                            this.attackSprite.setVisible(false);
                        }
                        this.attackSprite.nextFrame();
                    }
                    // When the body animation ends, a ready bonus fires a type 1 projectile. Stage
                    // 0 moves on to stage 1, while stage 1 or 2 ends the attack and uses up the
                    // bonus. So a grounded combo fires the bonus twice, once after each stage, and
                    // an air slash fires it once.
                    if (this.playerSprite.getFrame() == this.playerSprite.getFrameSequenceLength() - 1) {
                        if (this.bonusReady) {
                            this.effects.addElement(new Projectile5(this,
                                    this.playerSprite.getRefPixelX() - 18,
                                    this.playerSprite.getRefPixelY(), 1));
                        }
                        if (this.comboStage >= 1) {
                            this.bonusReady = false;
                            this.endAttack();
                            return;
                        }
                        ++this.comboStage;
                        this.updateAttackSprite();
                    } else {
                        this.playerSprite.nextFrame();
                    }
                }
                return;
            } else if (this.actionState == 4) {
                // Skill 4 fires its projectile 15 px below the sprite's top when the body reaches
                // frame 2. It ends the action on the last frame.
                if (this.playerSprite.getFrame() == 2) {
                    this.effects.addElement(new Projectile5(this,
                            this.playerSprite.getRefPixelX() - 2, this.playerSprite.getY()
                            + 15, 4));
                }
                if (this.playerSprite.getFrame() != this.playerSprite.getFrameSequenceLength() - 1) {
                    this.playerSprite.nextFrame();
                    return;
                }
                this.endAttack();
                return;
            } else if (this.actionState == 5) {
                if (this.playerSprite.getFrame() != this.playerSprite.getFrameSequenceLength() - 1) {
                    this.playerSprite.nextFrame();
                    return;
                }
                // Skill 5 waits for the last frame, then fires three projectiles, of types 5, 6
                // and 7, from the same point.
                for (int n = 0; n < 3; ++n) {
                    this.effects.addElement(new Projectile5(this, this.playerSprite.getRefPixelX() - 2,
                            this.playerSprite.getRefPixelY() + 3, n + 5));
                }
                this.endAttack();
                return;
            } else {
                // Skill 6 fires one type 8 projectile on the last frame. Any other action state
                // does nothing for the rest of the tick.
                if (this.actionState == 6) {
                    if (this.playerSprite.getFrame() == this.playerSprite.getFrameSequenceLength() - 1) {
                        this.effects.addElement(new Projectile5(this, this.playerSprite.getRefPixelX() - 2,
                                this.playerSprite.getRefPixelY() + 6, 8));
                        this.endAttack();
                        return;
                    }
                    this.playerSprite.nextFrame();
                }
                return;
            }
        }
        // A non-zero jumpTicks while grounded means a fall has begun. Clearing onGround here skips
        // the grounded movement below.
        if (this.onGround) {
            if (this.jumpTicks > 0) {
                this.onGround = false;
            }
        }
        if (this.onGround && !this.fallen) {
            if (this.movingRight) {
                this.walkRight();
            } else if (this.movingLeft) {
                this.walkLeft();
            } else if (this.pendingLand) {
                this.pendingLand = false;
                this.savedX = this.playerSprite.getRefPixelX();
                this.savedHeight = this.playerSprite.getHeight();
                this.playerSprite.setImage(this.resources.getSitImage(), 21, 30);
                this.playerSprite.move(this.savedX - this.playerSprite.getRefPixelX(),
                        this.savedHeight - this.playerSprite.getHeight());
                this.restTimer = 1;
            }
            // A jump needs jumpTicks at 0. The rise speed is 9 when storyProgress[0] is at least 1
            // and 1 energy can be spent; otherwise it is 8.
            if (this.jumpPressed && this.jumpTicks == 0) {
                this.jumpPressed = false;
                if (this.onGround) {
                    this.resetPending = true;
                    this.onGround = false;
                    this.savedX = this.playerSprite.getRefPixelX();
                    this.playerSprite.setImage(this.resources.getJumpImage(), 20, 38);
                    this.playerSprite.setTransform(this.facing - 1);
                    this.playerSprite.move(this.savedX - this.playerSprite.getRefPixelX(), 0);
                }
                if (this.storyProgress[0] >= 1 && this.energy >= 1) {
                    --this.energy;
                    this.verticalSpeed = 9;
                } else {
                    this.verticalSpeed = 8;
                }
            }
        }
        // Each rising tick moves up 2 * verticalSpeed px, capped at 16. Speed 8 climbs 16 + 14 +
        // ... + 2 = 72 px and speed 9 climbs 88 px before fallen is set. Steering is allowed only
        // while the speed stays positive.
        if (!this.onGround && !this.fallen) {
            if (this.verticalSpeed > 8) {
                this.playerSprite.move(0, -16);
            } else {
                this.playerSprite.move(0, -2 * this.verticalSpeed);
            }
            this.setViewY(this.viewY - 2 * this.verticalSpeed);
            --this.verticalSpeed;
            if (this.movingRight && this.verticalSpeed > 0) {
                this.airRight();
            } else if (this.movingLeft && this.verticalSpeed > 0) {
                this.airLeft();
            }
            if (this.verticalSpeed <= 0) {
                this.fallen = true;
                this.verticalSpeed = 0;
            }
        }
        // fall while the feet are not resting within the top of a solid tile
        int depth;
        // Depth is how far the feet line lies into its tile row. With 24 px rows and the feet at y
        // 101, the depth is 5, so the sprite stays put when the tile below its centre is solid.
        if (this.verticalSpeed == 0 && (!this.isBlocked(this.playerSprite.getRefPixelX(),
                this.playerSprite.getY() + this.playerSprite.getHeight())
                || (depth = this.playerSprite.getY() + this.playerSprite.getHeight()
                - (this.playerSprite.getY() + this.playerSprite.getHeight())
                / this.tileHeight * this.tileHeight) <= 0 || depth > 16)) {
            this.fall();
        }
        if (this.verticalSpeed == 0) {
            final boolean blocked = this.isBlocked(this.playerSprite.getRefPixelX(),
                    this.playerSprite.getY() + this.playerSprite.getHeight());
            final int feetDepth = this.playerSprite.getY() + this.playerSprite.getHeight()
                    - (this.playerSprite.getY() + this.playerSprite.getHeight()) / this.tileHeight * this.tileHeight;
            boolean withinTop = feetDepth >= 0;
            if (feetDepth > 16) {
                withinTop = false;
            }
            if (blocked && withinTop) {
                // Because the map height is a whole number of rows, offset equals the feet depth.
                // Moving up by it and then down 5 px leaves the feet 5 px inside the tile. For
                // example, feet at 100 on 24 px rows give an offset of 4 and a net move of +1, to
                // 101. That positive depth stops the earlier check from dropping the sprite on the
                // next tick.
                final int offset = this.playerSprite.getY() + this.playerSprite.getHeight()
                        + this.map.getHeight() - (this.playerSprite.getY() + this.playerSprite.getHeight()
                        + this.map.getHeight()) / this.tileHeight * this.tileHeight;
                this.playerSprite.move(0, -offset + 5);
                // A landing from the air shows the sit pose. If a direction is held, walking
                // starts at once, or, after more than 10 falling ticks, the next walk call is
                // swallowed instead.
                if (!this.onGround) {
                    this.savedX = this.playerSprite.getRefPixelX();
                    this.savedHeight = this.playerSprite.getHeight();
                    this.playerSprite.setImage(this.resources.getSitImage(), 21, 30);
                    this.playerSprite.move(this.savedX - this.playerSprite.getRefPixelX(), this.savedHeight - this.playerSprite.getHeight());
                    if (this.movingRight || this.movingLeft) {
                        if (this.jumpTicks > 10) {
                            this.skipNextUpdate = true;
                        } else if (this.movingRight) {
                            this.walkRight();
                        } else if (this.movingLeft) {
                            this.walkLeft();
                        }
                    }
                    this.fallTicks = 0;
                }
                this.jumpTicks = 0;
                this.onGround = true;
                this.fallen = false;
                this.verticalSpeed = 0;
            } else {
                // With no support, the player is marked as falling. Every fifth such tick loads
                // the down image again.
                this.resetPending = true;
                this.onGround = false;
                this.fallen = true;
                ++this.fallTicks;
                if (this.fallTicks >= 5) {
                    this.resetPending = true;
                    this.fallTicks = 0;
                    this.savedHeight = this.playerSprite.getHeight();
                    this.savedX = this.playerSprite.getRefPixelX();
                    this.playerSprite.setImage(this.resources.getDownImage(), 30, 40);
                    this.playerSprite.move(this.savedX - this.playerSprite.getRefPixelX(), this.savedHeight - this.playerSprite.getHeight());
                }
            }
        }
        // The attack flag clears itself. With inventory[0] at 0, inventory[1] above 0 and at least
        // 20 energy, the combo also gets the bonus projectile. In the air the combo starts at
        // stage 2, and it is refused while recoverTimer runs.
        if (this.attackPressed) {
            this.attackPressed = false;
            if (this.inventory[0] == 0 && this.inventory[1] > 0 && this.energy >= 20) {
                this.energy -= 20;
                this.bonusReady = true;
            }
            if (!this.onGround) {
                if (this.recoverTimer != 0) {
                    return;
                }
                this.comboStage = 2;
            }
            this.attacking = true;
            this.actionState = 0;
            this.updateAttackSprite();
            return;
        }
        // inventory[0] picks the skill. 1 toggles a charge projectile, 2 spends 35 energy on one
        // projectile, and 3 to 5 each spend one of inventory[4] to inventory[6] to start action
        // states 4 to 6.
        if (this.skillRequested) {
            this.skillRequested = false;
            if (this.inventory[0] == 1 && this.inventory[2] > 0) {
                // With chargeState at 0 and at least 1 energy, it becomes 1 and a type 2
                // projectile is spawned. At 2, a press resets it to 0. At 1, a press does nothing.
                if (this.chargeState == 0) {
                    if (this.energy >= 1) {
                        this.chargeState = 1;
                        this.effects.addElement(new Projectile5(this, this.playerSprite.getRefPixelX(), this.playerSprite.getRefPixelY(), 2));
                        return;
                    }
                } else if (this.chargeState == 2) {
                    this.chargeState = 0;
                    return;
                }
            } else {
                if (this.inventory[0] == 2 && this.inventory[3] > 0 && this.energy >= 35) {
                    this.energy -= 35;
                    this.effects.addElement(new Projectile5(this, this.playerSprite.getRefPixelX(), this.playerSprite.getRefPixelY() + 5, 3));
                    return;
                }

                if (this.inventory[0] == 3 && this.inventory[4] > 0) {
                    this.attacking = true;
                    this.actionState = 4;
                    --this.inventory[4];
                    this.savedX = this.playerSprite.getRefPixelX();
                    this.savedHeight = this.playerSprite.getHeight();
                    // Using the skill in the air stops the rise and sets fallen, so the player
                    // drops during the skill. On the ground a grounded body animation is used
                    // instead.
                    if (this.onGround) {
                        this.playerSprite.setImage(this.resources.getSlash1Image(), 23, 38);
                        this.playerSprite.setFrameSequence(this.resources.frameSeq3);
                    } else {
                        this.playerSprite.setImage(this.resources.getSlash3Image(), 20, 42);
                        this.playerSprite.setFrameSequence(this.resources.frameSeq8);
                        this.verticalSpeed = 0;
                        this.fallen = true;
                    }
                    this.playerSprite.move(this.savedX - this.playerSprite.getRefPixelX(), this.savedHeight - this.playerSprite.getHeight());
                    return;
                }
                if (this.inventory[0] == 4 && this.inventory[5] > 0) {
                    this.attacking = true;
                    this.actionState = 5;
                    --this.inventory[5];
                    this.savedX = this.playerSprite.getRefPixelX();
                    this.savedHeight = this.playerSprite.getHeight();
                    if (this.onGround) {
                        this.playerSprite.setImage(this.resources.getSlash2Image(), 21, 37);
                        this.playerSprite.setFrameSequence(this.resources.frameSeq5);
                    } else {
                        this.playerSprite.setImage(this.resources.getSlash3Image(), 20, 42);
                        this.playerSprite.setFrameSequence(this.resources.frameSeq8);
                        this.verticalSpeed = 0;
                        this.fallen = true;
                    }
                    this.playerSprite.move(this.savedX - this.playerSprite.getRefPixelX(), this.savedHeight - this.playerSprite.getHeight());
                    return;
                }
                if (this.inventory[0] == 5 && this.inventory[6] > 0) {
                    this.attacking = true;
                    this.actionState = 6;
                    --this.inventory[6];
                    this.savedX = this.playerSprite.getRefPixelX();
                    this.savedHeight = this.playerSprite.getHeight();
                    if (this.onGround) {
                        this.playerSprite.setImage(this.resources.getSlash2Image(), 21, 37);
                        this.playerSprite.setFrameSequence(this.resources.frameSeq5);
                    } else {
                        this.playerSprite.setImage(this.resources.getSlash3Image(), 20, 42);
                        this.playerSprite.setFrameSequence(this.resources.frameSeq8);
                        this.verticalSpeed = 0;
                        this.fallen = true;
                    }
                    this.playerSprite.move(this.savedX - this.playerSprite.getRefPixelX(), this.savedHeight - this.playerSprite.getHeight());
                }
            }
        }
    }

}
