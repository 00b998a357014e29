package com.dalviza.cstreamingsdk.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.streaming.TouchSurfaceView;

import com.dalviza.cstreamingsdk.UserTouchListener;

import org.webrtc.EglBase;
import org.webrtc.RendererCommon;
import org.webrtc.VideoSink;

/**
 * The view that shows the cloud phone's screen and takes the user's touches. Resize mode 0 keeps
 * the screen's aspect ratio inside the view; 3 fills the whole view.
 */
public class CStreamingRender extends FrameLayout {
    public static final int RESIZE_MODE_FIT = 0;
    public static final int RESIZE_MODE_FILL = 3;

    /**
     * Called off the main thread.
     */
    public interface RenderEventListener {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int width, int height, int rotation);
    }

    private final TouchSurfaceView surfaceView;
    /**
     * The listener is set from the main thread and read on the render thread, and videoAspectRatio
     * the other way round, hence volatile.
     */
    private volatile RenderEventListener renderEventListener;
    private volatile float videoAspectRatio;
    /**
     * Any value other than RESIZE_MODE_FILL measures like RESIZE_MODE_FIT.
     */
    private int resizeMode = RESIZE_MODE_FIT;

    public CStreamingRender(Context context) {
        this(context, null);
    }

    public CStreamingRender(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new TouchSurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void initRender(EglBase eglBase, UserTouchListener touchListener) {
        surfaceView.setUserTouchListener(touchListener);
        surfaceView.init(eglBase.getEglBaseContext(), new RendererCommon.RendererEvents() {
            @Override
            public void onFirstFrameRendered() {
                RenderEventListener listener = renderEventListener;
                if (listener != null) {
                    listener.onFirstFrameRendered();
                }
            }

            @Override
            public void onFrameResolutionChanged(int width, int height, int rotation) {
                // For rotation 90 or 270 the sides swap, so a 720x1280 frame at 90 gives 1280/720
                // ≈ 1.78.
                videoAspectRatio = rotation % 180 == 0 ? (float) width / height : (float) height / width;
                // This callback runs off the main thread, where requestLayout may not be called,
                // so the call is posted.
                post(CStreamingRender.this::requestLayout);
                RenderEventListener listener = renderEventListener;
                if (listener != null) {
                    listener.onFrameResolutionChanged(width, height, rotation);
                }
            }
        });
    }

    /**
     * The sink the remote video is rendered into.
     */
    public VideoSink getImplementation() {
        return surfaceView;
    }

    public void setRenderEventListener(RenderEventListener listener) {
        this.renderEventListener = listener;
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
        requestLayout();
    }

    public void pause() {
        surfaceView.pauseVideo();
    }

    public void resume() {
        surfaceView.disableFpsReduction();
    }

    public void release() {
        surfaceView.release();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float aspectRatio = videoAspectRatio;
        // Before the first frame the ratio is still 0, so the view simply fills its parent.
        if (resizeMode == RESIZE_MODE_FILL || aspectRatio <= 0) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Shrink one side to match the ratio. In a 1080x2400 view with ratio 0.5625, the width
        // stays 1080 and the height becomes 1920.
        if (width > height * aspectRatio) {
            width = Math.round(height * aspectRatio);
        } else {
            height = Math.round(width / aspectRatio);
        }
        // Measured again with exact sizes so that the surface view child also gets the reduced
        // size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
