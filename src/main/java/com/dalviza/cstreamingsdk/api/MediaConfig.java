/*
 * Audio and video encoder settings with defaults. Each nested class, and MediaConfig itself, has
 * an assign method that lays only usable values from another config (positive numbers, non-empty
 * codec names) over its own. This lets a partial config be merged into the defaults. makeSense
 * then replaces screen bitrates under H264_MIN_BITRATE, taking a start bitrate from the resolution
 * and frame rate when needed. MediaConfig's assign, makeSense and toString use audio and screen
 * directly, so those two must not be null.
 */
package com.dalviza.cstreamingsdk.api;

public class MediaConfig {
    public static class Audio {
        private String codecName;
        private int channles;
        private int sampleRate;
        private int bitRate;

        /**
         * The default is opus, mono, 48000 Hz, with bitRate set to OPUS_AVERAGE_BITRATE (64).
         */
        public Audio() {
            codecName = "opus";
            channles = 1;
            sampleRate = 48000;
            bitRate = OPUS_AVERAGE_BITRATE;
        }

        /**
         * Does not set bitRate, so it stays 0.
         */
        public Audio(String codecName, int channles, int sampleRate) {
            this.codecName = codecName;
            this.channles = channles;
            this.sampleRate = sampleRate;
        }


        /**
         * A null cfg does nothing. Channels and sample rate are copied only when positive, and the
         * codec only when it is non-null and non-empty. bitRate is never copied. For example, a
         * cfg with channles 2 and sampleRate 0 gives 2 channels and keeps 48000.
         */
        public void assign(Audio cfg) {
            if (cfg == null) {
                return;
            }
            if (cfg.getChannles() > 0) {
                this.channles = cfg.getChannles();
            }
            if (cfg.getSampleRate() > 0) {
                this.sampleRate = cfg.getSampleRate();
            }
            if (cfg.getCodecName() != null && !cfg.getCodecName().isEmpty()) {
                this.codecName = cfg.getCodecName();
            }
        }

        public int getBitRate() {
            return bitRate;
        }

        public int getChannles() {
            return channles;
        }

        public String getCodecName() {
            return codecName;
        }

        public int getSampleRate() {
            return sampleRate;
        }

        public void setBitRate(int bitRate) {
            this.bitRate = bitRate;
        }

        public void setChannles(int channles) {
            this.channles = channles;
        }

        public void setCodecName(String codecName) {
            this.codecName = codecName;
        }

        public void setSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
        }

        @Override
        public String toString() {
            return "{codecName:" + this.codecName + ", channles:" + this.channles + ", sampleRate:" + this.sampleRate+"}";
        }
    }

    public static class Screen {

        private String codecName;
        private int frameRate;

        private int width;

        private int height;

        private int startBitrate;

        private int minBitrate;

        private int maxBitrate;

        private int adptTermResolutionFlag;

        /**
         * The default is H264 at 720x1280 and 60 fps, with bitrates of 10000 start, 8000 min and
         * 12000 max, and the flag at 0.
         */
        public Screen() {
            codecName = "H264";
            frameRate = 60;
            width = 720;
            height = 1280;
            startBitrate = 10000;
            minBitrate = 8000;
            maxBitrate = 12000;
            adptTermResolutionFlag = 0;
        }

        /**
         * Returns about 7% of pixels per second, kept between 2e6 and 1.6e7. For example,
         * 720*1280*60 = 55,296,000, times 0.07 gives 3,870,720. A 320x240 screen at 30 fps gives
         * 161,280, which is raised to 2,000,000.
         */
        private int getBitrateByResolution(int width, int height, int frameRate) {

            long product = (long) (width * height) * frameRate;
            double bitRate = product * 0.07;
            // clamp to the range [2e6, 1.6e7]
            if (bitRate > 1.6E07) {
                bitRate = 1.6E07;
            } else if (bitRate < 2E06) {
                bitRate = 2E06;
            }

            // The cast drops any fractional part.
            return (int) bitRate;
        }

        /**
         * A null cfg does nothing. Width and height are taken only together, when both are
         * positive, so a cfg of 1080x0 keeps 720x1280. The codec is taken when non-empty, and the
         * frame rate and each bitrate when positive.
         */
        public void assign(Screen cfg) {
            if (cfg == null) {
                return;
            }
            if (cfg.getCodecName() != null && !cfg.getCodecName().isEmpty()
                    ) {
                this.codecName = cfg.getCodecName();
            }

            if (cfg.getHeight() > 0 && cfg.getWidth() > 0) {
                this.height = cfg.getHeight();
                this.width = cfg.getWidth();
            }

            if (cfg.getFrameRate() > 0) {
                this.frameRate = cfg.getFrameRate();
            }

            if (cfg.getMaxBitrate() > 0) {
                this.maxBitrate = cfg.getMaxBitrate();
            }

            if (cfg.getMinBitrate() > 0) {
                this.minBitrate = cfg.getMinBitrate();
            }

            if (cfg.getStartBitrate() > 0) {
                this.startBitrate = cfg.getStartBitrate();
            }

            // Unlike the other fields, the flag is always copied, so a source holding 0 resets it.
            this.adptTermResolutionFlag = cfg.getAdptTermResolutionFlag();
        }

        public int getAdptTermResolutionFlag() {
            return adptTermResolutionFlag;
        }

        public String getCodecName() {
            return codecName;
        }

        public int getFrameRate() {
            return frameRate;
        }

        public int getHeight() {
            return height;
        }

        public int getMaxBitrate() {
            return maxBitrate;
        }

        public int getMinBitrate() {
            return minBitrate;
        }

        public int getStartBitrate() {
            return startBitrate;
        }

        public int getWidth() {
            return width;
        }

        /**
         * Runs the checks in order, and maxBitrate is never touched. A startBitrate below 2000 is
         * replaced with the resolution estimate, so 720x1280 at 60 fps gives 3870720. A minBitrate
         * below 2000 then becomes 7/12 of the start, so 3870720*7/12 = 2257920. If the result is
         * still below 2000, it becomes twice the start. For example, a start of 3000 gives 1750
         * first, then 6000. The defaults of 10000 and 8000 pass through unchanged.
         */
        public void makeSense() {
            if (startBitrate < H264_MIN_BITRATE) {
                startBitrate = getBitrateByResolution(width, height, frameRate);
            }

            if (minBitrate < H264_MIN_BITRATE) {
                minBitrate = startBitrate * 7 / 12;
            }

            if (minBitrate < H264_MIN_BITRATE) {
                minBitrate = startBitrate * 2 ;
            }

        }

        public void setAdptTermResolutionFlag(int adptTermResolutionFlag) {
            this.adptTermResolutionFlag = adptTermResolutionFlag;
        }

        public void setCodecName(String codecName) {
            this.codecName = codecName;
        }

        public void setFrameRate(int frameRate) {
            this.frameRate = frameRate;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setMaxBitrate(int maxBitrate) {
            this.maxBitrate = maxBitrate;
        }

        public void setMinBitrate(int minBitrate) {
            this.minBitrate = minBitrate;
        }

        public void setStartBitrate(int startBitrate) {
            this.startBitrate = startBitrate;
        }

        public void setWidth(int width) {
            this.width = width;
        }


        @Override
        public String toString() {
            return "{codecName:" + this.codecName + ", frameRate:" + this.frameRate
                    + ", width:"+this.width +", height:" + this.height
                    + ", startBitrate:" + this.startBitrate
                    + ", minBitrate:" + this.minBitrate+" maxBitrate:" + this.maxBitrate
                    + ", adptTermResolutionFlag:" + this.adptTermResolutionFlag+"}";
        }
    }

    /**
     * The no-arg constructor fills both fields with default objects, while the two-arg constructor
     * and the setters store whatever reference they are given, including null.
     */
    private Audio audio;
    private Screen screen;

    public MediaConfig() {
        audio = new Audio();
        screen = new Screen();
    }

    public MediaConfig(Audio audio, Screen screen) {
        this.audio = audio;
        this.screen = screen;
    }

    /**
     * This object's audio and screen must be non-null. A null audio or screen inside cfg is fine,
     * because the nested assign returns early on null.
     */
    public void assign(MediaConfig cfg) {
        if (cfg == null) {
            return;
        }
        audio.assign(cfg.getAudio());
        screen.assign(cfg.getScreen());
    }

    public Audio getAudio() {
        return audio;
    }


    public Screen getScreen() {
        return screen;
    }

    /**
     * Only the screen is adjusted, and audio settings are left exactly as they are.
     */
    public void makeSense() {
        this.screen.makeSense();
    }

    public void setAudio(Audio audio) {
        this.audio = audio;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
    }

    @Override
    public String toString() {
        return "{Audio:" + this.audio.toString() + ", screen:" + this.screen.toString()+"}";
    }

    /**
     * Bitrates below this are treated as unset by makeSense, for both the start and the min
     * bitrate.
     */
    public final static int H264_MIN_BITRATE = 2000;
    public final static int OPUS_AVERAGE_BITRATE =  64;
}
