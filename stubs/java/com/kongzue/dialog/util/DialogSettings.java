// Stand-in for Kongzue DialogV3's DialogSettings: the style and theme names the app passes (not applied).
package com.kongzue.dialog.util;

public class DialogSettings {
    public enum STYLE { STYLE_IOS }

    public enum THEME { LIGHT }
}
