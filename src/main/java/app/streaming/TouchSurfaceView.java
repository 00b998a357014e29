/*
 * A video renderer view that notes the wall-clock time of the last frame it was given and forwards
 * touches to a listener, along with the view's width and height. A press or release of any pointer
 * goes out as a plain down or up carrying only that pointer. Moves are limited to one report per
 * 15 ms and cancels are always sent, each carrying up to ten pointers. Touches are dropped while
 * no listener is set.
 */
package app.streaming;

import android.content.Context;
import android.view.MotionEvent;

import com.dalviza.cstreamingsdk.UserTouchListener;
import com.dalviza.cstreamingsdk.control.Position;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoFrame;

public final class TouchSurfaceView extends SurfaceViewRenderer {
    /**
     * Set in onFrame and read through getRecvFrameTimestamp; until the first frame arrives it
     * holds the time the view was created.
     */
    public final AtomicLong recvFrameTimestamp = new AtomicLong(System.currentTimeMillis());
    public UserTouchListener touchListener;
    /**
     * Time in ms of the last forwarded move; it starts at zero, so the first move always passes
     * the 15 ms check.
     */
    public long lastTouchSentTime;

    @Override
    public void onFrame(VideoFrame frame) {
        super.onFrame(frame);
        recvFrameTimestamp.set(System.currentTimeMillis());
    }

    public TouchSurfaceView(Context p_jContext) {
        super(p_jContext);

        // A clickable view makes the default onTouchEvent return true, so the view keeps getting
        // the move and up events that follow a down.
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int l_nWidth = getWidth();
        int l_nHeight = getHeight();
        // A missing event or a view with no size forwards nothing, but the default handling still
        // runs.
        if (event == null || l_nWidth == 0 || l_nHeight == 0) {
            return super.onTouchEvent(event);
        }

        int l_nEventAction = event.getAction();
        // Masking removes the pointer index bits, so a second finger's 0x105 becomes
        // ACTION_POINTER_DOWN (5).
        int l_nAction = l_nEventAction & MotionEvent.ACTION_MASK;
        int l_nIndex = event.getActionIndex();
        int l_nPointSize = event.getPointerCount();
        if (l_nPointSize > 10) {
            l_nPointSize = 10;
        }

        switch (l_nAction) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                // Only one pointer is down for these two actions, so index 0 is that pointer.
                sendPointerTouch(l_nWidth, l_nHeight, l_nAction, event, 0);
                break;
            // Secondary pointers are reported as plain down/up events.
            case MotionEvent.ACTION_POINTER_DOWN:
                sendPointerTouch(l_nWidth, l_nHeight, MotionEvent.ACTION_DOWN, event, l_nIndex);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                sendPointerTouch(l_nWidth, l_nHeight, MotionEvent.ACTION_UP, event, l_nIndex);
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: with the last move sent at 1000, a move at 1010 is dropped and one at
                // 1016 is sent, setting the time to 1016; dropped moves are not queued.
                if (touchListener != null && System.currentTimeMillis() - lastTouchSentTime >= 15) {
                    if (touchListener != null) {
                        List<Position> positions = new ArrayList<>();
                        for (int i = 0, l = Math.min(event.getPointerCount(), 10); i < l; i++) {
                            int id = event.getPointerId(i);
                            positions.add(new Position(id, event.getX(i), event.getY(i)));
                        }
                        touchListener.onUserTouch(l_nWidth, l_nHeight, l_nAction, positions);
                    }
                    lastTouchSentTime = System.currentTimeMillis();
                }
                break;
            // Cancel skips the throttle, so the listener always learns that the gesture ended.
            case MotionEvent.ACTION_CANCEL:
                if (touchListener != null) {
                    List<Position> positions = new ArrayList<>();
                    for (int i = 0, l = Math.min(event.getPointerCount(), 10); i < l; i++) {
                        int id = event.getPointerId(i);
                        positions.add(new Position(id, event.getX(i), event.getY(i)));
                    }
                    touchListener.onUserTouch(l_nWidth, l_nHeight, l_nAction, positions);
                }
                break;
        }

        return super.onTouchEvent(event);
    }
    
    /**
     * Sends the pointer's id rather than its index, since the id stays the same for a pointer
     * across events.
     */
    public void sendPointerTouch(int width, int height, int action, MotionEvent event, int pointerIndex) {
        if (touchListener != null) {
            var positions = new ArrayList<Position>();
            int id = event.getPointerId(pointerIndex);
            positions.add(new Position(id, event.getX(pointerIndex), event.getY(pointerIndex)));
            touchListener.onUserTouch(width, height, action, positions);
        }
    }
    
    public long getRecvFrameTimestamp(){
        return recvFrameTimestamp.get();
    }
    
    public void setUserTouchListener(UserTouchListener listener) {
        this.touchListener = listener;
    }
}
