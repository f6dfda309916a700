package app.bridge;

/**
 * One run of a speech queue: its text, BCP-47 language tag, preferred voice name and the piece
 * (group) it belongs to. next/previous move between groups.
 */
public final class VideoEncoderSession {
    public final String text;
    public final String language;
    public final String voiceName;
    public final int group;

    public VideoEncoderSession(String text, String language, String voiceName, int group) {
        this.text = text;
        this.language = language;
        this.voiceName = voiceName;
        this.group = group;
    }
}
