package in.srain.cube.views.ptr;

import android.view.View;

/**
 * Stand-in for the pull-to-refresh library's handler that also loads more at the content's end.
 */
public abstract class PtrDefaultHandler2 extends PtrDefaultHandler {

    /**
     * More can be loaded when the content is scrolled to its bottom.
     */
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        return !content.canScrollVertically(1);
    }

    public abstract void onLoadMoreBegin(PtrFrameLayout frame);
}
