// Stand-in for the Nokia UI API class com.nokia.mid.ui.FullCanvas, which no package registry serves.
// It is a device API, so this is only a plain MIDP Canvas that asks for the full screen; nothing more.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {
    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
