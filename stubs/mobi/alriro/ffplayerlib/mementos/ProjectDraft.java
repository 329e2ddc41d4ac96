package mobi.alriro.ffplayerlib.mementos;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: a saved draft of a project. It is
 * a folder under {@link ProjectDraftManager#getDraftsFolder()} holding the latest memento in a file
 * (written whole to a temporary file, then renamed over the old one). A draft whose file can't be
 * read is damaged.
 */
public class ProjectDraft {
    static final String DRAFT_FILE = "draft.dat";

    private final File folder;
    private final List<ProjectMemento> mementos = new ArrayList<>();
    private boolean damaged;

    private ProjectDraft(File folder) {
        this.folder = folder;
    }

    /** A new draft in a folder of its own; nothing is written until a memento is pushed. */
    public static synchronized ProjectDraft CreateNewDraft() {
        File root = ProjectDraftManager.getDraftsFolder();
        long name = System.currentTimeMillis();
        File folder = new File(root, String.valueOf(name));
        while (folder.exists()) {
            name++;
            folder = new File(root, String.valueOf(name));
        }
        return new ProjectDraft(folder);
    }

    /** The draft saved in a folder; damaged if its file is missing or unreadable. */
    static ProjectDraft load(File folder) {
        ProjectDraft draft = new ProjectDraft(folder);
        File file = new File(folder, DRAFT_FILE);
        try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            Object object = in.readObject();
            if (object instanceof ProjectMemento) {
                draft.mementos.add((ProjectMemento) object);
            } else {
                draft.damaged = true;
            }
        } catch (IOException | ClassNotFoundException | RuntimeException e) {
            draft.damaged = true;
        }
        return draft;
    }

    /** Makes a memento the draft's current state and writes it to the device. */
    public synchronized void pushMemento(ProjectMemento memento) {
        if (memento == null) {
            return;
        }
        mementos.add(memento);
        damaged = false;
        save(memento);
    }

    private void save(ProjectMemento memento) {
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return;
        }
        File temp = new File(folder, DRAFT_FILE + ".tmp");
        try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(temp)))) {
            out.writeObject(memento);
        } catch (IOException e) {
            e.printStackTrace();
            temp.delete();
            return;
        }
        if (!temp.renameTo(new File(folder, DRAFT_FILE))) {
            temp.delete();
        }
    }

    /** Number of mementos held. */
    public synchronized int getDraftCount() {
        return mementos.size();
    }

    /** The latest memento, null if there is none. */
    public synchronized ProjectMemento getNowMemento() {
        if (mementos.isEmpty()) {
            return null;
        }
        return mementos.get(mementos.size() - 1);
    }

    /** true when the draft's file could not be read. */
    public boolean checkDamage() {
        return damaged;
    }

    /** The project's length in ms, 0 for a damaged or empty draft. */
    public long getTime() {
        ProjectMemento memento = getNowMemento();
        return memento == null ? 0 : memento.getTotalTime();
    }

    /** When the draft was last written, ms since 1970 (0 if never). */
    public long getSaveTime() {
        File file = new File(folder, DRAFT_FILE);
        return file.exists() ? file.lastModified() : folder.lastModified();
    }

    public File getFolder() {
        return folder;
    }

    /** Deletes the draft's files and folder. */
    public synchronized void delProjectDraft() {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        folder.delete();
    }
}
