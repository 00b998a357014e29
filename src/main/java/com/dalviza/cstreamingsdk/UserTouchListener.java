package com.dalviza.cstreamingsdk;

import com.dalviza.cstreamingsdk.control.Position;

import java.util.List;

/**
 * Callback for user touches; action is one of the constants below.
 */
public interface UserTouchListener {
    int DOWN = 0;
    int UP = 1;
    int MOVE = 2;
    int CANCEL = 3;

    /**
     * width and height give the size of the view the positions refer to, and positions holds the
     * touch points.
     */
    void onUserTouch(int width, int height, int action, List<Position> positions);
}
