// Stand-in for WebRTC's video view (no GL here): a plain View that paints the colour of the last frame.
package org.webrtc;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public class SurfaceViewRenderer extends View implements VideoSink {
    private volatile RendererCommon.RendererEvents rendererEvents;
    private volatile boolean paused;
    private volatile boolean rendered;
    private volatile int argb;
    private int frameWidth;
    private int frameHeight;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    /**
     * sharedContext is ignored; no EGL is set up.
     */
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        this.rendererEvents = rendererEvents;
        rendered = false;
        frameWidth = 0;
    }

    public void release() {
        rendererEvents = null;
    }

    public void pauseVideo() {
        paused = true;
    }

    public void disableFpsReduction() {
        paused = false;
    }

    /** Like the real view, the events come on the thread that delivers the frame. */
    @Override
    public void onFrame(VideoFrame frame) {
        RendererCommon.RendererEvents events = rendererEvents;
        if (events == null || paused) {
            return;
        }
        int width = frame.getRotatedWidth();
        int height = frame.getRotatedHeight();
        if (width != frameWidth || height != frameHeight) {
            frameWidth = width;
            frameHeight = height;
            // Rotation is always 0 here; WebRTC passes the frame's rotation.
            events.onFrameResolutionChanged(width, height, 0);
        }
        argb = frame.getArgb();
        postInvalidate();
        if (!rendered) {
            rendered = true;
            events.onFirstFrameRendered();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rendered) {
            canvas.drawColor(argb);
        }
    }
}
