package com.dalviza.cstreamingsdk.control;

/**
 * 设置传感器数据: one reading of the sensor given by subType.
 */
public class SetSensorDataMessage extends ControlMessage {
    /**
     * toJson writes these fields by name, and an axis left unset is sent as 0.
     */
    private int subType;
    private float x;
    private float y;
    private float z;

    public SetSensorDataMessage(int type, int sequenceNumber) {
        super(type, sequenceNumber);
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setZ(float z) {
        this.z = z;
    }

    @Override
    public String toJson() {
        return gson.toJson(this);
    }
}
