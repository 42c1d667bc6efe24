/*
 * Runs a single-screen darts game on a 176x208 canvas: a background thread sweeps a crosshair
 * around a ring of 60 path points, a first Fire stops the sweep and starts a slide towards the
 * board centre, and a second Fire scores the point where the crosshair sits. paint picks one
 * screen from the visibility flags (about, help, menu, high scores, then board or level result),
 * and keyPressed moves between these screens and drives the throws. Each throw's score goes into
 * allScores, and each level's score goes into levelScores. After every dart the running total is
 * checked against cumulative targets. The best total, level and skill are kept as a nine-byte
 * record and loaded in the constructor, which also shifts the static centre and the path onto the
 * board's screen position before any animation runs.
 */
package unnamed;

import app.GameView;

import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Implements Runnable so that the same object is the body of animationThread; run and the key and
 * paint callbacks read and write the same fields without any locking.
 */
public final class GameCanvas extends FullCanvas implements Runnable, GameView {
    /**
     * Key codes for the left and right soft keys, with two codes accepted for each; keyPressed
     * treats '#' like the right soft key.
     */
    public static int SOFTKEY_1 = -6;
    public static int Q_SOFTKEY_1_1 = -21;
    public static int SOFTKEY_2 = -7;
    public static int Q_SOFTKEY_2_1 = -22;
    /**
     * Screen size used for the full clip in paint; drawNumber restores the clip to this size after
     * drawing.
     */
    public static int Q_SCREEN_WIDTH = 176;
    public static int Q_SCREEN_HEIGHT = 208;
    /**
     * Menu row i is drawn at y = 27 + 24*i, so the seven items run from y 27 to y 171.
     */
    public static int Q_MENU_Y = 27;
    public static int Q_MENU_ITEM_HEIGHT = 24;
    public static int Q_BORDER = 8;
    public static int Q_MARGIN = 2;
    public static int Q_ABOUT_TEXT_LEFT_MARGIN = 5;
    public static int Q_ABOUT_TEXT_Y = 30;
    public static int Q_SCORE_TEXT_Y = 3;
    public static int Q_BACK_TEXT_Y = 196;
    public static int Q_TITLE_TEXT_Y = 2;
    /**
     * Ring sizes act as diameters: throwDart compares the squared distance with size*size/4, so
     * the double ring spans radius 51 to 56 and the triple ring spans radius 30 to 36.
     */
    public static int Q_DOUBLE_RING_OUTER = 112;
    public static int Q_DOUBLE_RING_INNER = 102;
    public static int Q_TRIPLE_RING_OUTER = 72;
    public static int Q_TRIPLE_RING_INNER = 60;
    /**
     * The inner bull scores 50 below a squared distance of 16 (radius 4), and the outer bull
     * scores 25 up to a squared distance of 64 (radius 8).
     */
    public static int Q_OUTER_BULL_SIZE = 16;
    public static int Q_INNER_BULL_SIZE = 8;
    /**
     * Board centre relative to the board image; the constructor adds the board offset, which gives
     * 88,94 on screen.
     */
    public static int Q_CENTER_X = 73;
    public static int Q_CENTER_Y = 73;
    public static int Q_BOARD_OFFSET_X = 15;
    public static int Q_BOARD_OFFSET_Y = 21;

    // dart path around the board
    private int[] path_x = new int[]{73, 80, 88, 95, 102, 110, 116, 122, 127, 131, 135, 139, 141, 143, 144, 144, 144, 143, 142, 139, 136, 132, 128, 122, 115, 109, 101, 95, 88, 81, 74, 66, 58, 51, 44, 36, 30, 24, 18, 14, 10, 6, 3, 1, 0, 0, 0, 1, 3, 6, 10, 14, 18, 23, 29, 35, 43, 49, 57, 65};
    /**
     * Both path arrays have 60 points, one for each entry of pointsTable; the constructor shifts
     * them by the board offset, so path point 0 becomes 88,21.
     */
    private int[] path_y = new int[]{0, 0, 1, 3, 6, 10, 14, 19, 25, 30, 36, 43, 49, 56, 65, 72, 79, 88, 95, 101, 109, 115, 120, 126, 131, 135, 139, 141, 143, 144, 145, 145, 144, 142, 139, 135, 131, 126, 120, 115, 109, 102, 96, 88, 80, 73, 66, 58, 51, 43, 35, 29, 24, 19, 14, 10, 6, 4, 2, 1};
    /**
     * Each entry is one word with its trailing space; paint passes the whole array to
     * BitmapFont.drawLines.
     */
    public final String[] helpText = new String[]{"Darts ", "is ", "a ", "fairly ", "simple ", "game. ", "Each ", "level ", "consists ", "of ", "12-20 ", "dart-throws. ", "Your ", "goal ", "is ", "getting ", "the ", "highest ", "score ", "possible. ", "To ", "move ", "forward ", "to ", "the ", "second ", "level ", "you ", "should ", "reach ", "more ", "then ", "300 ", "points. ", "To ", "move ", "forward ", "to ", "the ", "third ", "level ", "you ", "should ", "reach ", "more ", "then ", "720 ", "points. ", "To ", "win ", "the ", "game ", "you ", "should ", "reach ", "more ", "then ", "1300 ", "points. ", "Press ", "the ", "Fire ", "key ", "to ", "throw ", "the ", "dart. ", "For ", "further ", "assistance ", "contact ", "us ", "at: ", "darts@devhouse.example "};
    /**
     * Read with trajectoryPosition as the index, so the sector value depends on where the sweep
     * stopped and not on how far the slide went. Most values come in runs of three consecutive
     * points, and the run of 20 wraps from the last entry to the first two.
     */
    private int[] pointsTable = new int[]{20, 20, 1, 1, 1, 18, 18, 18, 4, 4, 4, 13, 13, 13, 6, 6, 6, 10, 10, 10, 15, 15, 15, 2, 2, 2, 17, 17, 17, 3, 3, 3, 19, 19, 19, 7, 7, 7, 16, 16, 16, 8, 8, 8, 11, 11, 11, 14, 14, 14, 9, 9, 9, 12, 12, 12, 5, 5, 5, 20};
    /**
     * Score slots form two rows of ten, at y 178 and y 198; slot k shows the score of throw k.
     */
    private int[] slotXPositions = new int[]{12, 29, 46, 63, 80, 97, 113, 130, 147, 164, 12, 29, 46, 63, 79, 96, 113, 130, 147, 164};
    private int[] slotYPositions = new int[]{178, 178, 178, 178, 178, 178, 178, 178, 178, 178, 198, 198, 198, 198, 198, 198, 198, 198, 198, 198};
    private Darts mainApp;
    public static RecordStore scoreStore = null;
    public boolean soundEnabled = true;
    /**
     * Effect indices 0 to 4 are played by the five play methods at the end of the class.
     */
    public SoundEffects soundPlayer = new SoundEffects(5);
    /**
     * Static and mutable: entry 3 is rewritten when sound is toggled from the menu.
     */
    public static String[] menuItems = new String[]{"Continue", "New Game", "High Scores", "Sound: on", "Help", "About", "Exit"};
    /**
     * Indexed by level - 1; the dart counts 12, 16 and 20 never exceed the 20 score slots.
     */
    private int[] dartsPerRound = new int[]{12, 16, 20};
    /**
     * Indexed by level 1 to 3, and entry 0 is never added to. Totals shown and checked are the sum
     * of all four entries, so the total carries over between levels until a level-1 start clears
     * them.
     */
    private int[] levelScores = new int[]{0, 0, 0, 0};
    /**
     * Cumulative targets: a level is won only when the total over all levels so far is strictly
     * above its entry.
     */
    private int[] levelTargetScores = new int[]{300, 720, 1300};
    /**
     * Score of each throw in the current level; startLevel clears it.
     */
    private int[] allScores = new int[20];

    /**
     * Best result, written by saveScores through encodeScores and read back by loadScores;
     * record_bestskill 0 to 3 maps to the names on the high-score screen.
     */
    public int record_bestlevel;
    public int record_bestskill;
    public int record_bestscore;

    /**
     * Counts paints of the result screen for the blink; throwDart resets it, and it wraps after
     * 9999.
     */
    public int blinkCounter;
    /**
     * Cycles from 0 to 3 in run; the sweep step and the repaint happen only on passes where it is
     * 0.
     */
    public int animationCounter;
    public int menuSelection;
    public int crosshairXPosition;
    public int crosshairYPosition;
    public int dartHitX;
    public int dartHitY;
    public int level;
    /**
     * Index into the path arrays and pointsTable, 0 to 59.
     */
    public int trajectoryPosition;
    public int trajectoryIncrement;
    /**
     * Bounces between 0 and slideLength during a slide; at slideLength the crosshair reaches the
     * centre.
     */
    public int slidePosition;
    public int slideLength;
    public int cheatCount;
    public int currentThrow;
    /**
     * Sleep in milliseconds for each pass of run; startLevel sets it to 10, and each press of 7
     * adds 10.
     */
    public int animationSpeed;
    private boolean animationRunning;
    private boolean restartRequested;
    private boolean gamePaused;
    private boolean p1Reset;
    /**
     * True between the first and the second Fire of a throw.
     */
    private boolean sliding;
    private boolean slidingIn;
    /**
     * Screen flags that paint reads in this order: about, help, menu, high scores, then board or
     * result.
     */
    private boolean menuVisible;
    private boolean cheatsEnabled;
    private boolean gameOver;
    private boolean newBestResult;
    private boolean levelWon;
    private boolean helpVisible;
    private boolean aboutVisible;
    private boolean highScoresVisible;
    private Thread animationThread;
    private String skillName;

    public String[] aboutText = new String[]{"Darts, version 1.1.0 ", "\n", "Copyright 2005 ", "Sample ", "Studios, ", "Inc. ", "All ", "rights ", "reserved. ", "Developed ", "by ", "Devhouse ", "www.devhouse.example. ", "Software ", "is ", "provided ", "\'AS IS\' ", "without ", "warranty ", "of ", "any ", "kind. ", "In ", "no ", "event, ", "shall ", "we ", "be ", "liable ", "for ", "any ", "claim, ", "damages ", "or ", "other ", "liability."};

    public static Image boardImage;
    public static Image bgImage;
    public static Image spriteImage;

    /**
     * Loads the three images and advances the gauge once for each. An IOException leaves that
     * image and any later ones unloaded, and their gauge steps are not taken. The constructor does
     * not start the animation thread; startLevel or keyPressed does that later.
     */
    public GameCanvas(Darts mainApp, Gauge loader) {
        this.menuSelection = 1;
        this.helpVisible = false;
        this.aboutVisible = false;
        this.highScoresVisible = false;
        this.animationThread = null;

        this.mainApp = mainApp;
        try {
            boardImage = Image.createImage("/board.png");
            loader.setValue(loader.getValue() + 1);

            bgImage = Image.createImage("/menu.png");
            loader.setValue(loader.getValue() + 1);

            spriteImage = Image.createImage("/graphics.png");
            loader.setValue(loader.getValue() + 1);
        } catch (IOException e) {
        }

        this.levelScores[0] = this.levelScores[1] = this.levelScores[2] = this.levelScores[3] = 0;

        this.level = 1;

        // loadScores reads the record store, or creates it from the current zero record values
        // when no record exists yet.
        this.loadScores();
        this.soundEnabled = true;

        // shift the board centre and the dart path to the board's place on screen
        Q_CENTER_X += Q_BOARD_OFFSET_X;
        Q_CENTER_Y += Q_BOARD_OFFSET_Y;

        // After this loop the path holds screen coordinates. The centre must be shifted by the
        // same offset, or the slide in run would aim away from the board centre.
        int ix = 0;
        while (ix < this.path_x.length) {
            this.path_x[ix] += Q_BOARD_OFFSET_X;
            this.path_y[ix] += Q_BOARD_OFFSET_Y;
            ++ix;
        }
    }

    /**
     * Resets per-level state and sets the difficulty, then starts the animation. Callers pass
     * level + 1 after a win, so 4 wraps back to 1, which also clears all level scores. Higher
     * levels sweep 1, 2 or 3 path points per step and slide in 36, 24 or 16 steps, so the
     * crosshair moves faster.
     */
    public final void startLevel(int levelNumber) {
        System.out.println("inside init()");
        this.level = levelNumber;
        if (this.level > 3) {
            this.level = 1;
        }

        if (this.level == 1) {
            this.levelScores[0] = this.levelScores[1] = this.levelScores[2] = this.levelScores[3] = 0;
        }

        this.currentThrow = 0;
        // Only this level's entry is cleared; entries from earlier levels stay and keep the
        // cumulative total that levelTargetScores is checked against.
        this.levelScores[this.level] = 0;
        this.animationSpeed = 10;
        this.sliding = false;
        this.gameOver = false;
        this.levelWon = false;
        this.crosshairXPosition = this.path_x[0];
        this.crosshairYPosition = this.path_y[0];
        // With the hit point at 0,0 the marker's clip box lies entirely above the screen, so no
        // marker shows until the first throw lands.
        this.dartHitX = 0;
        this.dartHitY = 0;
        switch (this.level) {
            case 1: {
                this.trajectoryIncrement = 1;
                this.slideLength = 36;
                this.skillName = "Average";
                break;
            }
            case 2: {
                this.trajectoryIncrement = 2;
                this.slideLength = 24;
                this.skillName = "Good";
                break;
            }
            case 3: {
                this.trajectoryIncrement = 3;
                this.slideLength = 16;
                this.skillName = "Very Good";
                break;
            }
        }

        for (int i = 0; i < 20; ++i) {
            this.allScores[i] = 0;
        }
        this.startAnimation();
    }

    /**
     * Draws one screen chosen by the flags in priority order. The clip is set to the full screen
     * first, because each sprite draw further down narrows it.
     */
    public final void paint(final Graphics graphics) {
        graphics.setClip(0, 0, GameCanvas.Q_SCREEN_WIDTH, GameCanvas.Q_SCREEN_HEIGHT);
        if (this.aboutVisible) {
            // Here bgImage is anchored by its bottom-left corner on the bottom edge of the screen,
            // while the menu and result screens place it at the top-left.
            graphics.drawImage(GameCanvas.bgImage, 0, GameCanvas.Q_SCREEN_HEIGHT, Graphics.LEFT | Graphics.BOTTOM);
            BitmapFont.drawText("About", GameCanvas.Q_SCREEN_WIDTH / 2, GameCanvas.Q_TITLE_TEXT_Y, graphics, 1, Graphics.HCENTER);
            BitmapFont.drawText("Back", GameCanvas.Q_SCREEN_WIDTH - 2, GameCanvas.Q_BACK_TEXT_Y, graphics, 1, Graphics.RIGHT);
            BitmapFont.drawLines(this.aboutText, 2, 20, graphics, 1, GameCanvas.Q_BORDER, 2, GameCanvas.Q_SCREEN_HEIGHT - 4, GameCanvas.Q_SCREEN_WIDTH - 4);
            return;
        }
        if (this.helpVisible) {
            graphics.drawImage(GameCanvas.bgImage, 0, GameCanvas.Q_SCREEN_HEIGHT, Graphics.LEFT | Graphics.BOTTOM);
            BitmapFont.drawText("Help", GameCanvas.Q_SCREEN_WIDTH / 2, GameCanvas.Q_TITLE_TEXT_Y, graphics, 1, Graphics.HCENTER);
            BitmapFont.drawText("Back", GameCanvas.Q_SCREEN_WIDTH - 2, GameCanvas.Q_BACK_TEXT_Y, graphics, 1, Graphics.RIGHT);
            BitmapFont.drawLines(this.helpText, 2, 20, graphics, 1, GameCanvas.Q_MARGIN, 2, GameCanvas.Q_SCREEN_HEIGHT - 4, GameCanvas.Q_SCREEN_WIDTH - 2);
            return;
        }
        if (this.menuVisible || this.levelWon || this.gameOver || this.highScoresVisible) {
            graphics.drawImage(GameCanvas.bgImage, 0, 0, Graphics.LEFT | Graphics.TOP);
        }
        if (this.menuVisible) {
            graphics.drawImage(GameCanvas.bgImage, 0, 0, Graphics.LEFT | Graphics.TOP);

            // The selected item is drawn with font style 0, and all others with style 1.
            for (int i = 0; i < GameCanvas.menuItems.length; ++i) {
                if (i == this.menuSelection) {
                    BitmapFont.drawText(GameCanvas.menuItems[i], GameCanvas.Q_SCREEN_WIDTH / 2, GameCanvas.Q_MENU_Y + GameCanvas.Q_MENU_ITEM_HEIGHT * i, graphics, 0, Graphics.HCENTER);
                }
                else {
                    BitmapFont.drawText(GameCanvas.menuItems[i], GameCanvas.Q_SCREEN_WIDTH / 2, GameCanvas.Q_MENU_Y + GameCanvas.Q_MENU_ITEM_HEIGHT * i, graphics, 1, Graphics.HCENTER);
                }
            }
            return;
        }

        if (this.highScoresVisible) {
            BitmapFont.drawText("Best Result", GameCanvas.Q_SCREEN_WIDTH / 2, GameCanvas.Q_TITLE_TEXT_Y, graphics, 1, Graphics.HCENTER);
            BitmapFont.drawText("Back", GameCanvas.Q_SCREEN_WIDTH - 2, GameCanvas.Q_BACK_TEXT_Y, graphics, 1, Graphics.RIGHT);
            // Skill code 0, and any value outside 1 to 3, shows Average.
            String highSkill;
            if (this.record_bestskill == 1) {
                highSkill = "Good";
            }
            else if (this.record_bestskill == 2) {
                highSkill = "Very Good";
            }
            else if (this.record_bestskill == 3) {
                highSkill = "Excellent";
            }
            else {
                highSkill = "Average";
            }
            BitmapFont.drawText("Score: " + this.record_bestscore, Q_ABOUT_TEXT_LEFT_MARGIN, Q_ABOUT_TEXT_Y, graphics, 0, Graphics.LEFT);
            BitmapFont.drawText("Level: " + this.record_bestlevel, Q_ABOUT_TEXT_LEFT_MARGIN, Q_ABOUT_TEXT_Y + BitmapFont.getLineHeight() + 2, graphics, 0, Graphics.LEFT);
            BitmapFont.drawText("Skill: " + highSkill, Q_ABOUT_TEXT_LEFT_MARGIN, Q_ABOUT_TEXT_Y + 2 * (BitmapFont.getLineHeight() + 2), graphics, 0, Graphics.LEFT);

            return;
        }
        if (!this.levelWon && !this.gameOver) {
            graphics.drawImage(GameCanvas.boardImage, 0, 0, Graphics.LEFT | Graphics.TOP);

            // Each sprite is drawn through an 8x8 clip. Shifting the whole sheet left puts one
            // block of it, from column 104 for the crosshair, inside the box centred on the
            // crosshair.
            graphics.setClip(this.crosshairXPosition - 4, this.crosshairYPosition - 4, 8, 8);
            graphics.drawImage(spriteImage, this.crosshairXPosition - 4 - 104, this.crosshairYPosition - 4 - 0, Graphics.LEFT | Graphics.TOP);

            // The hit marker's box sits above the hit point, from y-8 to y-1, and shows the sheet
            // from column 90.
            graphics.setClip(this.dartHitX - 4, this.dartHitY - 8, 8, 8);
            graphics.drawImage(spriteImage, this.dartHitX - 4 - 90, this.dartHitY - 8 - 0, Graphics.LEFT | Graphics.TOP);

            // Shows the total over all levels, not only the current one.
            BitmapFont.drawText("Score: " + (this.levelScores[0] + this.levelScores[1] + this.levelScores[2] + this.levelScores[3]), 5, Q_SCORE_TEXT_Y, graphics, 1, Graphics.LEFT);
            BitmapFont.drawText("Level: " + this.level, GameCanvas.Q_SCREEN_WIDTH - 5, GameCanvas.Q_SCORE_TEXT_Y, graphics, 1, Graphics.RIGHT);

            // Slots already thrown show their score. Slots past this level's dart count get a 9x7
            // piece of the sheet from column 75, and the remaining slots stay empty. For example,
            // level 1 fills slots 0 to 11 and marks slots 12 to 19.
            for (int k = 0; k < 20; ++k) {
                if (k < this.currentThrow) {
                    drawNumber(this.allScores[k], this.slotXPositions[k], this.slotYPositions[k], graphics);
                }
                else if (k >= this.dartsPerRound[this.level - 1]) {
                    graphics.setClip(this.slotXPositions[k] - 3, this.slotYPositions[k], 9, 7);
                    graphics.drawImage(spriteImage, this.slotXPositions[k] - 3 - 75, this.slotYPositions[k] - 0, Graphics.LEFT | Graphics.TOP);
                }
            }
        }
        else {
            // The result screen makes Best Result! blink by counting its own paints.
            ++this.blinkCounter;
            if (this.blinkCounter > 9999) {
                this.blinkCounter = 0;
            }

            if (this.levelWon) {
                BitmapFont.drawText(this.level < 3 ? "Level Complete!" : "You Won!", GameCanvas.Q_SCREEN_WIDTH / 2, GameCanvas.Q_TITLE_TEXT_Y, graphics, 1, Graphics.HCENTER);
                BitmapFont.drawText("Menu", 2, GameCanvas.Q_BACK_TEXT_Y, graphics, 1, Graphics.LEFT);
                if (this.level >= 3) {
                    BitmapFont.drawText("Play Again", GameCanvas.Q_SCREEN_WIDTH - 2, GameCanvas.Q_BACK_TEXT_Y, graphics, 1, Graphics.RIGHT);
                    // Setting skillName here makes a level-3 win show Excellent on this screen
                    // until startLevel sets the name again.
                    this.skillName = "Excellent";
                } else {
                    BitmapFont.drawText("Next", GameCanvas.Q_SCREEN_WIDTH - 2, GameCanvas.Q_BACK_TEXT_Y, graphics, 1, Graphics.RIGHT);
                }
            }
            else {
                BitmapFont.drawText("Game Over!", GameCanvas.Q_SCREEN_WIDTH / 2, GameCanvas.Q_TITLE_TEXT_Y, graphics, 1, Graphics.HCENTER);
                BitmapFont.drawText("Menu", 2, GameCanvas.Q_BACK_TEXT_Y, graphics, 1, Graphics.LEFT);
                BitmapFont.drawText("Play Again", GameCanvas.Q_SCREEN_WIDTH - 2, GameCanvas.Q_BACK_TEXT_Y, graphics, 1, Graphics.RIGHT);
            }

            BitmapFont.drawText("Skill: " + this.skillName, Q_ABOUT_TEXT_LEFT_MARGIN, Q_ABOUT_TEXT_Y, graphics, 0, Graphics.LEFT);
            BitmapFont.drawText("Score: " + (this.levelScores[0] + this.levelScores[1] + this.levelScores[2] + this.levelScores[3]), Q_ABOUT_TEXT_LEFT_MARGIN, Q_ABOUT_TEXT_Y + BitmapFont.getLineHeight() + 2, graphics, 0, Graphics.LEFT);
            BitmapFont.drawText("Level: " + this.level, Q_ABOUT_TEXT_LEFT_MARGIN, Q_ABOUT_TEXT_Y + (BitmapFont.getLineHeight() + 2) * 2, graphics, 0, Graphics.LEFT);
            // Integer average per dart: each level's score is divided by its dart count, the
            // results are summed, and the sum is divided by level. For example, after a level-2
            // win with 360 and 400: 360/12=30, 400/16=25, and (30+25+0)/2=27.
            BitmapFont.drawText("Average: " + ((this.levelScores[1] / this.dartsPerRound[0] + this.levelScores[2] / this.dartsPerRound[1] + this.levelScores[3] / this.dartsPerRound[2]) / this.level), Q_ABOUT_TEXT_LEFT_MARGIN, Q_ABOUT_TEXT_Y + (BitmapFont.getLineHeight() + 2) * 3, graphics, 0, Graphics.LEFT);

            // Shown on 3 of every 5 paints, when the remainder is 2, 3 or 4.
            if (this.newBestResult && this.blinkCounter % 5 > 1) {
                BitmapFont.drawText("Best Result!", GameCanvas.Q_SCREEN_WIDTH / 2, GameCanvas.Q_SCREEN_HEIGHT / 2 - BitmapFont.getLineHeight() / 2, graphics, 0, Graphics.HCENTER);
            }
        }
    } // paint


    /**
     * The right soft key and '#' act as Back, Next or Play Again.
     */
    public final void keyPressed(final int keyCode) {

        // Cleared on every key press, so the flag set by 7 lasts only until the next key.
        if (this.cheatsEnabled) {
            this.cheatsEnabled = false;
        }
        if ((this.helpVisible || this.aboutVisible || this.highScoresVisible) && (keyCode == GameCanvas.SOFTKEY_2 || keyCode == GameCanvas.Q_SOFTKEY_2_1 || keyCode == Canvas.KEY_POUND)) {
            this.highScoresVisible = false;
            this.aboutVisible = false;
            this.helpVisible = false;
            this.menuVisible = true;
            return;
        }
        if (this.menuVisible) {
            // Inside the menu, soft keys and '#' go to the exit below, and all other keys
            // navigate.
            if (keyCode != GameCanvas.SOFTKEY_1 && keyCode != GameCanvas.Q_SOFTKEY_1_1 && keyCode != GameCanvas.SOFTKEY_2 && keyCode != GameCanvas.Q_SOFTKEY_2_1 && keyCode != Canvas.KEY_POUND) {
                // Selection is clamped to items 0 to 6 and does not wrap around.
                if ((this.getGameAction(keyCode) == Canvas.DOWN || keyCode == Canvas.KEY_NUM8) && this.menuSelection < GameCanvas.menuItems.length - 1) {
                    ++this.menuSelection;
                }
                if ((this.getGameAction(keyCode) == Canvas.UP || keyCode == Canvas.KEY_NUM2) && this.menuSelection > 0) {
                    --this.menuSelection;
                }
                if (this.getGameAction(keyCode) == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) {
                    switch (this.menuSelection) {
                        case 0: {
                            this.menuVisible = false;
                            this.startAnimation();
                            break;
                        }
                        // startLevel already calls startAnimation; the second call finds the
                        // thread recorded and only resumes it.
                        case 1: {
                            this.startLevel(1);
                            this.menuVisible = false;
                            this.startAnimation();
                            break;
                        }
                        case 2: {
                            // Opening high scores plays the level-complete effect.
                            this.playLevelCompleteSound();
                            this.highScoresVisible = true;
                            this.menuVisible = false;
                            this.repaint();
                            this.serviceRepaints();
                            break;
                        }
                        case 3: {
                            // The label in menuItems is rewritten so the menu shows the current
                            // state.
                            this.soundEnabled = !this.soundEnabled;
                            if (this.soundEnabled) {
                                GameCanvas.menuItems[3] = "Sound: on";
                                break;
                            }
                            GameCanvas.menuItems[3] = "Sound: off";
                            break;
                        }
                        case 4: {
                            this.helpVisible = true;
                            this.menuVisible = false;
                            this.repaint();
                            this.serviceRepaints();
                            break;
                        }
                        case 5: {
                            this.menuVisible = false;
                            this.aboutVisible = true;
                            this.repaint();
                            this.serviceRepaints();
                            break;
                        }
                        case 6: {
                            this.stopAnimation();
                            this.mainApp.exitApp();
                            break;
                        }
                    }
                }
                this.repaint();
                this.serviceRepaints();
                return;
            }

            // Any soft key or '#' while the menu is up stops the animation and exits through
            // mainApp.
            this.stopAnimation();
            this.mainApp.exitApp();
            return;
        }

        try {
            // During play or on a result screen, the soft keys and '#' leave the board, restart or
            // advance.
            if (keyCode == GameCanvas.SOFTKEY_1 || keyCode == GameCanvas.Q_SOFTKEY_1_1 || keyCode == GameCanvas.SOFTKEY_2 || keyCode == GameCanvas.Q_SOFTKEY_2_1 || keyCode == Canvas.KEY_POUND) {
                if (this.levelWon && (keyCode == GameCanvas.SOFTKEY_2 || keyCode == GameCanvas.Q_SOFTKEY_2_1 || keyCode == Canvas.KEY_POUND)) {
                    // Pre-increments level; from 3 this gives 4, which startLevel wraps to 1 with
                    // a full score reset.
                    this.startLevel(++this.level);
                    this.levelWon = false;
                    this.repaint();
                    this.serviceRepaints();
                    return;
                }
                if (this.gameOver && (keyCode == GameCanvas.SOFTKEY_2 || keyCode == GameCanvas.Q_SOFTKEY_2_1 || keyCode == Canvas.KEY_POUND)) {
                    this.startLevel(1);
                    this.gameOver = false;
                    this.levelWon = false;
                    this.repaint();
                    this.serviceRepaints();
                    return;
                }
                // Reached by the left soft key, or by the right key or '#' during play. After a
                // loss, level 1 is restarted first, so Continue resumes a fresh game.
                if (this.gameOver) {
                    this.startLevel(1);
                }
                this.gameOver = false;
                this.menuVisible = true;
                // After a loss, startLevel has already cleared the scores, and checkLevelEnd has
                // already saved any best result, so this call can save only a total left from a
                // game abandoned during play.
                this.updateBestResultIfNeeded();
                return;
            }
            else {
                if (this.gameOver || this.levelWon) {
                    return;
                }
                // Restarts the thread if stopAnimation has cleared it.
                if (this.animationThread == null) {
                    this.startAnimation();
                }
                if (this.getGameAction(keyCode) == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) {
                    this.throwDart();
                }
                // Five presses of 9 skip to the next level; from level 3 the skip wraps to 1
                // through startLevel.
                if (keyCode == Canvas.KEY_NUM9) {
                    ++this.cheatCount;
                    if (this.cheatCount > 4) {
                        this.cheatCount = 0;
                        ++this.level;
                        this.startLevel(this.level);
                        this.repaint();
                        this.serviceRepaints();
                    }
                }
                // Each press of 7 adds 10 ms to the sleep in run, which slows both the sweep and
                // the slide.
                if (keyCode == Canvas.KEY_NUM7) {
                    this.animationSpeed += 10;
                    this.cheatsEnabled = true;
                }
            }
        } catch (IllegalArgumentException e) {
            return;
        }
    }

    /**
     * Each dart takes two Fire presses, because this method flips sliding on every call. With
     * sliding false, the sweep stops and the slide towards the centre begins. With it true, the
     * dart lands at the crosshair and scores, and then the sweep resumes. The sector value comes
     * from trajectoryPosition and the ring from the distance.
     */
    private void throwDart() {
        if (this.sliding) {
            this.dartHitX = this.crosshairXPosition;
            this.dartHitY = this.crosshairYPosition;

            System.out.println("x=" + this.dartHitX + ",  y=" + this.dartHitY);

            // the squared distance from the board centre decides the ring that was hit
            if ((this.dartHitX - GameCanvas.Q_CENTER_X) * (this.dartHitX - GameCanvas.Q_CENTER_X) + (this.dartHitY - GameCanvas.Q_CENTER_Y) * (this.dartHitY - GameCanvas.Q_CENTER_Y) < GameCanvas.Q_INNER_BULL_SIZE * GameCanvas.Q_INNER_BULL_SIZE / 4) {
                this.allScores[this.currentThrow] = 50;
            }
            else if ((this.dartHitX - GameCanvas.Q_CENTER_X) * (this.dartHitX - GameCanvas.Q_CENTER_X) + (this.dartHitY - GameCanvas.Q_CENTER_Y) * (this.dartHitY - GameCanvas.Q_CENTER_Y) <= GameCanvas.Q_OUTER_BULL_SIZE * GameCanvas.Q_OUTER_BULL_SIZE / 4) {
                this.allScores[this.currentThrow] = 25;
            }
            else if ((this.dartHitX - GameCanvas.Q_CENTER_X) * (this.dartHitX - GameCanvas.Q_CENTER_X) + (this.dartHitY - GameCanvas.Q_CENTER_Y) * (this.dartHitY - GameCanvas.Q_CENTER_Y) >= GameCanvas.Q_TRIPLE_RING_INNER * GameCanvas.Q_TRIPLE_RING_INNER / 4 && (this.dartHitX - GameCanvas.Q_CENTER_X) * (this.dartHitX - GameCanvas.Q_CENTER_X) + (this.dartHitY - GameCanvas.Q_CENTER_Y) * (this.dartHitY - GameCanvas.Q_CENTER_Y) <= GameCanvas.Q_TRIPLE_RING_OUTER * GameCanvas.Q_TRIPLE_RING_OUTER / 4) {
                // For example, stopping on a path point whose table entry is 20 scores 60 here.
                this.allScores[this.currentThrow] = this.pointsTable[this.trajectoryPosition] * 3;
            }
            else if ((this.dartHitX - GameCanvas.Q_CENTER_X) * (this.dartHitX - GameCanvas.Q_CENTER_X) + (this.dartHitY - GameCanvas.Q_CENTER_Y) * (this.dartHitY - GameCanvas.Q_CENTER_Y) >= GameCanvas.Q_DOUBLE_RING_INNER * GameCanvas.Q_DOUBLE_RING_INNER / 4 && (this.dartHitX - GameCanvas.Q_CENTER_X) * (this.dartHitX - GameCanvas.Q_CENTER_X) + (this.dartHitY - GameCanvas.Q_CENTER_Y) * (this.dartHitY - GameCanvas.Q_CENTER_Y) <= GameCanvas.Q_DOUBLE_RING_OUTER * GameCanvas.Q_DOUBLE_RING_OUTER / 4) {
                this.allScores[this.currentThrow] = this.pointsTable[this.trajectoryPosition] * 2;
            }
            else if ((this.dartHitX - GameCanvas.Q_CENTER_X) * (this.dartHitX - GameCanvas.Q_CENTER_X) + (this.dartHitY - GameCanvas.Q_CENTER_Y) * (this.dartHitY - GameCanvas.Q_CENTER_Y) < GameCanvas.Q_DOUBLE_RING_INNER * GameCanvas.Q_DOUBLE_RING_INNER / 4) {
                // Single value covers two bands: between the bull and the triple ring, and between
                // the triple and double rings.
                this.allScores[this.currentThrow] = this.pointsTable[this.trajectoryPosition];
            }
            else {
                // Beyond the double ring's outer edge, at a squared distance above 3136, the dart
                // scores nothing.
                this.allScores[this.currentThrow] = 0;
            }

            // sound effects
            if (this.allScores[this.currentThrow] == 0) {
                playMissSound();
            } else if (this.allScores[this.currentThrow] > 40) {
                playHighScoreSound();
            }
            else {
                playHitSound();
            }

            // The throw is added to the current level's entry, and currentThrow then points at the
            // next slot.
            this.levelScores[this.level] += this.allScores[this.currentThrow];
            ++this.currentThrow;
        }
        // checkLevelEnd runs on both presses of a throw, but acts only once the last dart has been
        // counted.
        this.checkLevelEnd();
        this.blinkCounter = 0;
        // checkLevelEnd may just have cleared sliding, so after the last dart this flip sets it
        // again. Further throws are held off only because keyPressed returns while gameOver
        // or levelWon is set.
        this.sliding = !this.sliding;
        // A counter above 3 makes run wrap it to 0 on its next pass, which forces a repaint at
        // once. A slide position of 0 starts the slide at the path point.
        this.animationCounter = 10;
        this.slidePosition = 0;
    }


    /**
     * Called when leaving play for the menu. Like a loss in checkLevelEnd, it records level - 1 as
     * the skill, and it writes the store only when the total has beaten the best score.
     */
    private void updateBestResultIfNeeded() {
        if (updateBestScore()) {
            this.record_bestlevel = this.level;
            this.record_bestskill = this.level - 1;
            this.saveScores();
        }
    }


    /**
     * Runs after every throw but acts only once all darts of the level are used. Each sound plays
     * only on the call that first sets gameOver or levelWon. A loss records skill level - 1
     * and a win records skill level. The store is written only when the total beats the best
     * score.
     */
    private void checkLevelEnd() {
        if (this.currentThrow >= this.dartsPerRound[this.level - 1]) {
            this.sliding = false;
            // A total equal to the target loses. At level 1, 300 points means game over and 301
            // wins; across levels 1 and 2, 350 + 400 = 750 beats 720.
            if (this.levelScores[0] + this.levelScores[1] + this.levelScores[2] + this.levelScores[3] <= this.levelTargetScores[this.level - 1]) {
                if (!this.gameOver) {
                    playGameOverSound();
                }

                this.gameOver = true;
                // updateBestScore has already stored the new best score, so only the level and
                // skill are set here before saving.
                if (!this.updateBestScore()) {
                    return;
                }
                this.newBestResult = true;
                this.record_bestlevel = this.level;
                this.record_bestskill = this.level - 1;
            }
            else {
                if (!this.levelWon) {
                    playLevelCompleteSound();
                }
                this.levelWon = true;

                if (!this.updateBestScore()) {
                    return;
                }
                this.newBestResult = true;
                this.record_bestlevel = this.level;
                this.record_bestskill = this.level;
            }
            this.saveScores();
        }
    }

    /**
     * Loops until animationRunning is cleared. Each pass moves animationCounter through 0 to 3.
     * While sliding, the crosshair moves one slide step per pass; otherwise the sweep steps along
     * the path on every fourth pass. A repaint is forced only when the counter is 0, so at the
     * default 10 ms sleep the screen updates about every 40 ms.
     */
    public final void run() {
        while (this.animationRunning) {

            this.animationCounter++;
            if (this.animationCounter > 3) {
                this.animationCounter = 0;
            }
            // Free memory below 30000 bytes triggers a collection, as it also does in the three
            // animation control methods.
            if (Runtime.getRuntime().freeMemory() < 30000L) {
                System.gc();
            }
            // A set pause skips the movement for one pass and is then cleared.
            if (this.gamePaused) {
                this.gamePaused = false;
            }
            else if (this.animationRunning) {
                if (this.sliding) {
                    // while aiming, the marker slides towards the centre and back
                    if (this.slidePosition >= this.slideLength) {
                        this.slidingIn = false;
                    }
                    else if (this.slidePosition < 1) {
                        this.slidingIn = true;
                    }
                    if (this.slidingIn) {
                        this.slidePosition = this.slidePosition + 1;
                    }
                    else {
                        this.slidePosition = this.slidePosition - 1;
                    }
                    // Linear step from the path point towards the centre. For example, from point
                    // 0 (88,21) with slideLength 36 and slidePosition 18, y = 21 + 18*73/36 = 57,
                    // about halfway to 94; at 36 the crosshair reaches the centre.
                    this.crosshairXPosition = this.path_x[this.trajectoryPosition] - this.slidePosition * (this.path_x[this.trajectoryPosition] - GameCanvas.Q_CENTER_X) / this.slideLength;
                    this.crosshairYPosition = this.path_y[this.trajectoryPosition] + this.slidePosition * (GameCanvas.Q_CENTER_Y - this.path_y[this.trajectoryPosition]) / this.slideLength;
                }
                else if (this.animationCounter == 0) {
                    // Wrapping sets the position to 0 instead of taking the remainder. Since 1, 2
                    // and 3 all divide 60, each lap still visits the same points.
                    this.trajectoryPosition += this.trajectoryIncrement;

                    if (this.trajectoryPosition >= this.path_x.length) {
                        this.trajectoryPosition = 0;
                    }
                    this.crosshairXPosition = this.path_x[this.trajectoryPosition];
                    this.crosshairYPosition = this.path_y[this.trajectoryPosition];
                }
                if (this.animationRunning && this.animationCounter == 0) {
                    this.repaint();
                    this.serviceRepaints();
                }
            }
            try {
                // The sleep is skipped once the running flag is false, so the loop ends on its
                // next check.
                if (this.animationRunning) {
                    // Sleeping only while running lets the loop end promptly after stopAnimation.
                    Thread.sleep(this.animationSpeed);
                }
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void startAnimation() {
        System.out.println("in startAnimation");
        if (Runtime.getRuntime().freeMemory() < 30000L) {
            System.gc();
        }
        this.animationRunning = true;
        this.gamePaused = false;
        // A thread is created only when none is recorded. stopAnimation clears the reference and
        // the running flag, and the old thread leaves its loop on its next check.
        if (this.animationThread == null) {
            this.animationThread = new Thread(this);
            this.animationThread.start();
        }
        this.resumeAnimation();
    }

    /**
     * Clears the pause and wakes any thread waiting on this object. restartRequested is cleared
     * before startLevel is called, because startLevel calls back into startAnimation and this
     * method; otherwise that call would restart again.
     */
    private void resumeAnimation() {
        System.out.println("in resumeAnimation()");
        if (Runtime.getRuntime().freeMemory() < 30000L) {
            System.gc();
        }
        this.gamePaused = false;
        synchronized (this) {
            this.notifyAll();
        }
        if (this.restartRequested) {
            this.restartRequested = false;
            this.level = 1;
            this.startLevel(this.level);
        }
        else if (this.p1Reset) {
            this.p1Reset = false;
        }
    }

    /**
     * Clears the running flag and forgets the thread. The thread is not interrupted; it leaves its
     * loop after its current sleep.
     */
    private void stopAnimation() {
        System.out.println("in stopAnimation()");
        this.animationRunning = false;
        this.gamePaused = true;
        this.animationThread = null;
        if (Runtime.getRuntime().freeMemory() < 30000L) {
            System.gc();
        }
    }


    /**
     * Compares the total over all levels with the best score, stores the total when it is strictly
     * greater, and returns whether it did. Callers then set the level and skill and save.
     */
    private boolean updateBestScore() {
        if (this.levelScores[0] + this.levelScores[1] + this.levelScores[2] + this.levelScores[3] > this.record_bestscore) {
            this.record_bestscore = this.levelScores[0] + this.levelScores[1] + this.levelScores[2] + this.levelScores[3];
            return true;
        }
        return false;
    }

    // each value is stored as three base-100 digits
    private byte[] encodeScores() {
        // For example, a best score of 1234 gives the bytes 0, 12 and 34. Each byte holds 0 to 99,
        // which fits the signed byte range.
        final byte[] data = new byte[9];
        data[0] = (byte)(this.record_bestscore / 10000);
        data[1] = (byte)(this.record_bestscore % 10000 / 100);
        data[2] = (byte)(this.record_bestscore % 100);
        data[3] = (byte)(this.record_bestlevel / 10000);
        data[4] = (byte)(this.record_bestlevel % 10000 / 100);
        data[5] = (byte)(this.record_bestlevel % 100);
        data[6] = (byte)(this.record_bestskill / 10000);
        data[7] = (byte)(this.record_bestskill % 10000 / 100);
        data[8] = (byte)(this.record_bestskill % 100);
        return data;
    }

    /**
     * Opens or creates the store and reads record 1. On a new store that record does not exist, so
     * getRecord throws a RecordStoreException subclass; the catch then deletes the store and saves
     * the current record values. In that path saveScores leaves scoreStore null, and the
     * NullPointerException catch in finally absorbs the failed close.
     */
    private void loadScores() {
        System.out.println("loading...");
        GameCanvas.scoreStore = null;
        try {
            GameCanvas.scoreStore = RecordStore.openRecordStore("EDHScores", true);
            final byte[] data = GameCanvas.scoreStore.getRecord(1);
            // Reverses encodeScores: 0*10000 + 12*100 + 34 = 1234.
            this.record_bestscore = data[0] * 10000 + data[1] * 100 + data[2];
            this.record_bestlevel = data[3] * 10000 + data[4] * 100 + data[5];
            this.record_bestskill = data[6] * 10000 + data[7] * 100 + data[8];
        }
        catch (RecordStoreException ex) {
            deleteScoreStore();
            ex.printStackTrace();
            this.saveScores();
        }
        finally {
            try {
                GameCanvas.scoreStore.closeRecordStore();
            }
            catch (RecordStoreException e) {}
            catch (NullPointerException e) {}
        }
    }

    /**
     * Closes the shared store first, because deleteRecordStore fails on a record store that is
     * still open; a failed close is ignored.
     */
    private static void deleteScoreStore() {
        System.out.println("deleting DB....");
        try {
            try {
                GameCanvas.scoreStore.closeRecordStore();
            }
            catch (Exception e) {
            }
            RecordStore.deleteRecordStore("EDHScores");
        }
        catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the nine encoded bytes to record 1, updating it if any record exists and adding it
     * otherwise. On an empty new store addRecord gives id 1, which is the id loadScores reads. Any
     * failure is dropped silently, and finally closes the store and clears the reference.
     */
    private void saveScores() {
        GameCanvas.scoreStore = null;
        final byte[] data = this.encodeScores();
        try {
            GameCanvas.scoreStore = RecordStore.openRecordStore("EDHScores", true);
            if (GameCanvas.scoreStore.getNumRecords() > 0) {
                GameCanvas.scoreStore.setRecord(1, data, 0, data.length);
            }
            else {
                GameCanvas.scoreStore.addRecord(data, 0, data.length);
            }
        }
        catch (Exception ex) {
            return;
        }
        finally {
            try {
                GameCanvas.scoreStore.closeRecordStore();
            }
            catch (Exception e) {
            }
            GameCanvas.scoreStore = null;
        }
    }

    /**
     * Each play method checks soundEnabled, so the menu toggle mutes all five effects.
     */
    private void playHighScoreSound() {
        if (this.soundEnabled) {
            soundPlayer.playEffect(3);
        }
    }

    private void playMissSound() {
        if (this.soundEnabled) {
            soundPlayer.playEffect(4);
        }
    }

    private void playHitSound() {
        if (this.soundEnabled) {
            soundPlayer.playEffect(2);
        }
    }

    private void playLevelCompleteSound() {
        if (this.soundEnabled) {
            soundPlayer.playEffect(1);
        }
    }

    private void playGameOverSound() {
        if (this.soundEnabled) {
            soundPlayer.playEffect(0);
        }
    }

    /**
     * Whenever the canvas is shown, the menu comes up, and key input goes to the menu until
     * Continue or New Game is chosen.
     */
    public final void showNotify() {
        this.menuVisible = true;
        this.repaint();
        this.serviceRepaints();
    }

    // draws a one- or two-digit score from the digit strip in the sprite image
    private static void drawNumber(int num, int x, int y, Graphics g) {
        // Digits sit 7 px apart in the strip, starting at column 0, so drawing the sheet at the
        // clip's x minus d*7 shows digit d. For example, 36 shows columns 21 to 25 for the 3 in
        // x-5..x-1, and columns 42 to 46 for the 6 in x..x+4.
        if (num >= 10) {
            g.setClip(x - 5, y, 5, 8);
            g.drawImage(spriteImage, x - 5 - (num / 10) * 7, y, Graphics.LEFT | Graphics.TOP);
            // A units digit of 1 is drawn one pixel further left, in x-1..x+3.
            if (num % 10 == 1) {
                g.setClip(x - 5 + 4, y, 5, 8);
                g.drawImage(spriteImage, x - 5 + 4 - (num % 10) * 7, y, Graphics.LEFT | Graphics.TOP);
            } else {
                g.setClip(x - 5 + 5, y, 5, 8);
                g.drawImage(spriteImage, x - 5 + 5 - (num % 10) * 7, y, Graphics.LEFT | Graphics.TOP);
            }
        } else {
            // A single digit is centred on x, in x-2..x+2.
            g.setClip(x - 2, y, 5, 8);
            g.drawImage(spriteImage, x - 2 - (num) * 7, y, Graphics.LEFT | Graphics.TOP);
        }
        // Restores the full-screen clip so that later drawing is not cut off.
        g.setClip(0, 0, GameCanvas.Q_SCREEN_WIDTH, GameCanvas.Q_SCREEN_HEIGHT);
    }
}
