package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for the load-more variant of the ultra pull-to-refresh frame, which can't be had here:
 * a FrameLayout around its content that, when the content is dragged down, the mode allows
 * refreshing and the handler agrees, begins one refresh, ended by refreshComplete().
 */
public class PtrFrameLayout extends FrameLayout {

    public enum Mode {
        NONE, REFRESH, LOAD_MORE, BOTH
    }

    private Mode mode = Mode.BOTH;
    private PtrDefaultHandler ptrHandler;
    private boolean disableWhenHorizontalMove;
    private boolean refreshing;
    private final int touchSlop;
    private float downX;
    private float downY;

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setPtrHandler(PtrDefaultHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    /**
     * The classic header's "last updated" text is keyed by this object; this stand-in draws no header.
     */
    public void setLastUpdateTimeRelateObject(Object object) {
    }

    public void disableWhenHorizontalMove(boolean disable) {
        disableWhenHorizontalMove = disable;
    }

    public void refreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                boolean horizontal = disableWhenHorizontalMove && Math.abs(dx) > Math.abs(dy);
                View content = getChildAt(0);
                if (!refreshing && !horizontal && dy > touchSlop && (mode == Mode.REFRESH || mode == Mode.BOTH)
                        && ptrHandler != null && ptrHandler.checkCanDoRefresh(this, content, null)) {
                    refreshing = true;
                    ptrHandler.onRefreshBegin(this);
                }
                break;
            default:
                break;
        }
        super.dispatchTouchEvent(event);
        return true;
    }
}
