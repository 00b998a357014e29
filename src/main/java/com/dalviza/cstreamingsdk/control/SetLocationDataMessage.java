/*
 * Holds one location fix: latitude, longitude, altitude, floor, speed, direction, horizontal and
 * vertical accuracy, and the fix's own time. locTimestamp is separate from the inherited
 * timestamp, which stays 0 here because the two-argument base constructor is used. Every field is
 * a primitive, so Gson always writes all of them, and any value that was never set appears as 0.
 */
package com.dalviza.cstreamingsdk.control;

public class SetLocationDataMessage extends ControlMessage {
    private float altitude;
    private float direction;
    private float floor;
    private float horizontalAccuracy;
    /**
     * Latitude and longitude are floats, which keep about seven significant digits, so a longitude
     * such as 116.397128 is held as roughly 116.39713.
     */
    private float latitude;
    /**
     * The time of the fix itself, filled in only through setLocTimestamp.
     */
    private long locTimestamp;
    private float longitude;
    private float speed;
    private float verticalAccuracy;

    public SetLocationDataMessage(int type, int sequenceNumber) {
        super(type, sequenceNumber);
    }

    public float getAltitude() {
        return altitude;
    }

    public float getDirection() {
        return direction;
    }

    public float getFloor() {
        return floor;
    }

    public float getHorizontalAccuracy() {
        return horizontalAccuracy;
    }

    public float getLatitude() {
        return latitude;
    }

    public long getLocTimestamp() {
        return locTimestamp;
    }

    public float getLongitude() {
        return longitude;
    }

    public float getSpeed() {
        return speed;
    }

    public float getVerticalAccuracy() {
        return verticalAccuracy;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public void setFloor(float floor) {
        this.floor = floor;
    }

    public void setHorizontalAccuracy(float horizontalAccuracy) {
        this.horizontalAccuracy = horizontalAccuracy;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public void setLocTimestamp(long locTimestamp) {
        this.locTimestamp = locTimestamp;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setVerticalAccuracy(float verticalAccuracy) {
        this.verticalAccuracy = verticalAccuracy;
    }

    @Override
    public String toJson() {
        return gson.toJson(this);
    }
}
