/*
 * Renders text from the single font image /chars.png, which holds glyphs in rows of 17 cells and
 * repeats the glyph grid in color bands stacked vertically. loadFont must run first: it loads the
 * image and copies one of four metric sets, chosen by image width, into the active fields that the
 * measuring and drawing methods read. measureWidth and drawText share the static skipNext flag to
 * step over the two-character color markers. drawLines wraps pre-split words using measureWidth
 * and hands each word to drawText, which draws glyph by glyph through drawChar.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BitmapFont {
    // Set after a "|+" or "|-" marker so the following character is skipped.
    public static boolean skipNext = false;
    /**
     * Active metrics read by every measuring and drawing method; they start equal to the 128-wide
     * set and are overwritten by loadFont.
     */
    public static int lineHeight = 8;
    public static int charWidth = 7;
    public static int charHeight = 10;
    public static int colorOffset = 60;

    public static int lineHeight128 = 8;
    public static int charWidth128 = 7;
    public static int charHeight128 = 10;
    public static int colorOffset128 = 60;

    public static int lineHeight129 = 9;
    public static int charWidth129 = 7;
    public static int charHeight129 = 12;
    public static int colorOffset129 = 72;

    public static int lineHeight156 = 10;
    public static int charWidth156 = 9;
    public static int charHeight156 = 13;
    public static int colorOffset156 = 78;

    public static int lineHeight188 = 11;
    public static int charWidth188 = 11;
    public static int charHeight188 = 14;
    public static int colorOffset188 = 84;

    public static Image fontImage = null;
    /**
     * Advance widths per character, indexed by character code minus 31, so entry 1 is the space
     * and 'A' (65) is entry 34.
     */
    public static int[] widths188 = new int[] { 7, 4, 5, 7, 8, 6, 9, 9, 3, 4, 4, 6,
            6, 5, 6, 5, 5, 7, 5, 7, 7, 7, 7, 7, 7, 7, 7, 5, 5, 7, 7, 7, 7, 9,
            8, 8, 8, 8, 7, 6, 8, 8, 3, 7, 8, 7, 10, 8, 9, 9, 9, 9, 8, 7, 8, 10,
            10, 8, 9, 7, 4, 5, 4, 8, 8, 5, 7, 7, 7, 7, 7, 6, 7, 7, 3, 4, 7, 3,
            11, 7, 7, 7, 7, 5, 7, 5, 7, 8, 10, 7, 8, 6 };
    public static int[] widths156 = new int[] { 6, 4, 6, 6, 6, 6, 6, 7, 4, 4, 4, 6,
            6, 4, 6, 4, 5, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 4, 4, 4, 6, 4, 6, 6,
            6, 6, 6, 6, 6, 6, 6, 6, 4, 6, 7, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 8,
            7, 6, 7, 4, 7, 4, 6, 6, 4, 6, 6, 6, 6, 6, 5, 6, 6, 4, 4, 6, 4, 8, 6,
            6, 6, 6, 6, 6, 6, 6, 6, 8, 7, 7, 5 };
    public static int[] widths129 = new int[] { 6, 4, 6, 6, 6, 6, 6, 6, 4, 4, 4, 5,
            6, 4, 6, 3, 7, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 4, 4, 4, 6, 4, 6, 6,
            6, 6, 6, 6, 6, 6, 6, 6, 4, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6,
            6, 6, 6, 4, 7, 4, 6, 6, 4, 6, 6, 6, 6, 6, 5, 6, 6, 4, 4, 5, 4, 6, 6,
            6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6 };
    public static int[] widths128 = new int[] { 6, 3, 4, 6, 6, 6, 6, 6, 4, 5, 5, 6,
            6, 4, 6, 4, 6, 5, 4, 5, 5, 5, 5, 5, 5, 5, 5, 4, 4, 6, 6, 6, 6, 6, 5,
            5, 5, 5, 5, 5, 5, 5, 4, 4, 5, 4, 6, 5, 5, 5, 5, 5, 5, 6, 5, 6, 6, 5,
            6, 5, 5, 6, 5, 6, 6, 6, 5, 5, 5, 5, 5, 4, 5, 5, 2, 3, 5, 2, 6, 5, 5,
            5, 5, 4, 5, 4, 5, 6, 6, 6, 6, 5 };
    /**
     * Zero-filled until loadFont runs, so measuring before then returns only the summed spacing.
     */
    public static int[] charWidths = new int[BitmapFont.widths128.length];

    // Picks the metrics matching the width of the font image.
    public static void loadFont() {
        // If the image cannot be loaded, the exception is swallowed, fontImage stays null and the
        // metrics keep their earlier values, so drawing needs a successful load first.
        try {
            BitmapFont.fontImage = Image.createImage("/chars.png");
            if (BitmapFont.fontImage.getWidth() == 128) {
                BitmapFont.charWidths = BitmapFont.widths128;
                BitmapFont.lineHeight = BitmapFont.lineHeight128;
                BitmapFont.charWidth = BitmapFont.charWidth128;
                BitmapFont.charHeight = BitmapFont.charHeight128;
                BitmapFont.colorOffset = BitmapFont.colorOffset128;
            } else if (BitmapFont.fontImage.getWidth() == 129) {
                BitmapFont.charWidths = BitmapFont.widths129;
                BitmapFont.lineHeight = BitmapFont.lineHeight129;
                BitmapFont.charWidth = BitmapFont.charWidth129;
                BitmapFont.charHeight = BitmapFont.charHeight129;
                BitmapFont.colorOffset = BitmapFont.colorOffset129;
            } else if (BitmapFont.fontImage.getWidth() == 156) {
                BitmapFont.charWidths = BitmapFont.widths156;
                BitmapFont.lineHeight = BitmapFont.lineHeight156;
                BitmapFont.charWidth = BitmapFont.charWidth156;
                BitmapFont.charHeight = BitmapFont.charHeight156;
                BitmapFont.colorOffset = BitmapFont.colorOffset156;
            } else if (BitmapFont.fontImage.getWidth() == 188) {
                BitmapFont.charWidths = BitmapFont.widths188;
                BitmapFont.lineHeight = BitmapFont.lineHeight188;
                BitmapFont.charWidth = BitmapFont.charWidth188;
                BitmapFont.charHeight = BitmapFont.charHeight188;
                BitmapFont.colorOffset = BitmapFont.colorOffset188;
            } else {
                // Image widths other than the four known ones fall back to the 128 metrics.
                BitmapFont.charWidths = BitmapFont.widths128;
                BitmapFont.lineHeight = BitmapFont.lineHeight128;
                BitmapFont.charWidth = BitmapFont.charWidth128;
                BitmapFont.charHeight = BitmapFont.charHeight128;
                BitmapFont.colorOffset = BitmapFont.colorOffset128;
            }
        } catch (Exception e) {
        }

    }

    public static int getLineHeight() {
        return BitmapFont.lineHeight;
    }

    public static int measureWidth(String s, int spacing, boolean upperCase) {
        return BitmapFont.measureWidth(((upperCase) ? s.toUpperCase() : s).toCharArray(), spacing);
    }

    public static int measureWidth(char[] array, int spacing) {
        int width = 0;
        for (int i = 0; i < array.length; ++i) {
            // A marker's '|' sets skipNext, and its second character is then skipped, so "|+" and
            // "|-" add no width. Every counted glyph adds its width plus spacing, the last one
            // included. "AB" with spacing = 1 in the 128 font gives 5 + 1 + 5 + 1 = 12.
            if ((i < array.length - 1 && array[i] == '|' && array[i + 1] == '+')
                    || (i < array.length - 1 && array[i] == '|' && array[i + 1] == '-')) {
                BitmapFont.skipNext = true;
            } else if (BitmapFont.skipNext) {
                BitmapFont.skipNext = false;
            } else {
                // Each character must lie within the width table, because codes below 31 or past
                // its end raise an ArrayIndexOutOfBoundsException.
                width += BitmapFont.charWidths[array[i] - 31] + spacing;
            }
        }
        return width;
    }

    public static void drawText(String s, int x, int y, Graphics g, int colorMode,
            int align, int spacing, boolean upperCase) {
        BitmapFont.drawText(((upperCase) ? s.toUpperCase() : s).toCharArray(), x, y, g,
                colorMode, align, spacing);
    }

    public static void drawText(String s, int x, int y, Graphics g, int colorMode,
            int align) {
        BitmapFont.drawText(s, x, y, g, colorMode, align, 0, false);
    }

    // "|+" switches to the next color row of the font image, "|-" back to the previous one.
    public static void drawText(char[] array, int x, int y, Graphics g,
            int colorMode, int align, int spacing) {
        // Graphics.LEFT draws from x, Graphics.RIGHT ends at x and Graphics.HCENTER centres on x.
        // A 30-pixel string centred at x = 60 starts at 45.
        if (align != Graphics.LEFT) {
            // The measured width includes the spacing after the last glyph, so right-aligned text
            // with spacing 2 ends two pixels short of x.
            final int width = measureWidth(array, spacing);
            if (align == Graphics.RIGHT) {
                x -= width;
            } else if (align == Graphics.HCENTER) {
                x -= width / 2;
            }
        }
        for (int i = 0; i < array.length; ++i) {
            if (i < array.length - 1 && array[i] == '|' && array[i + 1] == '+') {
                // colorMode has no upper limit here; drawChar falls back to band 0 when the
                // requested band lies beyond the image.
                ++colorMode;
                BitmapFont.skipNext = true;
            } else if (i < array.length - 1 && array[i] == '|'
                    && array[i + 1] == '-' && colorMode > 0) {
                --colorMode;
                BitmapFont.skipNext = true;
            } else if (BitmapFont.skipNext) {
                BitmapFont.skipNext = false;
            } else {
                drawChar(array[i], x, y, g, colorMode);
                x += BitmapFont.charWidths[array[i] - 31] + spacing;
            }
        }
    }

    public static int drawLines(String[] array, int x, int y, Graphics g,
            int colorMode, int lineSpacing, int clipTop, int clipHeight, int width) {
        return BitmapFont.drawLines(array, x, y, g, colorMode, lineSpacing, clipTop,
                clipHeight, width, 0, false);
    }

    // Draws the words with wrapping and returns the number of line breaks.
    public static int drawLines(String[] array, int x, int y, Graphics g,
            int colorMode, int lineSpacing, int clipTop, int clipHeight, int width, int spacing,
            boolean upperCase) {
        int offsetX = 0;
        int lineCount = 0;
        for (int i = 0; i < array.length; ++i) {
            // Elements are whole words drawn back to back with no gap added, so any space between
            // words must be part of the strings; a "\n" element forces a break and draws nothing.
            if ("\n".equals(array[i])) {
                offsetX = 0;
                y += BitmapFont.getLineHeight() + lineSpacing;
                ++lineCount;
                continue;
            } else if (x + offsetX
                    + BitmapFont.measureWidth(array[i], spacing, upperCase) >= x
                    + width - 1) {
                offsetX = 0;
                y += BitmapFont.getLineHeight() + lineSpacing;
                ++lineCount;
            }
            // Only rows with y in [clipTop, clipTop + clipHeight) are drawn. Every word still
            // advances offsetX and wraps, so the returned count is the same whatever the window.
            if (y >= clipTop && y < clipTop + clipHeight) {
                BitmapFont.drawText(array[i], x + offsetX, y, g, colorMode, Graphics.LEFT, spacing, upperCase);
            }
            offsetX += BitmapFont.measureWidth(array[i], spacing, upperCase);
        }
        return lineCount;
    }

    public static void drawChar(char c, int x, int y, Graphics g, int colorMode) {
        // The clip is narrowed to one glyph cell and left that way, so callers must restore their
        // own clip after drawing text.
        g.setClip(x, y, BitmapFont.charWidth, BitmapFont.charHeight);
        // A band whose top plus 5 exceeds the image height minus one line height falls back to
        // band 0. With the 128 metrics, band 2 needs 2 * 60 + 5 = 125 <= height - 8, so an image
        // under 133 pixels tall draws band 0 instead.
        if (colorMode * BitmapFont.colorOffset + 5 > BitmapFont.fontImage.getHeight()
                - BitmapFont.getLineHeight()) {
            colorMode = 0;
        }
        // The image is shifted so the wanted cell lands on (x, y). The glyph index c - 31 gives
        // column index % 17 and row index / 17, so 'A' (index 34) sits at column 0, row 2, and
        // with the 128 metrics and band 1 the image is drawn at (x, y - 20 - 60).
        g.drawImage(BitmapFont.fontImage, x - (c - 31) % 17 * BitmapFont.charWidth, y
                - (c - 31) / 17 * BitmapFont.charHeight - colorMode * BitmapFont.colorOffset,
                (Graphics.LEFT | Graphics.TOP));
    }
}
