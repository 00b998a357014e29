// Stand-in for WebRTC's frame drawer (no GL here).
package org.webrtc;

public class VideoFrameDrawer {
}
