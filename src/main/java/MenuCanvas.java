/*
 * Shows the MIDlet's main menu: a background picture and five visible rows of a nine-entry list in
 * Vietnamese or English, scrolled and chosen with keys translated by KeyMapper. A timer started in
 * the constructor runs AnimationTask every 100 ms until releaseResources cancels it. Choosing an
 * entry does one of four things: it starts a GameScreen2, opens a MenuCanvas2 sub-list built from
 * one of the paired title and code arrays, switches the language or sound setting stored on the
 * MIDlet, or shuts the MIDlet down. The canvas also receives incoming messages when the messaging
 * API notifies it.
 */
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

public final class MenuCanvas extends Canvas implements MessageListener {

    /**
     * Created in the constructor; releaseResources cancels it and then sets it to null.
     */
    private Timer refreshTimer;
    private TimerTask refreshTask;
    /**
     * Toggled by the -201 key. When it is false, paint shows only the picture and selectItem
     * ignores input.
     */
    private boolean menuVisible = true;
    /**
     * selectedIndex is an absolute index into currentItems, and scrollOffset is the first of the
     * five drawn rows. moveUp and moveDown keep scrollOffset <= selectedIndex <= scrollOffset + 4.
     */
    private int selectedIndex = 0;
    /**
     * 0 means English and 1 means Vietnamese. paint chooses currentItems from this value.
     */
    private int languageMode = 1;
    private int scrollOffset = 0;
    int spareIndex = 0;
    int spareCounter = 0;
    /**
     * Null until the first paint or a language switch. moveUp and moveDown read its length, so
     * they rely on one of those having happened.
     */
    private String[] currentItems;

    /**
     * Index 6 names the other language. Index 7 holds the sound state as text, which selectItem
     * compares with equals, so every label written in the constructor and in case 7 must match
     * these strings exactly.
     */
    private String[] viMenuItems = {
        "Tiếp Tục", "Trò Chơi Mới", "Tải Game khác", "Tải Theme", 
        "Nhạc chuông", "Hot girl", "English", "Âm Thanh Bật", "Thoát"
    };

    private String[] enMenuItems = {
        "Continue", "New Game", "Other Game", "Theme", 
        "Ringtone", "Hot girl", "Tiếng Việt", "Sound On", "Exit"
    };

    /**
     * Each title array is handed to MenuCanvas2 together with a code array of the same length (49
     * games, 25 themes, 15 ringtones, 10 pictures), entry i beside entry i.
     */
    private String[] viGameTitles = {
        "1. Audition", "2. Pikachu", "3. Kim Cương", "4. Contra", "5. Fifa", 
        "6. Mario", "7. Pacman", "8. Dò mìn", "9. Cờ vua", "10. Cờ tướng",
        "12. Harry", "13. Xếp hình", "14. Xếp bài", "15. Sudoku", "16. Đào vàng",
        "17. Line 98", "18. Không chiến", "19. Gấu trúc", "20. Nông trại", "21. Trồng hoa",
        "22. Nuôi thú", "23. Giải cứu", "24. Ninja", "25. Tẩu thoát", "26. Doremon", 
        "27. Gunbound", "28. Hugo", "29. Boom", "30. RobinHood", "31. Khi con", 
        "32. Alibaba", "33. Cướp biển", "34. Xây thành", "35. Tank", "36. Bắn trái cây", 
        "37. Titanic", "38. Cờ vây", "39. Cá ngựa", "40. Phòng thủ", "41. Cưa bom", 
        "42. Xếp thuốc", "43. Boxing", "44. Bi sắt", "45. UFO", "46. Hứng trứng", 
        "47. Seven Seas", "48. Tom And Jerry", "49. Sắc màu", "50. Pacman"
    };

    private String[] gameCodes = {
        "Audition", "Pikachu", "KimCuong", "Contra", "Fifa", 
        "Mario", "Pacman", "Domin", "Covua", "Cotuong",
        "Harry", "Xephinh", "Xepbai", "Sudoku", "Daovang",
        "Line9", "Khongchien", "Gautruc", "Nongtrai", "Tronghoa",
        "Nuoithu", "Giaicuu", "Ninja", "Tauthoat", "Doremon",
        "Gunbound", "Hugo", "Boom", "Robinhood", "Khicon",
        "Alibaba", "Cuopbien", "Xaythanh", "Tank", "bantraicay",
        "Titanic", "Covay", "Cangua", "phongthu", "cuabom",
        "Xepthuoc", "Boxing", "Bisat", "UFO", "SaveEgg",
        "7Seas", "TomJerry", "Sacmau", "Pacman"
    };

    private String[] themeTitles = {
        "1. Cute", "2. Love", "e. Sexy", "4. Sport", "5. Film",
        "6. Thiên Nhiên", "7. Tết Ngày lễ", "8. Người đẹp", "9. Phim hoạt hình", "10. Vũ khí",
        "11. Bigbang", "12. YouAreHandSome", "13. BOF", "14. Logo", "15. Kinh dị",
        "16. Game", "17. Cỏ 4 lá", "18. MU", "19. Chelsea", "20. Barca",
        "21. Baby", "22. Bikini", "23. Super Junior", "24. Doremon", "25. Pink"
    };

    private String[] themeCodes = {
        "Cute", "Love", "Sexy", "Sport", "Film",
        "Nature", "TET", "Woman", "Cartoon", "Weapon",
        "Bigbang", "YouAreHandSome", "BOF", "Logo", "Kinhdi",
        "Game", "Co4la", "MU", "Chelsea", "Barca",
        "Baby", "Bikini", "suju", "Doremon", "Pink"
    };

    private String[] ringtoneTitles = {
        "1. Nhạc chế 5", "2. Nhạc chế 1", "3. Nhạc chế 2 ", "4. Nhạc chế 3", "5. Nhạc chế 4",
        "6. Top 1", "7. Top 2", "8. Top 3", "9. Top 4", "10. Top 5",
        "11. Quảng cáo 1", "12. Quảng cáo 2", "13. Quảng cáo 3", "14. Quảng cáo 4", "15. Quảng cáo 5"
    };

    private String[] ringtoneCodes = {
        "nhacdoc5", "nhacdoc1", "nhacdoc2", "nhacdoc3", "Nhacdoc4",
        "top1", "top2", "top3", "top4", "top5",
        "quangcao1", "quangcao2", "quangcao3", "quangcao4", "quangcao5"
    };

    private String[] hotGirlTitles = {
        "1. hot girl", "2. hot girl1", "e. hot girl2", "4. hot girl3", "5. hot girl4",
        "6. bikini", "7. bikini1", "8. bikini2", "9. bikini3", "10. bikini4"
    };

    private String[] hotGirlCodes = {
        "hot", "hot1", "hot2", "hot3", "hot4",
        "hot7", "hot8", "hot9", "hot10", "hot11"
    };

    /**
     * Row positions come from boldFont's height for every row, so the medium font changes glyph
     * size but not spacing.
     */
    private Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    private Font mediumFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    private NinjaMidlet midlet;
    private Image menuImage;

    public MenuCanvas(NinjaMidlet midlet) {
        this.setFullScreenMode(true);
        this.midlet = midlet;
        // The language and the sound label are set from the MIDlet's flags before the first paint,
        // and only the current language's label is written.
        this.languageMode = midlet.english ? 0 : 1;
        refreshTimer = new Timer();

        if (midlet.english) {
            if (midlet.soundOn) {
                enMenuItems[7] = "Sound On";
            } else {
                enMenuItems[7] = "Sound Off";
            }
        } else if (midlet.soundOn) {
            viMenuItems[7] = "Âm Thanh Bật";
        } else {
            viMenuItems[7] = "Âm Thanh Tắt";
        }

        this.refreshTask = new AnimationTask(this);
        // The first AnimationTask run happens at once and then repeats every 100 ms.
        this.refreshTimer.schedule(refreshTask, 0L, 100L);
    }

    /**
     * Clears to black, then crops or centres a 240x320 picture onto the screen. When the menu is
     * visible, it draws rows scrollOffset to scrollOffset + 4 centred horizontally, with the
     * selected row in large bold red.
     */
    protected final void paint(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());

        if (this.menuImage == null) {
            try {
                // Loaded on the first paint only and reused after that.
                this.menuImage = Image.createImage("/menu.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        int imgWidth = this.getWidth();
        int imgHeight = this.getHeight();

        // The picture is treated as 240x320. A smaller screen shows its centre, and a larger
        // screen shows all of it, centred.
        if (imgWidth > 240) {
            imgWidth = 240;
        }

        if (imgHeight > 320) {
            imgHeight = 320;
        }

        // On a 176x208 screen the source region starts at (32, 56) and is drawn at (0, 0). On a
        // 320x480 screen the whole picture is drawn at (40, 80).
        g.drawRegion(this.menuImage, 
            (240 - imgWidth) / 2, (320 - imgHeight) / 2, 
            imgWidth, imgHeight, 0, 
            Math.abs(this.getWidth() - Math.min(this.getWidth(), 240)) / 2,
            Math.abs(this.getHeight() - Math.min(this.getHeight(), 320)) / 2, 0);

        if (this.menuVisible) {
            int centerX = this.getWidth() / 2;
            // Centres a block five bold rows high. With a screen height of 240 and a font height
            // of 20, the first row starts at y = 70.
            int startY = (this.getHeight() - this.boldFont.getHeight() * 5) / 2;

            if (this.languageMode == 0) {
                this.currentItems = this.enMenuItems;
            } else {
                this.currentItems = this.viMenuItems;
            }

            // Needs at least five items and a scrollOffset no greater than length - 5. With nine
            // items, scrollOffset ranges from 0 to 4.
            for (int i = this.scrollOffset; i < this.scrollOffset + 5; i++) {
                Font font;
                if (this.selectedIndex == i) {
                    font = this.boldFont;
                    g.setColor(255, 0, 0);
                } else {
                    font = this.mediumFont;
                    g.setColor(176, 106, 108);
                }

                g.setFont(font);
                int textWidth = font.stringWidth(this.currentItems[i]);
                // Spacing is boldFont height * 57 / 56 in integer maths, so a height of 20 gives
                // 20, and only heights of 56 or more gain an extra pixel.
                g.drawString(this.currentItems[i], 
                    centerX - textWidth / 2,
                    startY + (i - this.scrollOffset) * (this.boldFont.getHeight() * 57 / 56), 0);
            }

            Runtime.getRuntime().gc();
        }

        Runtime.getRuntime().gc();
    }

    /**
     * Translates the raw code through the KeyMapper singleton and dispatches on the result,
     * ignoring any code not listed. -203, 205 and 225 select; 202 and 221 move up; 208 and 222
     * move down; -201 shows or hides the list.
     */
    protected final void keyPressed(int keyCode) {
        System.out.println(keyCode);

        int gameKey = KeyMapper.getInstance().map(keyCode);

        System.out.println(gameKey);
        System.out.println(-201);

        switch (gameKey) {
            case -203:
                this.selectItem();
                this.repaint();
                return;
            case -202:
                this.repaint();
                return;
            case -201:
                this.menuVisible = !this.menuVisible;
                this.repaint();
                return;
            // These three cases change state without calling repaint themselves.
            case 202:
                this.moveUp();
                return;
            case 205:
                this.selectItem();
                return;
            case 208:
                this.moveDown();
                return;
            case 221:
                this.moveUp();
                this.repaint();
                return;
            case 222:
                this.moveDown();
                this.repaint();
                return;
            case 223:
                this.repaint();
                return;
            case 224:
                this.repaint();
                return;
            case 225:
                this.selectItem();
                this.repaint();
                return;
        }
    }

    /**
     * From the top entry it wraps to the last and scrolls so the last five show: with nine items,
     * selectedIndex becomes 8 and scrollOffset 4. Otherwise the window scrolls up only when the
     * selection sits on its first row.
     */
    private void moveUp() {
        if (this.selectedIndex > 0) {
            if (this.scrollOffset == this.selectedIndex) {
                --this.scrollOffset;
            }
            --this.selectedIndex;

        } else {
            this.selectedIndex = this.currentItems.length - 1;
            this.scrollOffset = this.currentItems.length - 5;
        }
    }

    /**
     * Scrolls down only when the selection is on the fifth visible row, so selectedIndex 4 with
     * scrollOffset 0 becomes 5 and 1. From the last entry both reset to 0.
     */
    private void moveDown() {
        if (this.selectedIndex < this.currentItems.length - 1) {
            if (this.selectedIndex == this.scrollOffset + 4) {
                ++this.scrollOffset;
            }
            ++this.selectedIndex;

        } else {
            this.selectedIndex = 0;
            this.scrollOffset = 0;
        }
    }

    /**
     * Acts on selectedIndex only while menuVisible is true. releaseResources also sets it to
     * false, so no further selection works once the menu has been left.
     */
    private void selectItem() {
        if (this.menuVisible) {
            switch (this.selectedIndex) {
                case 0:
                    // Cancels the menu timer first. The new screen takes levelValues[3] and [4]
                    // from the MIDlet, and start2 runs before the screen is made current.
                    this.releaseResources();

                    try {
                        GameScreen2 gameScreen = new GameScreen2(this.midlet, 0, this.midlet.levelValues[3], this.midlet.levelValues[4]);
                        gameScreen.start2();
                        this.midlet.display.setCurrent(gameScreen);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;

                case 1:
                    // initValues runs before the screen is built, so GameScreen2 reads levelValues
                    // after that call.
                    this.midlet.initValues();
                    this.releaseResources();

                    try {
                        GameScreen2 gameScreen = new GameScreen2(this.midlet, 0, this.midlet.levelValues[3], this.midlet.levelValues[4]);
                        gameScreen.start2();
                        this.midlet.display.setCurrent(gameScreen);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;

                case 2:
                    // Each sub-list receives a three-letter string, a number string, a title
                    // array, its code array, this canvas and the MIDlet. The menu timer keeps
                    // running here.
                    Display.getDisplay(this.midlet).setCurrent(
                        new MenuCanvas2("JA2", "6711", this.viGameTitles, this.gameCodes, this, this.midlet));
                    break;

                case 3:
                    Display.getDisplay(this.midlet).setCurrent(
                        new MenuCanvas2("TH2", "6711", this.themeTitles, this.themeCodes, this, this.midlet));
                    break;

                case 4:
                    Display.getDisplay(this.midlet).setCurrent(
                        new MenuCanvas2("HT2", "6711", this.ringtoneTitles, this.ringtoneCodes, this, this.midlet));
                    break;

                case 5:
                    Display.getDisplay(this.midlet).setCurrent(
                        new MenuCanvas2("HTH", "6711", this.hotGirlTitles, this.hotGirlCodes, this, this.midlet));
                    break;

                case 6:
                    // Sets currentItems as well as languageMode, so moveUp and moveDown see the
                    // new list before the next paint. Both lists have nine entries, so
                    // selectedIndex and scrollOffset stay in range.
                    if (this.languageMode == 1) {
                        this.languageMode = 0;
                        this.currentItems = this.enMenuItems;
                        this.midlet.english = true;
                    } else {
                        this.languageMode = 1;
                        this.currentItems = this.viMenuItems;
                        this.midlet.english = false;
                    }
                    break;

                case 7:
                    // The label on screen, not midlet.soundOn, decides the new state, and only the
                    // current language's label changes.
                    if (this.midlet.english) {
                        if (this.enMenuItems[7].equals("Sound On")) {
                            this.midlet.soundOn = false;
                            this.enMenuItems[7] = "Sound Off";
                        } else {
                            this.midlet.soundOn = true;
                            this.enMenuItems[7] = "Sound On";
                        }
                    } else if (this.viMenuItems[7].equals("Âm Thanh Bật")) {
                        this.midlet.soundOn = false;
                        this.viMenuItems[7] = "Âm Thanh Tắt";
                    } else {
                        this.midlet.soundOn = true;
                        this.viMenuItems[7] = "Âm Thanh Bật";
                    }

                    Runtime.getRuntime().gc();
                    break;

                case 8:
                    // Cancels the timer before destroyApp so no more AnimationTask runs are
                    // scheduled.
                    this.releaseResources();
                    this.midlet.destroyApp(true);
                    break;
            }
        }
    }

    /**
     * Receives one message from the notifying connection and reads its text or binary payload
     * without storing it. If receive throws, message stays null, neither instanceof test matches,
     * and the call returns.
     */
    public final void notifyIncomingMessage(MessageConnection conn) {
        Message message = null;

        try {
            message = conn.receive();
        } catch (Exception e) {
            Exception e4 = e;
            e.toString();
            System.out.println(new StringBuffer().append("processMessage.receive ").append(e4).toString());
        }

        if (message instanceof TextMessage) {
            TextMessage textMsg = (TextMessage)message;
            textMsg.getPayloadText();
        } else if (message instanceof BinaryMessage) {
            BinaryMessage binMsg = (BinaryMessage)message;
            byte[] payload = binMsg.getPayloadData();
            payload.toString();
        }
    }

    /**
     * Cancels both the timer and the task, hides the menu, and drops the item arrays and fonts
     * before requesting garbage collection. Every caller then switches to another screen or
     * destroys the MIDlet.
     */
    private void releaseResources() {
        this.refreshTimer.cancel();
        this.menuVisible = false;
        this.refreshTask.cancel();
        this.refreshTimer = null;
        this.refreshTask = null;
        this.currentItems = null;
        this.viMenuItems = null;
        this.enMenuItems = null;
        this.boldFont = null;
        this.mediumFont = null;
        Runtime.getRuntime().gc();
    }
}
