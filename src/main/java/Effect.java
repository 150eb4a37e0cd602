/*
 * A stage gate. The constructor stands the gate image on the ground line y and inserts it into
 * the player's layer manager. On contact, while no exit is pending, update sets stateFlags[0] to
 * the stage step: +1 for kind 1 (the exit at the far end), -1 for kind 2 (the way back).
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

final class Effect extends Entity {

    Effect(Player2 player, int x, int y, int kind) throws IOException {
        resources = player.resources;
        type = kind;
        sprite = new Sprite(resources.getGateImage());
        sprite.setPosition(x, y - sprite.getHeight());
        player.layerManager.insert(sprite, 1);
    }

    public final void update(Graphics g, Player2 player) {
        if (sprite.collidesWith(player.playerSprite, false) && player.stateFlags[0] == 0) {
            player.stateFlags[0] = (type == 1) ? 1 : -1;
        }
    }
}
