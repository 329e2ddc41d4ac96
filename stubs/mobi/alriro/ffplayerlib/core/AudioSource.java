package mobi.alriro.ffplayerlib.core;

import android.media.MediaMetadataRetriever;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: an audio source (a music file
 * with its name and author). Plain stand-in for the library's decoder: the length is read with
 * Android's MediaMetadataRetriever.
 */
public class AudioSource {
    private String path;
    private String name;
    private String author;
    private long lengthInTime;

    /** Opens the music file and reads its length. */
    public void open(String path) {
        this.path = path;
        lengthInTime = 0;
        if (path == null) {
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration != null) {
                lengthInTime = Long.parseLong(duration.trim());
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    /** Length of the music file in ms, 0 if it could not be read. */
    public long getLengthInTime() {
        return lengthInTime;
    }

    /** Releases the source. */
    public void release() {
    }
}
