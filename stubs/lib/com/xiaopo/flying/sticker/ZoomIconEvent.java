// Stand-in for the StickerView library (not served by any registry here): the zoom icon's action; the app never hands
// its icons to the view, so it does nothing.
package com.xiaopo.flying.sticker;

public class ZoomIconEvent implements StickerIconEvent {
}
