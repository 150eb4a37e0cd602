/*
 * Draws text from one glyph sheet in which each glyph sits in an 8-px-wide, 14-px-tall cell, 32
 * cells per row. A character is mapped to a glyph index and then drawn either straight from the
 * image or recoloured through a shared pixel buffer. A style number adds bold (two copies one
 * pixel apart), a slanted form whose top 9 rows shift one pixel right, and/or an underline.
 * charWidth and stringWidth reproduce the advances that drawing produces, so text can be measured
 * before it is drawn. drawWrappedString lays words out greedily in a box, and load must run before
 * any drawing.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FontRenderer {
    private static Image fontImage;
    /* non-ASCII glyphs, indexed after the 94 printable ASCII ones: */
    private static String extraChars = "\u0309\u00b4\u02c7\u0110\u0111\u00e0\u00e1\u1ea3\u00e3\u1ea1\u0103\u1eb1\u1eaf\u1eb3\u1eb5\u1eb7\u00e2\u1ea7\u1ea5\u1ea9\u1eab\u1ead\u00e8\u00e9\u1ebb\u1ebd\u1eb9\u00ea\u1ec1\u1ebf\u1ec3\u1ec5\u1ec7\u00ec\u00ed\u1ec9\u0129\u1ecb\u00f2\u00f3\u1ecf\u00f5\u1ecd\u00f4\u1ed3\u1ed1\u1ed5\u1ed7\u1ed9\u01a1\u1edd\u1edb\u1edf\u1ee1\u1ee3\u00f9\u00fa\u1ee7\u0169\u1ee5\u01b0\u1eeb\u1ee9\u1eed\u1eef\u1ef1\u00c0\u00c1\u1ea2\u00c3\u1ea0\u0102\u1eb0\u1eae\u1eb2\u1eb4\u1eb6\u00c2\u1ea6\u1ea4\u1ea8\u1eaa\u1eac\u00c8\u00c9\u1eba\u1ebc\u1eb8\u00ca\u1ec0\u1ebe\u1ec2\u1ec4\u1ec6\u00cc\u00cd\u1ec8\u0128\u1eca\u00d2\u00d3\u1ece\u00d5\u1ecc\u00d4\u1ed2\u1ed0\u1ed4\u1ed6\u1ed8\u01a0\u1edc\u1eda\u1ede\u1ee0\u1ee2\u00d9\u00da\u1ee6\u0168\u1ee4\u01af\u1eea\u1ee8\u1eec\u1eee\u1ef0";

    /**
     * Pixel width of each glyph by the index glyphIndex returns; entries from index 94 on follow
     * extraChars in order.
     */
    private static byte[] glyphWidths = new byte[]{ //glyph widths
        1, 4, 8, 5, 8, 6, 1, 3, 3, 5, 5, 2, 4, 1, 4, 4, 3, 4, 4, 5, 4, 4, 4, 4, 4, 1, 2, 4, 4,
        4, 5, 8, 5, 4, 4, 4, 5, 4, 4, 4, 3, 3, 4, 3, 7, 5, 5, 4, 5, 4, 4, 5, 5, 5, 7, 5, 5, 4, 2, 4, 2, 3, 5, 2, 5,
        5, 4, 5, 5, 4, 4, 4, 3, 3, 4, 1, 7, 5, 5, 4, 4, 4, 4, 4, 5, 4, 7, 4, 4, 4, 3, 1, 3, 6, 2, 2, 3, 4, 5, 5, 5,
        5, 6, 5, 5, 5, 5, 5, 6, 5, 5, 5, 5, 5, 6, 5, 5, 5, 5, 5, 6, 5, 5, 5, 5, 6, 5, 5, 5, 5, 5, 6, 5, 3, 3, 3, 6, 3, 5, 5, 5, 6, 5,
        5, 5, 5, 5, 6, 5, 5, 5, 5, 5, 6, 5, 5, 5, 5, 6, 5, 5, 5, 5, 5, 6, 5, 5, 5, 5, 6, 5, 5, 5, 5, 5, 6, 5, 5, 5,
        5, 5, 6, 5, 5, 5, 5, 6, 5, 5, 5, 5, 5, 6, 5, 5, 5, 5, 6, 5, 5, 5, 5, 6, 5, 5, 5, 5, 5, 6, 5, 5, 5, 5, 5, 6,
        5, 5, 5, 5, 6, 5, 5, 5, 5, 5, 6, 5};

    /**
     * Only entry 0 of spaceWidth, lineHeights and letterSpacing is read below, giving 4-px spaces,
     * 14-px lines and a 1-px gap between glyphs.
     */
    private static byte[] spaceWidth = new byte[] {4,6,8};
    private static byte[] lineHeights = new byte[] {14,20,28};
    private static byte[] letterSpacing = new byte[] {1,2,3};
    /**
     * Underline colour used when the text colour is 0; setColor keeps only the low 24 bits.
     */
    private static int[] defaultColor = new int[] {0xffff0000, 0xffff0000, 0xffff0000};
    /**
     * Shared scratch space for one recoloured glyph, stored row by row with a stride equal to the
     * glyph width; an 8x14 cell needs 112 of its 504 ints.
     */
    private static int[] rgbBuffer = new int[72*7];

    public static void load() throws IOException {
        fontImage = Image.createImage("/smallFont.png");
    }

    /**
     * Returns the glyph width, or 0 and draws nothing for index -1. Colour 0 copies the sheet
     * region as it is. Any other colour replaces every non-zero pixel with that colour and draws
     * with alpha, so pixels whose value is 0 stay transparent.
     */
    private static byte drawChar(Graphics g, int c, int color, int x, int y) {
        if (c < 0) return 0;
        if (color == 0) {
            // c % 32 << 3 means (c % 32) * 8 because % binds tighter than <<. For example, index
            // 32 reads from column 0 of row 1, at source x 0, y 14.
            g.drawRegion(fontImage, (c % 32 << 3), c/32*14, glyphWidths[c], 14, 0, x, y, 0);
        } else {
            fontImage.getRGB(rgbBuffer, 0, glyphWidths[c], (c % 32 << 3), c/32*14,
                             glyphWidths[c], 14);
            for (int i = 0; i < 14; i++) {
                for (int j = 0; j < glyphWidths[c]; j++) {
                    if (rgbBuffer[j+i*glyphWidths[c]] != 0) {
                        rgbBuffer[j+i*glyphWidths[c]] = color;
                    }
                }
            }
            drawRGB(g, 0, glyphWidths[c], x, y, glyphWidths[c], 14);
        }
        return glyphWidths[c];
    }

    /**
     * Same as drawChar, except the top 9 rows are drawn one pixel right of the bottom 5. The
     * returned width leaves out that extra pixel, so callers add 1; the bottom part starts 9 rows
     * into the buffer, at offset 9 * width.
     */
    private static byte drawTallChar(Graphics g, int c, int color, int x, int y) {
        if (c < 0) return 0;
        if (color == 0) {
            g.drawRegion(fontImage, (c % 32 << 3), c/32*14, glyphWidths[c], 9, 0, x+1, y, 0);
            g.drawRegion(fontImage, (c % 32 << 3), c/32*14+9, glyphWidths[c], 5, 0, x, y+9, 0);
        } else {
            fontImage.getRGB(rgbBuffer, 0, glyphWidths[c], (c % 32 << 3), c/32*14,
                             glyphWidths[c], 14);
            for (int i = 0; i < 14; i++) {
                for (int j = 0; j < glyphWidths[c]; j++) {
                    if (rgbBuffer[j+i*glyphWidths[c]] != 0) {
                        rgbBuffer[j+i*glyphWidths[c]] = color;
                    }
                }
            }
            drawRGB(g, 0, glyphWidths[c], x+1, y, glyphWidths[c], 9);
            drawRGB(g, 9*glyphWidths[c], glyphWidths[c], x, y+9, glyphWidths[c], 5);
        }
        return glyphWidths[c];
    }

    // The emulator's drawRGB does not clip, so only the part of the letter inside the clip area is drawn.
    private static void drawRGB(Graphics g, int offset, int scanlength, int x, int y, int width, int height) {
        // Intersects the glyph rectangle with the clip rectangle and moves the buffer offset to
        // its first visible pixel. For example, a 5-wide glyph at x -2 with clip x 0 skips 2
        // columns and draws 3.
        int left = Math.max(x, g.getClipX()), top = Math.max(y, g.getClipY());
        int right = Math.min(x + width, g.getClipX() + g.getClipWidth());
        int bottom = Math.min(y + height, g.getClipY() + g.getClipHeight());
        if (left < right && top < bottom) {
            g.drawRGB(rgbBuffer, offset + (top - y) * scanlength + left - x, scanlength, left, top, right - left, bottom - top, true);
        }
    }

    /**
     * Printable ASCII 33 to 126 maps to 0 to 93, so 'A' maps to 32. Characters found in extraChars
     * follow from 94, and anything else gives -1, which the draw methods treat as an empty glyph.
     */
    private static int glyphIndex(char letter) {
        if (letter >= 33 && letter <= 126) {
            return letter - 33;
        } else {
            int index = extraChars.indexOf(letter);
            return index < 0 ? -1 : index + 94;
        }
    }

    /**
     * Styles 0 and 3 give 4 px, styles 1, 2, 4 and 5 give 5 px, styles 6 and 7 give 6 px, and any
     * other style gives 0. These extras match the widening that charWidth applies.
     */
    private static int spaceWidthOf(byte fontStyle) {
        switch (fontStyle) {
            case 0:
            case 3:
                return spaceWidth[0];
            case 1:
            case 2:
            case 4:
            case 5:
                return spaceWidth[0]+1;
            case 6:
            case 7:
                return spaceWidth[0]+2;
        }
        return 0;
    }

    /**
     * The advance without the inter-glyph gap: the glyph width, plus 1 for bold or slanted styles
     * and plus 2 for styles 6 and 7. This mirrors what the private drawString returns, and unknown
     * characters or styles give 0.
     */
    private static int charWidth(char letter, byte fontStyle) {
        if (letter == ' ') return spaceWidthOf(fontStyle);
        int c = glyphIndex(letter);
        if (c < 0) return 0;
        switch (fontStyle) {
            case 0:
            case 3:
                return glyphWidths[c];
            case 1:
            case 2:
            case 4:
            case 5:
                return glyphWidths[c] + 1;
            case 6:
            case 7:
                return glyphWidths[c] + 2;
        }
        return 0;
    }

    /**
     * Adds each character's width plus a 1-px gap, then removes the final gap. Newlines are
     * skipped rather than starting a new line, so multi-line text measures as a single line. For
     * example, style 0 with glyphs 4 and 5 wide gives 4+1+5+1-1 = 10, and an empty range gives -1.
     */
    public static int stringWidth(String s, int offset, int len, byte fontStyle) {
        int sw = 0;
        int slen;
        // Only len is capped to the string length, so offset plus the capped length must still lie
        // within s.
        slen = offset + Math.min(len, s.length());
        for (int i = offset; i < slen; i++) {
            if (s.charAt(i) != '\n')
                sw += charWidth(s.charAt(i), fontStyle) + letterSpacing[0];
        }
        return sw - letterSpacing[0];
    }

    /**
     * Each newline returns to x and moves down 14 px. The result is the total width of every drawn
     * character and gap minus one gap, which for multi-line text is not the widest line.
     */
    public static int drawString(Graphics g, String s, int offset, int len, int color, byte fontStyle, int x, int y) {
        int g_x = x;
        
        char letter;
        int slen, w, totalWidth = 0;
        slen = offset + Math.min(len, s.length());
        for (int i = offset; i < slen; i++) {
            letter = s.charAt(i);
            if (letter == '\n') {
                g_x = x;
                y += lineHeights[0]; 
            } else {
                w = drawString(g, letter, color, fontStyle, g_x, y);
                g_x += w + letterSpacing[0];
                totalWidth += w + letterSpacing[0];
            }
        }
        return totalWidth - letterSpacing[0];
    }

    /**
     * Draws one character and returns the same advance that charWidth reports. A space draws no
     * glyph, but in underlined styles 3, 4, 5 and 7 it still draws its piece of underline, so the
     * line runs unbroken between words.
     */
    private static int drawString(Graphics g, char letter, int color, byte fontStyle, int x, int y) {
        int w = 0;
        if (letter == ' ') {
            w = spaceWidthOf(fontStyle);
            if (fontStyle == 3 || fontStyle == 4 || fontStyle == 5 || fontStyle == 7) {
                if (color == 0)
                    g.setColor(defaultColor[0]);
                else
                    g.setColor(color);
                // Underlines sit at y + 14, just below the 14-px cell, and span the width plus the
                // gap so that neighbouring pieces join.
                g.fillRect(x, y+lineHeights[0], w + letterSpacing[0], 1);
            }
        } else {
            int c = glyphIndex(letter);
            // A style outside 0 to 7 draws nothing and leaves w at 0.
            switch (fontStyle){
                case 0: //normal characters
                    {
                        w = drawChar(g, c, color, x, y);
                    }
                    break;
                // Bold draws the glyph twice, one pixel apart, so it comes out one pixel wider.
                case 1: //bold characters
                    {
                        w = drawChar(g, c, color, x, y) + 1;
                        drawChar(g, c, color, x+1, y);
                    }
                    break;
                case 2: //tall normal characters
                    {
                        w = drawTallChar(g, c, color, x, y) + 1;
                    }
                    break; 
                case 3: //underline characters
                    {
                        if (color == 0)
                            g.setColor(defaultColor[0]);
                        else
                            g.setColor(color);
                        w = drawChar(g, c, color, x, y);                      
                        g.fillRect(x, y+lineHeights[0], w+letterSpacing[0], 1);
                    }
                    break;
                case 4: //underline bold characters
                    {
                        if (color == 0)
                            g.setColor(defaultColor[0]);
                        else
                            g.setColor(color);
                        w = drawChar(g, c, color, x, y) + 1;
                        drawChar(g, c, color, x+1, y);
                        g.fillRect(x, y+lineHeights[0], w+letterSpacing[0], 1);
                    }
                    break;
                case 5: //underline tall characters
                    {
                        if (color == 0)
                            g.setColor(defaultColor[0]);
                        else
                            g.setColor(color);
                        w = drawTallChar(g, c, color, x, y) + 1;
                        g.fillRect(x, y+lineHeights[0], w+letterSpacing[0], 1);
                    }
                    break;
                case 6: //bold tall characters
                    {
                        // Two slanted copies one pixel apart give an advance two pixels wider than
                        // the glyph.
                        w = drawTallChar(g, c, color, x+1, y) + 2;
                        drawTallChar(g, c, color, x, y);
                    }
                    break;
                case 7: // bold + underline + tall
                    {
                        if (color == 0)
                            g.setColor(defaultColor[0]);
                        else
                            g.setColor(color);
                        w = drawTallChar(g, c, color, x+1, y) + 2;
                        drawTallChar(g, c, color, x, y);
                        g.fillRect(x, y+lineHeights[0], w+letterSpacing[0], 1);
                    }
                    break;
            }
        }
        return w;
    }

    /**
     * Fills a width by height box line by line. Each line takes whole words while they fit and
     * ends at a newline, and leading and trailing spaces are not drawn. Alignment is 0 for left, 1
     * for centred and 2 for right; any other value draws nothing but still uses up a line. Returns
     * the index in s of the first character not laid out, so a caller can continue from there.
     */
    public static int drawWrappedString(Graphics g, String s, int offset, int len,
                                        int color, byte fontStyle, byte align, int x, int y, int width, int height) {
        // Only lines whose full 14-px height fits are laid out. For example, with y 0 and height
        // 30, lines start at 0 and 14, and a third line at 28 fails l_y < 16.
        int l_y = y, maxY = y + height - lineHeights[0];
        int wordCount = 0;
        int charCount = 0;
        int slen = Math.min(len, s.length());
        int tmpWidth = 0, tmpIndex = 0;
        int lineWidth = 0;
        while (l_y < maxY && charCount < slen) {
            tmpWidth = 0;
            // start of the first word on this line, -1 until one is found
            tmpIndex = -1;
            lineWidth = 0;
            while (charCount < slen) {
                tmpWidth = 0;
                wordCount = 0;

                if (s.charAt(charCount) == '\n') {
                    charCount++;                    
                    break;
                } else if (s.charAt(charCount) == ' ') {
                    // Spaces use the 4-px width whatever the style. A space that no longer fits
                    // ends the line and is handled again at the start of the next one.
                    if (lineWidth + spaceWidth[0] > width) {
                        break;
                    } else {                        
                        lineWidth += spaceWidth[0] + letterSpacing[0];
                        charCount++;
                    }
                } else {
                    if (tmpIndex == -1) tmpIndex = charCount;
                    // The whole word is measured first. If the line would then exceed width,
                    // charCount is rewound to the word's start so the next line begins with that
                    // word.
                    while (charCount < slen && s.charAt(charCount) != ' ' && s.charAt(charCount) != '\n') {
                        tmpWidth += charWidth(s.charAt(charCount), fontStyle) + letterSpacing[0];
                        wordCount++;
                        charCount++;
                    }
                    if (lineWidth + tmpWidth - letterSpacing[0] > width) {
                        charCount -= wordCount;
                        wordCount = 0;
                        break;
                    } else {
                        // The two letterSpacing terms cancel, so lineWidth keeps the gap after the
                        // word's last glyph.
                        lineWidth += tmpWidth - letterSpacing[0] + letterSpacing[0];
                    }
                }
            }
            // A line with no word, such as a blank line or one holding only spaces, draws nothing
            // but still advances l_y.
            if (lineWidth != 0 && tmpIndex != -1) {
                //remove spaces at the end:
                int finalIndex = charCount - 1;
                while (finalIndex > tmpIndex && s.charAt(finalIndex) == ' ') {
                    finalIndex--;
                }
                if (align == 0) {
                    drawString(g, s, tmpIndex, finalIndex - tmpIndex + 1, color, fontStyle, x, l_y);
                } else if (align == 1) {
                    // lineWidth includes one trailing gap, so width - lineWidth + 1 is the free
                    // space. For example, width 100 and lineWidth 41 leave 60 free, and half of
                    // that, 30, becomes the left indent.
                    drawString(g, s, tmpIndex, finalIndex - tmpIndex + 1,
                               color, fontStyle, x + (width - lineWidth + letterSpacing[0]) / 2, l_y);
                } else if (align == 2) {
                    drawString(g, s, tmpIndex, finalIndex - tmpIndex + 1,
                               color, fontStyle, x + (width - lineWidth + letterSpacing[0]), l_y);
                }
            }
            l_y += lineHeights[0];
        }
        return charCount;
    }
}
