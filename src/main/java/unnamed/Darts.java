/*
 * Sets itself as AppManager.midlet and starts AppManager, and sends both destroyApp and exitApp to
 * AppManager.shutdown. runGame first shows a loading form whose gauge runs from 0 to 3, hands that
 * gauge to a new GameCanvas, then stores the canvas in AppManager and shows it.
 */
package unnamed;

import app.AppManager;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.midlet.MIDlet;

public class Darts extends MIDlet {
    public void startApp() {
        AppManager.midlet = this;
        AppManager.instance.start();
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        AppManager.shutdown();
    }

    // Shows a loading screen while GameCanvas loads its three images, then the canvas itself.
    public void runGame() {
        Form form = new Form("Darts");
        Gauge gauge = new Gauge("Loading...", false, 3, 0);
        form.append(gauge);
        AppManager.setScreen(Display.getDisplay(this), form);

        GameCanvas gameCanvas = new GameCanvas(this, gauge);
        // The canvas is stored before it is shown, so code that reads AppManager.canvas right
        // after startup finds it set.
        AppManager.canvas = gameCanvas;
        AppManager.setScreen(Display.getDisplay(this), gameCanvas);
    }

    public void exitApp() {
        AppManager.shutdown();
    }
}
