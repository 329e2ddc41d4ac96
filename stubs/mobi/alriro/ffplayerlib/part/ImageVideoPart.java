package mobi.alriro.ffplayerlib.part;

import mobi.alriro.ffplayerlib.core.ImageVideoSource;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: a photo shown for a time. Its
 * animation builder gives it a slow zoom over its length ({@link #getAnimScale(int)}), rebuilt when
 * the length changes.
 */
public class ImageVideoPart extends VideoPart {
    /** Zoom gained per second of the part, up to {@link #MAX_ANIM_SCALE}. */
    private static final float ANIM_SCALE_PER_SECOND = 0.02f;
    private static final float MAX_ANIM_SCALE = 1.1f;

    private boolean useAnimators = true;
    private float animEndScale = 1f;

    public ImageVideoPart(ImageVideoSource photoSource, long lengthInTime) {
        super(photoSource, 0, (int) Math.round(lengthInTime / photoSource.getFrameWaitTime()));
        videoAnimBuilder = createVideoAnimBuilder();
        videoAnimBuilder.builder(this);
    }

    @Override
    protected VideoAnimBuilder createVideoAnimBuilder() {
        return part -> {
            if (part instanceof ImageVideoPart) {
                ImageVideoPart image = (ImageVideoPart) part;
                float seconds = (float) (image.getLengthInTime() / 1000d);
                image.animEndScale = Math.min(MAX_ANIM_SCALE, 1f + seconds * ANIM_SCALE_PER_SECOND);
            }
        };
    }

    public boolean isUseAnimators() {
        return useAnimators;
    }

    public void setUseAnimators(boolean useAnimators) {
        this.useAnimators = useAnimators;
    }

    /** Scale of the photo at a frame number within the part: 1 at the start, growing to the end. */
    public float getAnimScale(int partFrameNumber) {
        int length = getFrameLength();
        if (!useAnimators || length <= 1) {
            return 1f;
        }
        float progress = Math.max(0f, Math.min(1f, partFrameNumber / (float) (length - 1)));
        return 1f + (animEndScale - 1f) * progress;
    }
}
