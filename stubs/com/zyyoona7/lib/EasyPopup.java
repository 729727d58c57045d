// Stand-in for EasyPopup (com.zyyoona7.lib), which no registry here serves: a PopupWindow built
// from a layout, optionally dimming the screen behind it while it shows.
package com.zyyoona7.lib;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class EasyPopup {
    private final Context context;
    private final PopupWindow popup = new PopupWindow();
    private int layoutId;
    private boolean focusAndOutside, dimEnabled;
    private float dimValue;
    private int dimColor;
    private ViewGroup dimmedRoot;

    public EasyPopup(Context context) {
        this.context = context;
    }

    public EasyPopup setContentView(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        focusAndOutside = enable;
        return this;
    }

    public EasyPopup setBackgroundDimEnable(boolean enable) {
        dimEnabled = enable;
        return this;
    }

    public EasyPopup setDimValue(float value) {
        dimValue = value;
        return this;
    }

    public EasyPopup setDimColor(int color) {
        dimColor = color;
        return this;
    }

    public EasyPopup createPopup() {
        popup.setContentView(LayoutInflater.from(context).inflate(layoutId, null));
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(focusAndOutside);
        popup.setOutsideTouchable(focusAndOutside);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dimmedRoot != null) {
                    dimmedRoot.getOverlay().clear();
                    dimmedRoot = null;
                }
            }
        });
        return this;
    }

    public View getView(int id) {
        return popup.getContentView().findViewById(id);
    }

    /**
     * Shows the popup below the anchor, moved by x and y; the gravities are not used here.
     */
    public void showAtAnchorView(View anchor, int verticalGravity, int horizontalGravity, int x, int y) {
        if (dimEnabled) {
            dimmedRoot = (ViewGroup) anchor.getRootView();
            ColorDrawable dim = new ColorDrawable(dimColor);
            dim.setBounds(0, 0, dimmedRoot.getWidth(), dimmedRoot.getHeight());
            dim.setAlpha((int) (255 * dimValue));
            dimmedRoot.getOverlay().add(dim);
        }
        popup.showAsDropDown(anchor, x, y);
    }

    public void dismiss() {
        popup.dismiss();
    }
}
