/*
 * Fire projectile that rises while slowing down, flips, then falls while speeding up. It damages
 * the player on contact and removes itself from the canvas layers when its run ends.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.game.Sprite;

final class Projectile3 {
    Sprite sprite;
    private int posX;
    private int posY;
    private final int range;
    private int step;
    private final GameCanvas2 canvas;

    public Projectile3(GameCanvas2 canvas, int x, int y) throws IOException {
        this.canvas = canvas;
        sprite = new Sprite(canvas.resources.getFireStoneImage(), 20, 45);
        sprite.setFrameSequence(canvas.resources.frameSeq56);
        // range is 12 to 15.
        range = new Random().nextInt(4) + 12;
        step = range;
        posX = x;
        posY = y - sprite.getHeight();
        canvas.layers.insert(sprite, 0);
        sprite.setPosition(posX, posY);
        sprite.defineReferencePixel(sprite.getWidth() / 2, sprite.getHeight() / 2);
    }

    public final void update(Player2 player) {
        step--;
        sprite.nextFrame();
        if (step == 0) {
            sprite.setTransform(Sprite.TRANS_ROT180);
        }
        // Example with range 12: it moves up 22, 20, ..., 2 (132 px), flips at step 0, then falls
        // 2, 4, ..., 24 (156 px). It is removed after the step -12 move, ending 24 px below where
        // it started.
        sprite.move(0, -2 * step);
        if (step <= -range) {
            sprite.setVisible(false);
            canvas.layers.remove(sprite);
            return;
        }
        if (sprite.collidesWith(player.playerSprite, false)) {
            canvas.hitPlayer(player);
        }
    }
}
