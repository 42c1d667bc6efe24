/*
 * Stand-in for the Nokia UI API class com.nokia.mid.ui.FullCanvas, which no registry serves. It is
 * a plain MIDP Canvas that turns on full-screen mode; nothing else of the Nokia API is provided.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {
    protected FullCanvas() {
        this.setFullScreenMode(true);
    }
}
