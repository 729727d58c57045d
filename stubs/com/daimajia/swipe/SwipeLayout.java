// Stand-in for the swipe layout library (com.daimajia.swipe), which no registry here serves.
// Its first child is the row's hidden actions, its last child the row itself; open() slides the
// row aside to reveal the actions, close() slides it back.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {
    private boolean clickToClose;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getChildAt(0).setVisibility(INVISIBLE);
    }

    public void open() {
        View actions = getChildAt(0);
        actions.setVisibility(VISIBLE);
        getChildAt(getChildCount() - 1).setTranslationX(-actions.getWidth());
    }

    public void close() {
        getChildAt(0).setVisibility(INVISIBLE);
        getChildAt(getChildCount() - 1).setTranslationX(0);
    }

    public boolean isClickToClose() {
        return clickToClose;
    }

    public void setClickToClose(boolean clickToClose) {
        this.clickToClose = clickToClose;
    }
}
