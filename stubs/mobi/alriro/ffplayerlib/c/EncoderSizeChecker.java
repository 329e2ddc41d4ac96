package mobi.alriro.ffplayerlib.c;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: tells whether the video encoder
 * can make a picture of a size. It asks the device's H.264 encoders; without one (the plain
 * stand-in encoder) sizes with even sides up to {@link #MAX_SIDE} px are taken.
 */
public class EncoderSizeChecker {
    static final int MAX_SIDE = 1920;
    private MediaCodecInfo.VideoCapabilities[] capabilities;

    public EncoderSizeChecker() {
        try {
            MediaCodecInfo[] infos = new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();
            List<MediaCodecInfo.VideoCapabilities> list = new ArrayList<>();
            for (MediaCodecInfo info : infos) {
                if (!info.isEncoder()) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if (type.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_AVC)) {
                        MediaCodecInfo.VideoCapabilities caps = info.getCapabilitiesForType(type).getVideoCapabilities();
                        if (caps != null) {
                            list.add(caps);
                        }
                    }
                }
            }
            capabilities = list.toArray(new MediaCodecInfo.VideoCapabilities[0]);
        } catch (RuntimeException e) {
            capabilities = new MediaCodecInfo.VideoCapabilities[0];
        }
    }

    /** true when a video of width x height px can be encoded. */
    public boolean isSizeSupported(int width, int height) {
        if (capabilities == null) {
            return false;
        }
        if (capabilities.length == 0) {
            return width > 0 && height > 0 && width % 2 == 0 && height % 2 == 0
                    && width <= MAX_SIDE && height <= MAX_SIDE;
        }
        for (MediaCodecInfo.VideoCapabilities caps : capabilities) {
            if (caps.isSizeSupported(width, height)) {
                return true;
            }
        }
        return false;
    }

    /** Lets go of the encoders' information. */
    public void release() {
        capabilities = null;
    }
}
