/*
 * Timer task that, while the GameScreen's flashing flag is set, advances a fade on each tick by
 * writing new flashColor and flashShade arrays into the screen and then asking for a full repaint.
 * flashLevel rises to 11, holds there while flashTicks counts, then falls. Once it reaches 0,
 * pulseLevel runs a shorter rise and fall up to 10. The direction is kept in flashState and
 * pulseState: positive while rising, negative while falling.
 */
import java.util.TimerTask;

// 定时闪烁任务
final class FlashTask extends TimerTask {

    private final GameScreen view;

    FlashTask(GameScreen screen) {
        view = screen;
    }

    //--------------------------------------------------------------------------
    // run()方法在定时器控制的线程中执行
    // 更新颜色后使用repaint()进行重绘

    public final void run() {
        if (view.flashing) {
            // 闪烁状态
            if (view.flashLevel > 0) {
                // 渐强到最大值，停留一段时间后渐弱到零
                if (view.flashLevel <= 11 && view.flashState > 0) {
                    // Level 1 gives colour {50, 15, 0} and grey {50, 50, 50}, and level 11 gives
                    // {250, 165, 0} and {250, 250, 250}.
                    view.flashColor = new int[] {
                        view.flashLevel * 20 + 30, view.flashLevel * 15, 0
                    };
                    view.flashShade = new int[] {
                        view.flashLevel * 20 + 30, view.flashLevel * 20 + 30, view.flashLevel * 20 + 30
                    };
                    if (view.flashLevel < 11) {
                        view.flashLevel++;
                    }
                    if (view.flashLevel == 11) {
                        // The level stays at 11 while flashTicks climbs to 10, and the tick after
                        // that flips the direction.
                        if (view.flashTicks < 10) {
                            view.flashTicks++;
                        } else {
                            view.flashState = -1; // 从渐强变为渐弱的标记
                        }
                    }
                } else if (view.flashLevel > 0 && view.flashState < 0) {
                    // Decrementing before computing the colour means the last falling tick draws
                    // level 0, colour {30, 0, 0}, after which this branch is no longer taken.
                    view.flashLevel--;
                    view.flashColor = new int[] {
                        view.flashLevel * 20 + 30, view.flashLevel * 15, 0
                    };
                    view.flashShade = new int[] {
                        view.flashLevel * 20 + 30, view.flashLevel * 20 + 30, view.flashLevel * 20 + 30
                    };
                }
            } else {
                // 闪烁效果结束
                if (view.pulseLevel > 0) {
                    // 增加到10，然后减回零
                    if (view.pulseLevel < 10 && view.pulseState > 0) {
                        // Colours use the level before it is incremented, so the rising phase tops
                        // out at level 9, {255, 225, 0}.
                        view.flashColor = new int[] {
                            view.pulseLevel * 25 + 30, view.pulseLevel * 25, 0
                        };
                        view.flashShade = new int[] {
                            view.pulseLevel * 25 + 30, view.pulseLevel * 25 + 30, view.pulseLevel * 25 + 30
                        };
                        view.pulseLevel++;
                        if (view.pulseLevel == 10) {
                            view.pulseState = -1; // 收缩到结束的标记
                        }
                    } else if (view.pulseLevel > 0 && view.pulseState < 0) {
                        view.pulseLevel--;
                        view.flashColor = new int[] {
                            view.pulseLevel * 25 + 30, view.pulseLevel * 25, 0
                        };
                        view.flashShade = new int[] {
                            view.pulseLevel * 25 + 30, view.pulseLevel * 25 + 30, view.pulseLevel * 25 + 30
                        };
                    }
                }
            }
            view.repaint(0, 0, view.getWidth(), view.getHeight());
        }
    }
}
