package com.dalviza.cstreamingsdk.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;

import org.junit.Test;

/** The JSON that goes over the data channel to the phone. */
public class ControlMessageJsonTest {

    /**
     * Parsing the output lets fields be checked by name, whatever order toJson writes them in.
     */
    private static JsonObject parse(ControlMessage message) {
        return JsonParser.parseString(message.toJson()).getAsJsonObject();
    }

    @Test
    public void touchCarriesEveryPointAndIsStamped() {
        // Read before the message is built, so a stamp taken then cannot be smaller; the exact
        // time can't be asserted.
        long before = System.currentTimeMillis();
        JsonObject json = parse(new TouchControlMessage(ControlMessage.CCS_CONTROL_TYPE_TOUCH, 2, 7, 1080, 1920,
                Arrays.asList(new Position(0, 10.5f, 20f), new Position(1, 30f, 40f))));
        // The type constant goes out as its number: touch is 1.
        assertEquals(1, json.get("type").getAsInt());
        assertEquals(2, json.get("action").getAsInt());
        assertEquals(7, json.get("sequenceNumber").getAsInt());
        assertEquals(1080, json.get("w").getAsInt());
        assertEquals(1920, json.get("h").getAsInt());
        assertEquals(2, json.getAsJsonArray("coords").size());
        // The second point is checked so that more than the first is shown to be serialised.
        JsonObject second = json.getAsJsonArray("coords").get(1).getAsJsonObject();
        assertEquals(1, second.get("id").getAsInt());
        // A zero delta holds because these floats are exact in binary.
        assertEquals(30f, second.get("x").getAsFloat(), 0f);
        assertEquals(40f, second.get("y").getAsFloat(), 0f);
        assertTrue(json.get("timestamp").getAsLong() >= before);
    }

    @Test
    public void clipboardAndKeyMessagesKeepTheirOwnFields() {
        SetClipboardControlMessage clip = new SetClipboardControlMessage(ControlMessage.CCS_CONTROL_TYPE_SET_CLIPBOARD, 3);
        clip.setText("hi");
        clip.setSequence(1);
        JsonObject json = parse(clip);
        assertEquals("hi", json.get("text").getAsString());
        // Paste is never set, so it comes out as false.
        assertFalse(json.get("paste").getAsBoolean());
        // The sequence set here is a separate field from the sequenceNumber passed to the
        // constructor.
        assertEquals(1, json.get("sequence").getAsLong());
        assertEquals(3, json.get("sequenceNumber").getAsInt());
        // only the three-argument constructor stamps the time
        assertEquals(0, json.get("timestamp").getAsLong());

        JsonObject key = parse(new KeyControlMessage(ControlMessage.CCS_CONTROL_TYPE_KEY, 0, 4, 4));
        assertEquals(4, key.get("keycode").getAsInt());
        // Key messages go out with type 2.
        assertEquals(2, key.get("type").getAsInt());
    }
}
