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
     * count and index describe the touch points, and posList holds their positions.
     */
    void onUserTouch(int action, int count, int index, List<Position> posList);
}
