// Stand-in for WebRTC's media stream (only passed along with added tracks).
package org.webrtc;

public class MediaStream {
}
