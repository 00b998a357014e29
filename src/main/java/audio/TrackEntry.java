package audio;

// 綁定 track id 與 MediaOptions
public final class TrackEntry {
    public final String trackId;
    public final MediaOptions target;
    public final int width;
    public final int height;
    /**
     * All fields are final, so changing a track's target or size means building a new entry.
     */
    public TrackEntry(String trackId, MediaOptions target, int width, int height) {
        this.trackId = trackId; this.target = target; this.width = width; this.height = height;
    }
}
