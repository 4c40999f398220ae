// Stand-in for the photo editor type the app declares a field of (not served by any registry here); the app
// never creates or calls one, so it has no members.
package com.xiaopo.flying.sticker;

public class PhotoEditor {
}
