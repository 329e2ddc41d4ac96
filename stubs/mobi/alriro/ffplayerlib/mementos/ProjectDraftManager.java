package mobi.alriro.ffplayerlib.mementos;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.alriro.ffplayerlib.player.FFPlayerContext;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: the drafts saved on the device,
 * each a folder under the app's "drafts" folder (in its external files folder, or its inner files
 * folder when there is no external storage), newest first.
 */
public class ProjectDraftManager {
    private static ProjectDraftManager instance;

    private final List<ProjectDraft> drafts = new ArrayList<>();

    private ProjectDraftManager() {
    }

    public static synchronized ProjectDraftManager getInstance() {
        if (instance == null) {
            instance = new ProjectDraftManager();
        }
        return instance;
    }

    /** The folder holding the drafts' folders. */
    public static File getDraftsFolder() {
        Context context = FFPlayerContext.context;
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return new File(dir, "drafts");
    }

    /** Reads the list of drafts again from the device. */
    public synchronized void searchNativeDrafts() {
        drafts.clear();
        File[] folders = getDraftsFolder().listFiles();
        if (folders == null) {
            return;
        }
        for (File folder : folders) {
            if (folder.isDirectory()) {
                drafts.add(ProjectDraft.load(folder));
            }
        }
        Collections.sort(drafts, (d1, d2) -> Long.compare(d2.getSaveTime(), d1.getSaveTime()));
    }

    public synchronized int getCount() {
        return drafts.size();
    }

    public synchronized ProjectDraft getDraft(int index) {
        return drafts.get(index);
    }

    /** Takes a draft off the list (its files are deleted by the draft itself). */
    public synchronized void delProjectDraft(ProjectDraft draft) {
        drafts.remove(draft);
    }
}
