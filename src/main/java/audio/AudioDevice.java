/*
 * Audio routes the code can choose between, plus NONE.
 */
package audio;

public enum AudioDevice { SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, BLUETOOTH, NONE }
