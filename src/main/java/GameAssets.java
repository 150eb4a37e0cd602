/*
 * Loads game images from resources on first request, keeps each one for reuse, and builds tiled
 * map and item layers from them. It also holds public frame-sequence arrays of 0-based frame
 * indices. Each getter checks its private field for null, calls Image.createImage on a fixed
 * resource path the first time, stores the result and returns that same object on later calls.
 * Layer getters work the same way: they load their image, build a TiledLayer, fill its cells from
 * a small int map and cache the layer. An IOException from createImage passes to the caller and
 * leaves the field null, so the next call tries again.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * Every cache field belongs to the instance, so callers that share one GameAssets object share one
 * copy of each image and layer. A second instance loads everything again.
 */
public final class GameAssets {

	// ===== animation control =====
	// frame indices are written as 1-based frame numbers minus one
	public int[] frameSeq1 = { 0, 0, 1, 1, 2, 2, 3, 3 };
	public int[] frameSeq2 = { 0, 1, 1 };
	/**
	 * frameSeq3 holds frame 0 for three steps, then shows frames 1 and 2 once each, giving 5
	 * entries.
	 */
	public int[] frameSeq3 = { 0, 0, 0, 1, 2 };

	/**
	 * From here the arrays are written as 1-based frame number minus one. For example, { 2 - 1, 3
	 * - 1 } evaluates to { 1, 2 }. If an array is passed to Sprite.setFrameSequence, every value
	 * must be below the sprite's raw frame count, or that call throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int[] frameSeq4 = { 2 - 1, 3 - 1 };
	public int[] frameSeq5 = { 1 - 1, 2 - 1, 3 - 1, 4 - 1, 4 - 1 };
	public int[] frameSeq6 = { 1 - 1, 2 - 1, 3 - 1, 4 - 1 };
	public int[] frameSeq7 = { 1 - 1, 1 - 1, 1 - 1, 2 - 1, 2 - 1, 2 - 1 };
	public int[] frameSeq8 = { 1 - 1, 2 - 1, 2 - 1, 3 - 1, 3 - 1 };
	public int[] frameSeq9 = { 1 - 1, 2 - 1 };
	/**
	 * frameSeq10 evaluates to { 1, 2, 0, 5, 4, 3 }. It plays frames 1, 2 and 0, then frames 5, 4
	 * and 3 in descending order, so its image needs at least 6 frames.
	 */
	public int[] frameSeq10 = { 2 - 1, 3 - 1, 1 - 1,
			6 - 1, 5 - 1, 4 - 1
	};

	/**
	 * frameSeq36 evaluates to { 0, 0 }, which keeps frame 0 for two steps. frameSeq11 below
	 * alternates frames 0 and 1 in pairs.
	 */
	public int[] frameSeq36 = { 1 - 1, 1 - 1 };
	public int[] frameSeq11 = { 1 - 1, 1 - 1, 2 - 1, 2 - 1 };

	public int[] frameSeq12 = { 2 - 1 };
	public int[] frameSeq13 = { 3 - 1 };

	public int[] frameSeq14 = { 1 - 1 };

	public int[] frameSeq15 = { 2 - 1, 2 - 1, 3 - 1, 3 - 1 };

	public int[] frameSeq16 = { 3 - 1 };

	/**
	 * A trailing comma in a Java array initializer adds no element, so frameSeq17 still has 6
	 * entries: { 0, 0, 1, 1, 2, 2 }.
	 */
	public int[] frameSeq17 = { 1 - 1, 1 - 1, 2 - 1, 2 - 1, 3 - 1, 3 - 1, };

	/**
	 * frameSeq18 evaluates to { 0, 1, 0, 2 }, which goes back to frame 0 between frames 1 and 2.
	 */
	public int[] frameSeq18 = { 1 - 1, 2 - 1, 1 - 1, 3 - 1, };

	/**
	 * frameSeq19 evaluates to { 5, 5, 6, 6 }, so its image needs at least 7 frames. frameSeq22 and
	 * frameSeq23 below reach indices 8 to 10, so their image needs at least 11 frames.
	 */
	public int[] frameSeq19 = { 6 - 1, 6 - 1, 7 - 1, 7 - 1 };
	public int[] frameSeq20 = { 4 - 1, 4 - 1, 5 - 1, 5 - 1 };
	public int[] frameSeq21 = { 1 - 1, 2 - 1, 3 - 1 };

	public int[] frameSeq22 = { 8 - 1, 8 - 1, 9 - 1, 9 - 1 };
	public int[] frameSeq23 = { 10 - 1, 10 - 1, 11 - 1, 11 - 1 };
	public int[] frameSeq24 = { 7 - 1 };

	public int[] frameSeq25 = { 1 - 1, 1 - 1, 2 - 1, 2 - 1 };
	/**
	 * frameSeq26 evaluates to { 2, 2, 3, 3, 4, 4, 5, 5 }. It starts at frame 2, just after the two
	 * frames used by frameSeq25 above.
	 */
	public int[] frameSeq26 = { 3 - 1, 3 - 1, 4 - 1, 4 - 1, 5 - 1, 5 - 1, 6 - 1, 6 - 1 };

	public int[] frameSeq27 = { 1 - 1, 2 - 1, 3 - 1, 4 - 1, 5 - 1 };
	public int[] frameSeq28 = { 1 - 1, 1 - 1, 2 - 1, 2 - 1, 3 - 1, 3 - 1 };
	public int[] frameSeq29 = { 1 - 1, 2 - 1 };

	public int[] frameSeq30 = { 5 - 1, 6 - 1 };
	public int[] frameSeq31 = { 3 - 1, 4 - 1 };

	public int[] frameSeq32 = { 6 - 1 };
	public int[] frameSeq33 = { 1 - 1, 1 - 1, 2 - 1, 2 - 1 };
	public int[] frameSeq34 = { 3 - 1, 3 - 1, 4 - 1, 4 - 1, 5 - 1, 5 - 1, };

	public int[] frameSeq35 = { 1 - 1, 1 - 1, 2 - 1, 2 - 1, };

	public int[] frameSeq37 = { 3 - 1 };
	public int[] frameSeq38 = { 2 - 1 };
	public int[] frameSeq39 = { 1 - 1, 1 - 1, 2 - 1, 2 - 1 };

	/**
	 * frameSeq40 holds each of frames 0, 1 and 2 for three steps, giving 9 entries.
	 */
	public int[] frameSeq40 = { 1 - 1, 1 - 1, 1 - 1, 2 - 1, 2 - 1, 2 - 1, 3 - 1, 3 - 1, 3 - 1 };

	public int[] frameSeq41 = { 2 - 1, 2 - 1, 3 - 1, 3 - 1, 4 - 1, 4 - 1 };

	public int[] frameSeq42 = { 2 - 1, 3 - 1, 4 - 1 };

	public int[] frameSeq43 = { 1 - 1 };
	public int[] frameSeq44 = { 1 - 1, 1 - 1, 2 - 1, 2 - 1 };
	public int[] frameSeq45 = { 3 - 1 };
	public int[] frameSeq46 = { 4 - 1 };
	public int[] frameSeq47 = { 1 - 1 };
	public int[] frameSeq48 = { 2 - 1, 2 - 1, 3 - 1, 3 - 1 };
	public int[] frameSeq49 = { 4 - 1 };
	/**
	 * frameSeq50 and frameSeq51 hold the same values { 0, 2, 1 } but are separate arrays. Writing
	 * into one leaves the other unchanged.
	 */
	public int[] frameSeq50 = { 1 - 1, 3 - 1, 2 - 1 };
	public int[] frameSeq51 = { 1 - 1, 3 - 1, 2 - 1 };
	public int[] frameSeq52 = { 4 - 1 };
	public int[] frameSeq53 = { 3 - 1, 3 - 1, 4 - 1, 4 - 1 };

	/**
	 * frameSeq54 evaluates to { 1, 1, 1, 1 }, a single frame held for four steps.
	 */
	public int[] frameSeq54 = { 2 - 1, 2 - 1, 2 - 1, 2 - 1 };
	public int[] frameSeq55 = { 1 - 1 };

	/**
	 * frameSeq56 evaluates to { 0, 1, 2, 1 }. Because the sequence ends on frame 1, looping it
	 * runs forward and back without repeating frame 0 or 2 back to back.
	 */
	public int[] frameSeq56 = { 1 - 1, 2 - 1, 3 - 1, 2 - 1, };
	public int[] frameSeq57 = { 1 - 1, 1 - 1, 2 - 1, 2 - 1, };

	public int[] frameSeq58 = { 2 - 1 };
	public int[] frameSeq59 = { 3 - 1 };
	public int[] frameSeq60 = { 1 - 1, 1 - 1, 2 - 1, 2 - 1, 3 - 1, 3 - 1, };

	public int[] frameSeq61 = { 4 - 1 };
	public int[] frameSeq62 = { 5 - 1 };
	/**
	 * frameSeq63 steps through frames 0 to 3, holding each for two steps, so its image needs at
	 * least 4 frames.
	 */
	public int[] frameSeq63 = { 1 - 1, 1 - 1, 2 - 1, 2 - 1, 3 - 1, 3 - 1, 4 - 1, 4 - 1 };
	public int[] frameSeq64 = { 5 - 1 };
	public int[] frameSeq65 = { 6 - 1 };
	public int[] frameSeq66 = { 1 - 1, 1 - 1, 2 - 1, 2 - 1 };

	public int[] frameSeq67 = { 1 - 1, 2 - 1, 3 - 1 };
	public int[] frameSeq68 = { 1 - 1, 2 - 1 };
	public int[] frameSeq69 = { 3 - 1, 3 - 1, 4 - 1, 4 - 1 };
	/**
	 * Every array here is public and mutable. A caller that changes an element changes it for
	 * every other user of this instance.
	 */
	public int[] frameSeq70 = { 1 - 1, 2 - 1, 3 - 1 };

	// ===== status Image =====
	private Image standImage;
	/**
	 * Each Image field starts null and is set only by its own getter. A null value means the image
	 * has not been requested yet or the last load threw.
	 */
	private Image statusImage;
	private Image formImage;

	private Image downImage;

	private Image runImage;
	private Image jumpImage;
	private Image sitImage;

	private Image slash1Image;
	private Image slash2Image;
	private Image slash3Image;
	private Image slash1EImage;
	private Image slash2EImage;
	private Image slash1E1Image;
	private Image slash2E1Image;
	private Image runEffectImage;

	private Image hurtImage;

	// ===== in-game physical assets =====
	private Image npcDogImage;
	private Image npcOldLadyImage;
	private Image npcInjuredImage;
	private Image npcBoyImage;
	private Image flyGhostImage;
	private Image runBallImage;
	private Image normalBearImage;
	private Image runPigImage;
	private Image flyBombImage;
	private Image flyBee1Image;
	private Image flyBee2Image;
	private Image flyBee3Image;
	private Image bossBeeImage;
	private Image bossGiantImage;
	private Image weaponMushImage;
	private Image normalLizardImage;
	private Image normalRabbitImage;
	private Image flyBatImage;
	private Image weaponBoneImage;
	private Image fishImage;
	private Image treeGhostImage;
	private Image bossTreeImage;
	private Image normalRockImage;
	private Image bossTaurenImage;
	private Image bossPigImage;
	private Image bossOctopusImage;
	private Image bossUltimateImage;

	// menu Image
	private Image smithNpcImage;
	private Image elderNpcImage;
	private Image nurseNpcImage;
	private Image questScrollImage;
	private Image gateImage;
	private Image skillMenuImage;

	// skill Image
	private Image shurikenImage;
	private Image windySlash1Image;
	private Image windySlash2Image;
	private Image skillRockImage;
	private Image skillRock1Image;
	private Image skillRock2Image;

	private Image skillElectricImage;
	private Image skillDark1Image;
	private Image skillDark2Image;
	private Image aquaCureImage;
	private Image trapFallImage;
	private Image trapSnakeImage;
	private Image skillLizardImage;

	// item Image
	private Image itemImage;
	private Image itemBattleImage;

	/**
	 * targetImage is returned by getTargetBigImage and is loaded from targetBig.png.
	 */
	private Image targetImage;
	private Image targetSmallImage;

	private Image fireShellImage;
	private Image bloodEffectImage;

	private Image shuriken1Image;
	private Image shuriken2Image;
	private Image shuriken3Image;
	private Image bombEffectImage;
	private Image bombImage;

	private Image arrowImage;
	private Image mushroomImage;
	private Image fireStoneImage;
	private Image airBladeImage;

	// MapTile Image
	private Image morningSkyImage;
	private Image cloud1Image;
	private Image cloud2Image;
	private Image cloud3Image;
	private Image house1Image;
	private Image house2Image;
	private Image house3Image;
	private Image villageImage;

	/**
	 * nightSkyImage, riverImage, the two trunk images, waterFallImage, forestImage and
	 * waterFlowImage have no getter of their own. Each is loaded only inside the matching layer
	 * getter. The same holds for the three images below darkSkyImage.
	 */
	private Image nightSkyImage;
	private Image riverImage;
	private Image trunk1Image;
	private Image trunk2Image;
	private Image waterFallImage;
	private Image forestImage;
	private Image waterFlowImage;
	private Image mountain1Image;
	private Image mountain2Image;
	private Image leafImage;

	private Image darkSkyImage;
	private Image fireFlowImage;
	private Image candleImage;

	// ===== MapTile TiledLayer =====

	private TiledLayer morningSkyLayer;

	/**
	 * Each layer field stays null until its getter first runs. After that the same TiledLayer
	 * object is returned, so a position or cell change made by one caller is visible to every
	 * later caller.
	 */
	private TiledLayer nightSkyLayer;
	private TiledLayer riverLayer;
	private TiledLayer trunk1Layer;
	private TiledLayer trunk2Layer;
	private TiledLayer leafLayer;
	private TiledLayer waterFallLayer;
	private TiledLayer forestLayer;
	private TiledLayer waterFlowLayer;

	private TiledLayer darkSkyLayer;
	private TiledLayer fireFlowLayer;
	private TiledLayer candleLayer;

	/**
	 * All three item layers cut 15 by 15 tiles from the one image that getItemImage returns.
	 * TiledLayer requires that image's width and height to be exact multiples of 15.
	 */
	private TiledLayer itemRowLayer;
	private TiledLayer itemGridLayer;
	private TiledLayer itemAltLayer;

	/**
	 * Image.createImage either throws or returns an image, so once this line completes the field
	 * is non-null and later calls skip loading. The path starts with a slash, so it is resolved
	 * from the root of the application's resources.
	 */
	public Image getDownImage() throws IOException {
		if (downImage == null)
			downImage = Image.createImage("/MainSprite/down.png");
		return downImage;
	}

	public Image getJumpImage() throws IOException {
		if (jumpImage == null)
			jumpImage = Image.createImage("/MainSprite/jump.png");
		return jumpImage;
	}

	public Image getRunImage() throws IOException {
		if (runImage == null)
			runImage = Image.createImage("/MainSprite/run.png");
		return runImage;
	}

	public Image getSlash1Image() throws IOException {
		if (slash1Image == null)
			slash1Image = Image.createImage("/MainSprite/slash1.png");
		return slash1Image;
	}

	public Image getSlash1EImage() throws IOException {
		if (slash1EImage == null)
			slash1EImage = Image.createImage("/MainSprite/slash1E.png");
		return slash1EImage;
	}

	public Image getSlash2Image() throws IOException {
		if (slash2Image == null)
			slash2Image = Image.createImage("/MainSprite/slash2.png");
		return slash2Image;
	}

	public Image getSlash2EImage() throws IOException {
		if (slash2EImage == null)
			slash2EImage = Image.createImage("/MainSprite/slash2E.png");
		return slash2EImage;
	}

	public Image getSlash1E1Image() throws IOException {
		if (slash1E1Image == null)
			slash1E1Image = Image.createImage("/MainSprite/slash1E1.png");
		return slash1E1Image;
	}

	public Image getSlash2E1Image() throws IOException {
		if (slash2E1Image == null)
			slash2E1Image = Image.createImage("/MainSprite/slash2E1.png");
		return slash2E1Image;
	}

	public Image getStandImage() throws IOException {
		if (standImage == null)
			standImage = Image.createImage("/MainSprite/stand.png");
		return standImage;
	}

	public Image getSlash3Image() throws IOException {
		if (slash3Image == null)
			slash3Image = Image.createImage("/MainSprite/slash3.png");
		return slash3Image;
	}

	/**
	 * The status image comes from the /Menu folder, unlike the neighbouring character images,
	 * which come from /MainSprite.
	 */
	public Image getStatusImage() throws IOException {
		if (statusImage == null)
			statusImage = Image.createImage("/Menu/status.png");
		return statusImage;
	}

	/**
	 * The resource path is used exactly as spelled, so the packaged file name must match it
	 * character for character. getMountain2Image follows the same rule.
	 */
	public Image getMountain1Image() throws IOException {
		if (mountain1Image == null)
			mountain1Image = Image.createImage("/MapTile/moutain1.png");
		return mountain1Image;
	}

	public Image getMountain2Image() throws IOException {
		if (mountain2Image == null)
			mountain2Image = Image.createImage("/MapTile/moutain2.png");
		return mountain2Image;
	}

	/**
	 * The image must be loaded before the TiledLayer is built, because the constructor needs the
	 * image to cut its tiles.
	 */
	public TiledLayer getRiverLayer() throws IOException {
		if (riverLayer == null) {
			if (riverImage == null)
				riverImage = Image.createImage("/MapTile/river.png");
			// The layer is 5 columns by 1 row of 49 by 120 tiles, which is 245 pixels wide and 120
			// high. The image's width must be a multiple of 49 and its height a multiple of 120.
			riverLayer = new TiledLayer(5, 1, riverImage, 49, 120);
			// Tile index 1 is the first tile cut from the image, and 0 would leave a cell empty.
			// So every cell of this strip shows that first tile.
			int[][] riverMap = { { 1, 1, 1, 1, 1 } };
			// fill the map
			for (int y = 0; y < 1; ++y)
				for (int x = 0; x < 5; ++x) {
					// The loop bounds are written as literals that equal the map's size. Changing
					// the map's dimensions without changing the bounds would skip cells or index
					// past the array.
					riverLayer.setCell(x, y, riverMap[y][x]);
				}
		}
		return riverLayer;
	}

	/**
	 * This uses the same load-then-build order as the river layer: the image first, then the
	 * layer, then the cells.
	 */
	public TiledLayer getMorningSkyLayer() throws IOException {
		if (morningSkyLayer == null) {
			if (morningSkyImage == null)
				morningSkyImage = Image.createImage("/MapTile/morningSky.png");
			// The layer is 3 columns by 4 rows of 80 by 80 tiles, which is 240 by 320 pixels.
			morningSkyLayer = new TiledLayer(3, 4, morningSkyImage, 80, 80);
			// The top row uses tile 1, the second row tile 2 and the bottom two rows tile 3, so
			// the image must hold at least 3 tiles. setCell throws IndexOutOfBoundsException for a
			// tile index beyond the tiles cut from the image.
			int[][] morningMap = { { 1, 1, 1 }, { 2, 2, 2 }, { 3, 3, 3 }, { 3, 3, 3 }, };
			// fill the map
			for (int y = 0; y < 4; ++y)
				for (int x = 0; x < 3; ++x) {
					morningSkyLayer.setCell(x, y, morningMap[y][x]);
				}
		}
		return morningSkyLayer;
	}

	public Image getCloud1Image() throws IOException {
		if (cloud1Image == null)
			cloud1Image = Image.createImage("/MapTile/cloud1.png");
		return cloud1Image;
	}

	public Image getCloud2Image() throws IOException {
		if (cloud2Image == null)
			cloud2Image = Image.createImage("/MapTile/cloud2.png");
		return cloud2Image;
	}

	public Image getHouse1Image() throws IOException {
		if (house1Image == null)
			house1Image = Image.createImage("/MapTile/house1.png");
		return house1Image;
	}

	public Image getHouse2Image() throws IOException {
		if (house2Image == null)
			house2Image = Image.createImage("/MapTile/house2.png");
		return house2Image;
	}

	public Image getHouse3Image() throws IOException {
		if (house3Image == null)
			house3Image = Image.createImage("/MapTile/house3.png");
		return house3Image;
	}

	public Image getVillageImage() throws IOException {
		if (villageImage == null)
			villageImage = Image.createImage("/MapTile/village.png");
		return villageImage;
	}

	public Image getFormImage() throws IOException {
		if (formImage == null)
			formImage = Image.createImage("/Menu/form.png");
		return formImage;
	}

	public Image getElderNpcImage() throws IOException {
		if (elderNpcImage == null)
			elderNpcImage = Image.createImage("/Menu/elderNpc.png");
		return elderNpcImage;
	}

	public Image getSmithNpcImage() throws IOException {
		if (smithNpcImage == null)
			smithNpcImage = Image.createImage("/Menu/smithNpc.png");
		return smithNpcImage;
	}

	public Image getNurseNpcImage() throws IOException {
		if (nurseNpcImage == null)
			nurseNpcImage = Image.createImage("/Menu/nurseNpc.png");
		return nurseNpcImage;
	}

	public Image getSitImage() throws IOException {
		if (sitImage == null)
			sitImage = Image.createImage("/MainSprite/sit.png");
		return sitImage;
	}

	/**
	 * The item image is shared. The row, alternate and grid layers all call this getter, so
	 * whichever call comes first loads the image and the rest reuse it.
	 */
	public Image getItemImage() throws IOException {
		if (itemImage == null)
			itemImage = Image.createImage("/Menu/item.png");
		return itemImage;
	}

	/**
	 * Calling getItemImage, rather than loading the image here, keeps one shared copy of the item
	 * image for the menu and all three item layers.
	 */
	public TiledLayer getItemRowLayer() throws IOException {
		if (itemRowLayer == null) {
			itemRowLayer = new TiledLayer(6, 1, getItemImage(), 15, 15);
			// The 6 cells are filled left to right with tiles 1, 3, 2, 8, 5 and 4. The layer is 90
			// by 15 pixels and needs at least 8 tiles in the item image.
			int[][] itemMapRow = { { 1, 3, 2, 8, 5, 4 } };
			// fill the map
			for (int y = 0; y < 1; ++y)
				for (int x = 0; x < 6; ++x) {
					itemRowLayer.setCell(x, y, itemMapRow[y][x]);
				}
		}
		return itemRowLayer;
	}

	public Image getShurikenImage() throws IOException {
		if (shurikenImage == null)
			shurikenImage = Image.createImage("/Skill/shuriken.png");
		return shurikenImage;
	}

	/**
	 * The enemy's resource name is used as it stands in the path. Its spelling differs from the
	 * field and method names.
	 */
	public Image getNormalRabbitImage() throws IOException {
		if (normalRabbitImage == null)
			normalRabbitImage = Image.createImage("/Enemy/normalRabit.png");
		return normalRabbitImage;
	}

	public Image getSkillMenuImage() throws IOException {
		if (skillMenuImage == null)
			skillMenuImage = Image.createImage("/Menu/skill.png");
		return skillMenuImage;
	}

	public Image getHurtImage() throws IOException {
		if (hurtImage == null)
			hurtImage = Image.createImage("/MainSprite/hurt.png");
		return hurtImage;
	}

	public Image getWindySlash1Image() throws IOException {
		if (windySlash1Image == null)
			windySlash1Image = Image.createImage("/Skill/windySlash1.png");
		return windySlash1Image;
	}

	public Image getWindySlash2Image() throws IOException {
		if (windySlash2Image == null)
			windySlash2Image = Image.createImage("/Skill/windySlash2.png");
		return windySlash2Image;
	}

	public Image getQuestScrollImage() throws IOException {
		if (questScrollImage == null)
			questScrollImage = Image.createImage("/Menu/questScroll.png");
		return questScrollImage;
	}

	public Image getRunEffectImage() throws IOException {
		if (runEffectImage == null)
			runEffectImage = Image.createImage("/Skill/runEffect.png");
		return runEffectImage;
	}

	public Image getFlyBee1Image() throws IOException {
		if (flyBee1Image == null)
			flyBee1Image = Image.createImage("/Enemy/flyBee1.png");
		return flyBee1Image;
	}

	public Image getFlyBee2Image() throws IOException {
		if (flyBee2Image == null)
			flyBee2Image = Image.createImage("/Enemy/flyBee2.png");
		return flyBee2Image;
	}

	/**
	 * This layer has the same 6 by 1 shape and tile size as the row layer but shows a different
	 * set of tiles.
	 */
	public TiledLayer getItemAltLayer() throws IOException {
		if (itemAltLayer == null) {
			itemAltLayer = new TiledLayer(6, 1, getItemImage(), 15, 15);
			// The cells take tiles 6, 7, 9, 10, 11 and 12, so the item image must hold at least 12
			// tiles of 15 by 15. If it holds fewer, setCell throws here.
			int[][] itemMap2 = { { 6, 7, 9, 10, 11, 12 } };
			// fill the map
			for (int y = 0; y < 1; ++y)
				for (int x = 0; x < 6; ++x) {
					itemAltLayer.setCell(x, y, itemMap2[y][x]);
				}
		}
		return itemAltLayer;
	}

	public Image getBossPigImage() throws IOException {
		if (bossPigImage == null)
			bossPigImage = Image.createImage("/Enemy/bossPig.png");
		return bossPigImage;
	}

	public Image getItemBattleImage() throws IOException {
		if (itemBattleImage == null)
			itemBattleImage = Image.createImage("/Menu/itemBattle.png");
		return itemBattleImage;
	}

	public Image getGateImage() throws IOException {
		if (gateImage == null)
			gateImage = Image.createImage("/Menu/gate.png");
		return gateImage;
	}

	public Image getBloodEffectImage() throws IOException {
		if (bloodEffectImage == null)
			bloodEffectImage = Image.createImage("/Skill/bloodEffect.png");
		return bloodEffectImage;
	}

	public Image getAirBladeImage() throws IOException {
		if (airBladeImage == null)
			airBladeImage = Image.createImage("/Skill/airBlade.png");
		return airBladeImage;
	}

	public Image getBombEffectImage() throws IOException {
		if (bombEffectImage == null)
			bombEffectImage = Image.createImage("/Skill/bombEffect.png");
		return bombEffectImage;
	}

	public Image getBombImage() throws IOException {
		if (bombImage == null)
			bombImage = Image.createImage("/Skill/bomb.png");
		return bombImage;
	}

	/**
	 * The trunk image is loaded inside this getter because trunk1Image has no getter of its own.
	 */
	public TiledLayer getTrunk1Layer() throws IOException {
		if (trunk1Layer == null) {
			if (trunk1Image == null)
				trunk1Image = Image.createImage("/MapTile/trunk1.png");
			// One column by 10 rows of 20 by 30 tiles makes a vertical strip 20 pixels wide and
			// 300 high, with every cell showing tile 1.
			trunk1Layer = new TiledLayer(1, 10, trunk1Image, 20, 30);
			int[][] trunk1Map = { { 1 }, { 1 }, { 1 }, { 1 }, { 1 }, { 1 }, { 1 }, { 1 }, { 1 }, { 1 } };
			// fill the map
			for (int y = 0; y < 10; ++y)
				for (int x = 0; x < 1; ++x) {
					trunk1Layer.setCell(x, y, trunk1Map[y][x]);
				}
		}
		return trunk1Layer;
	}

	public TiledLayer getTrunk2Layer() throws IOException {
		if (trunk2Layer == null) {
			if (trunk2Image == null)
				trunk2Image = Image.createImage("/MapTile/trunk2.png");
			// The second trunk uses 32 by 32 tiles, so its 10-row strip is 32 by 320 pixels.
			trunk2Layer = new TiledLayer(1, 10, trunk2Image, 32, 32);
			int[][] trunk2Map = { { 1 }, { 1 }, { 1 }, { 1 }, { 1 }, { 1 }, { 1 }, { 1 }, { 1 }, { 1 } };
			// fill the map
			for (int y = 0; y < 10; ++y)
				for (int x = 0; x < 1; ++x) {
					trunk2Layer.setCell(x, y, trunk2Map[y][x]);
				}
		}
		return trunk2Layer;
	}

	public Image getLeafImage() throws IOException {
		if (leafImage == null)
			leafImage = Image.createImage("/MapTile/leaf.png");
		return leafImage;
	}

	/**
	 * Unlike most other layer getters, this one takes its image through getLeafImage. The layer
	 * and direct callers of that getter therefore share one cached image.
	 */
	public TiledLayer getLeafLayer() throws IOException {
		if (leafLayer == null) {
			// Ten columns of 33 by 41 tiles make a horizontal band 330 pixels wide and 41 high.
			leafLayer = new TiledLayer(10, 1, getLeafImage(), 33, 41);
			int[][] leafMap = { { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 } };
			// fill the map
			for (int y = 0; y < 1; ++y)
				for (int x = 0; x < 10; ++x) {
					leafLayer.setCell(x, y, leafMap[y][x]);
				}
		}
		return leafLayer;
	}

	/**
	 * The layer is a single 32 by 32 cell showing tile 1, so its image must be at least 32 pixels
	 * in each dimension.
	 */
	public TiledLayer getWaterFallLayer() throws IOException {
		if (waterFallLayer == null) {
			if (waterFallImage == null)
				waterFallImage = Image.createImage("/MapTile/waterFall.png");
			waterFallLayer = new TiledLayer(1, 1, waterFallImage, 32, 32);
			int[][] waterFallMap = { { 1 } };
			// fill the map
			for (int y = 0; y < 1; ++y)
				for (int x = 0; x < 1; ++x) {
					// The loop makes one pass, and its write to cell (0, 0) covers the whole 1 by
					// 1 layer.
					waterFallLayer.setCell(0, 0, waterFallMap[y][x]);
				}
		}
		return waterFallLayer;
	}

	public Image getRunPigImage() throws IOException {
		if (runPigImage == null)
			runPigImage = Image.createImage("/Enemy/runPig.png");
		return runPigImage;
	}

	public Image getFlyBatImage() throws IOException {
		if (flyBatImage == null)
			flyBatImage = Image.createImage("/Enemy/flyBat.png");
		return flyBatImage;
	}

	public Image getTrapFallImage() throws IOException {
		if (trapFallImage == null)
			trapFallImage = Image.createImage("/Skill/trapFall.png");
		return trapFallImage;
	}

	public Image getTrapSnakeImage() throws IOException {
		if (trapSnakeImage == null)
			trapSnakeImage = Image.createImage("/Skill/trapSnake.png");
		return trapSnakeImage;
	}

	public Image getFireShellImage() throws IOException {
		if (fireShellImage == null)
			fireShellImage = Image.createImage("/Skill/fireShell.png");
		return fireShellImage;
	}

	public Image getAquaCureImage() throws IOException {
		if (aquaCureImage == null)
			aquaCureImage = Image.createImage("/Skill/aquaCure.png");
		return aquaCureImage;
	}

	public Image getNormalLizardImage() throws IOException {
		if (normalLizardImage == null)
			normalLizardImage = Image.createImage("/Enemy/normalLizard.png");
		return normalLizardImage;
	}

	public Image getSkillLizardImage() throws IOException {
		if (skillLizardImage == null)
			skillLizardImage = Image.createImage("/Skill/skillLizard.png");
		return skillLizardImage;
	}

	/**
	 * The forest image is loaded here on first use, because forestImage has no getter.
	 */
	public TiledLayer getForestLayer() throws IOException {
		if (forestLayer == null) {
			if (forestImage == null)
				forestImage = Image.createImage("/MapTile/forest.png");
			// Four columns of 64 by 70 tiles make a band 256 pixels wide and 70 high, filled with
			// tile 1.
			forestLayer = new TiledLayer(4, 1, forestImage, 64, 70);
			int[][] forestMap = { { 1, 1, 1, 1 } };
			// fill the map
			for (int y = 0; y < 1; ++y)
				for (int x = 0; x < 4; ++x) {
					forestLayer.setCell(x, y, forestMap[y][x]);
				}
		}
		return forestLayer;
	}

	public Image getBossTreeImage() throws IOException {
		if (bossTreeImage == null)
			bossTreeImage = Image.createImage("/Enemy/bossTree.png");
		return bossTreeImage;
	}

	/**
	 * This image comes from the /MapTile folder, although the neighbouring enemy images come from
	 * /Enemy.
	 */
	public Image getTreeGhostImage() throws IOException {
		if (treeGhostImage == null)
			treeGhostImage = Image.createImage("/MapTile/treeGhost.png");
		return treeGhostImage;
	}

	public Image getFlyBombImage() throws IOException {
		if (flyBombImage == null)
			flyBombImage = Image.createImage("/Enemy/flyBomb.png");
		return flyBombImage;
	}

	/**
	 * This layer is built the same way as the waterfall layer: a single 32 by 32 cell showing tile
	 * 1.
	 */
	public TiledLayer getWaterFlowLayer() throws IOException {
		if (waterFlowLayer == null) {
			if (waterFlowImage == null)
				waterFlowImage = Image.createImage("/MapTile/waterFlow.png");
			waterFlowLayer = new TiledLayer(1, 1, waterFlowImage, 32, 32);
			int[][] waterFlowMap = { { 1 } };
			// fill the map
			for (int y = 0; y < 1; ++y)
				for (int x = 0; x < 1; ++x) {
					waterFlowLayer.setCell(0, 0, waterFlowMap[y][x]);
				}
		}
		return waterFlowLayer;
	}

	public Image getFishImage() throws IOException {
		if (fishImage == null)
			fishImage = Image.createImage("/Enemy/fish.png");
		return fishImage;
	}

	public Image getFlyBee3Image() throws IOException {
		if (flyBee3Image == null)
			flyBee3Image = Image.createImage("/Enemy/flyBee3.png");
		return flyBee3Image;
	}

	public Image getWeaponBoneImage() throws IOException {
		if (weaponBoneImage == null)
			weaponBoneImage = Image.createImage("/Enemy/weaponBone.png");
		return weaponBoneImage;
	}

	public Image getArrowImage() throws IOException {
		if (arrowImage == null)
			arrowImage = Image.createImage("/Skill/arrow.png");
		return arrowImage;
	}

	/**
	 * The grid is 5 columns by 2 rows of 15-pixel tiles, which is 75 by 30 pixels.
	 */
	public TiledLayer getItemGridLayer() throws IOException {
		if (itemGridLayer == null) {
			itemGridLayer = new TiledLayer(5, 2, getItemImage(), 15, 15);
			// Zeros leave cells empty. The top row shows tiles 8, 5 and 4 in columns 0, 2 and 4,
			// and the bottom row shows tiles 6 and 7 in columns 0 and 2.
			int[][] ItemMapGrid = { { 8, 0, 5, 0, 4 }, { 6, 0, 7, 0, 0 }, };
			// fill the map
			for (int y = 0; y < 2; ++y)
				for (int x = 0; x < 5; ++x) {
					// The outer loop walks the map's rows and passes y as the row argument, so the
					// map's first index is the row and its second the column.
					itemGridLayer.setCell(x, y, ItemMapGrid[y][x]);
				}
		}
		return itemGridLayer;
	}

	/**
	 * The getter's name and its file name say big, but the value is stored in the field named
	 * targetImage.
	 */
	public Image getTargetBigImage() throws IOException {
		if (targetImage == null)
			targetImage = Image.createImage("/Menu/targetBig.png");
		return targetImage;
	}

	public Image getTargetSmallImage() throws IOException {
		if (targetSmallImage == null)
			targetSmallImage = Image.createImage("/Menu/targetSmall.png");
		return targetSmallImage;
	}

	public Image getShuriken1Image() throws IOException {
		if (shuriken1Image == null)
			shuriken1Image = Image.createImage("/Skill/shuriken1.png");
		return shuriken1Image;
	}

	public Image getShuriken2Image() throws IOException {
		if (shuriken2Image == null)
			shuriken2Image = Image.createImage("/Skill/shuriken2.png");
		return shuriken2Image;
	}

	public Image getShuriken3Image() throws IOException {
		if (shuriken3Image == null)
			shuriken3Image = Image.createImage("/Skill/shuriken3.png");
		return shuriken3Image;
	}

	public Image getRunBallImage() throws IOException {
		if (runBallImage == null)
			runBallImage = Image.createImage("/Enemy/runBall.png");
		return runBallImage;
	}

	/**
	 * The fire layer is one cell with a 64 by 30 tile, so its image's width must be a multiple of
	 * 64 and its height a multiple of 30.
	 */
	public TiledLayer getFireFlowLayer() throws IOException {
		if (fireFlowLayer == null) {
			if (fireFlowImage == null)
				fireFlowImage = Image.createImage("/MapTile/fireFlow.png");
			fireFlowLayer = new TiledLayer(1, 1, fireFlowImage, 64, 30);
			int[][] fireFlowMap = { { 1 } };
			// fill the map
			for (int y = 0; y < 1; ++y)
				for (int x = 0; x < 1; ++x) {
					fireFlowLayer.setCell(0, 0, fireFlowMap[y][x]);
				}
		}
		return fireFlowLayer;
	}

	/**
	 * The candle layer is one 11 by 18 cell showing the first tile of the candle image.
	 */
	public TiledLayer getCandleLayer() throws IOException {
		if (candleLayer == null) {
			if (candleImage == null)
				candleImage = Image.createImage("/MapTile/candle.png");
			candleLayer = new TiledLayer(1, 1, candleImage, 11, 18);
			int[][] candleMap = { { 1 } };
			// fill the map
			for (int y = 0; y < 1; ++y)
				for (int x = 0; x < 1; ++x) {
					candleLayer.setCell(0, 0, candleMap[y][x]);
				}
		}
		return candleLayer;
	}

	public Image getWeaponMushImage() throws IOException {
		if (weaponMushImage == null)
			weaponMushImage = Image.createImage("/Enemy/weaponMush.png");
		return weaponMushImage;
	}

	public Image getMushroomImage() throws IOException {
		if (mushroomImage == null)
			mushroomImage = Image.createImage("/Skill/mushroom.png");
		return mushroomImage;
	}

	public Image getBossGiantImage() throws IOException {
		if (bossGiantImage == null)
			bossGiantImage = Image.createImage("/Enemy/bossGiant.png");
		return bossGiantImage;
	}

	public Image getFireStoneImage() throws IOException {
		if (fireStoneImage == null)
			fireStoneImage = Image.createImage("/Skill/fireStone.png");
		return fireStoneImage;
	}

	public Image getBossBeeImage() throws IOException {
		if (bossBeeImage == null)
			bossBeeImage = Image.createImage("/Enemy/bossBee.png");
		return bossBeeImage;
	}

	/**
	 * The night sky uses the same 3 by 4 grid, the same 80-pixel tiles and the same row pattern as
	 * the morning sky, but takes them from its own image.
	 */
	public TiledLayer getNightSkyLayer() throws IOException {
		if (nightSkyLayer == null) {
			if (nightSkyImage == null)
				nightSkyImage = Image.createImage("/MapTile/nightSky.png");
			nightSkyLayer = new TiledLayer(3, 4, nightSkyImage, 80, 80);
			int[][] nightMap = { { 1, 1, 1 }, { 2, 2, 2 }, { 3, 3, 3 }, { 3, 3, 3 }, };
			// fill the map
			for (int y = 0; y < 4; ++y)
				for (int x = 0; x < 3; ++x) {
					nightSkyLayer.setCell(x, y, nightMap[y][x]);
				}
		}
		return nightSkyLayer;
	}

	public Image getFlyGhostImage() throws IOException {
		if (flyGhostImage == null)
			flyGhostImage = Image.createImage("/Enemy/flyGhost.png");
		return flyGhostImage;
	}

	public Image getNpcDogImage() throws IOException {
		if (npcDogImage == null)
			npcDogImage = Image.createImage("/Menu/npcDog.png");
		return npcDogImage;
	}

	public Image getNpcOldLadyImage() throws IOException {
		if (npcOldLadyImage == null)
			npcOldLadyImage = Image.createImage("/Menu/npcOldLady.png");
		return npcOldLadyImage;
	}

	public Image getNpcInjuredImage() throws IOException {
		if (npcInjuredImage == null)
			npcInjuredImage = Image.createImage("/Menu/npcInjured.png");
		return npcInjuredImage;
	}

	public Image getNpcBoyImage() throws IOException {
		if (npcBoyImage == null)
			npcBoyImage = Image.createImage("/Menu/npcBoy.png");
		return npcBoyImage;
	}

	public Image getNormalBearImage() throws IOException {
		if (normalBearImage == null)
			normalBearImage = Image.createImage("/Enemy/normalBear.png");
		return normalBearImage;
	}

	public Image getCloud3Image() throws IOException {
		if (cloud3Image == null)
			cloud3Image = Image.createImage("/MapTile/cloud3.png");
		return cloud3Image;
	}

	public Image getNormalRockImage() throws IOException {
		if (normalRockImage == null)
			normalRockImage = Image.createImage("/Enemy/normalRock.png");
		return normalRockImage;
	}

	public Image getSkillRockImage() throws IOException {
		if (skillRockImage == null)
			skillRockImage = Image.createImage("/Skill/skillRock.png");
		return skillRockImage;
	}

	public Image getBossTaurenImage() throws IOException {
		if (bossTaurenImage == null)
			bossTaurenImage = Image.createImage("/Enemy/bossTauren.png");
		return bossTaurenImage;
	}

	public Image getSkillRock1Image() throws IOException {
		if (skillRock1Image == null)
			skillRock1Image = Image.createImage("/Skill/skillRock1.png");
		return skillRock1Image;
	}

	public Image getSkillRock2Image() throws IOException {
		if (skillRock2Image == null)
			skillRock2Image = Image.createImage("/Skill/skillRock2.png");
		return skillRock2Image;
	}

	public Image getBossOctopusImage() throws IOException {
		if (bossOctopusImage == null)
			bossOctopusImage = Image.createImage("/Enemy/bossOctopus.png");
		return bossOctopusImage;
	}

	public Image getSkillElectricImage() throws IOException {
		if (skillElectricImage == null)
			skillElectricImage = Image.createImage("/Skill/skillElectric.png");
		return skillElectricImage;
	}

	/**
	 * The dark sky also repeats the morning-sky layout, so its image must be tiled the same way,
	 * with at least 3 tiles of 80 by 80.
	 */
	public TiledLayer getDarkSkyLayer() throws IOException {
		if (darkSkyLayer == null) {
			if (darkSkyImage == null)
				darkSkyImage = Image.createImage("/MapTile/darkSky.png");
			darkSkyLayer = new TiledLayer(3, 4, darkSkyImage, 80, 80);
			int[][] darkMap = { { 1, 1, 1 }, { 2, 2, 2 }, { 3, 3, 3 }, { 3, 3, 3 }, };
			// fill the map
			for (int y = 0; y < 4; ++y)
				for (int x = 0; x < 3; ++x) {
					darkSkyLayer.setCell(x, y, darkMap[y][x]);
				}
		}
		return darkSkyLayer;
	}

	public Image getBossUltimateImage() throws IOException {
		if (bossUltimateImage == null)
			bossUltimateImage = Image.createImage("/Enemy/bossUltimate.png");
		return bossUltimateImage;
	}

	public Image getSkillDark1Image() throws IOException {
		if (skillDark1Image == null)
			skillDark1Image = Image.createImage("/Skill/skillDark1.png");
		return skillDark1Image;
	}

	/**
	 * This getter follows the same load-once pattern as the others: after a successful load, later
	 * calls return the stored image without touching the resource again.
	 */
	public Image getSkillDark2Image() throws IOException {
		if (skillDark2Image == null)
			skillDark2Image = Image.createImage("/Skill/skillDark2.png");
		return skillDark2Image;
	}

}
