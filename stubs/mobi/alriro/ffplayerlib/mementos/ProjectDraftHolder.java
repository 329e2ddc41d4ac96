package mobi.alriro.ffplayerlib.mementos;

import mobi.alriro.ffplayerlib.core.VideoProject;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: holds the draft of the project
 * being edited and saves the project into it.
 */
public class ProjectDraftHolder {
    private static ProjectDraft projectDraft;

    /** Hears that a project was saved into its draft. */
    public interface SaveListener {
        void onSaved(ProjectDraft draft);
    }

    public static synchronized void SetProjectDraft(ProjectDraft draft) {
        projectDraft = draft;
    }

    public static synchronized ProjectDraft GetProjectDraft() {
        return projectDraft;
    }

    /**
     * Saves the project's state as the held draft's current memento, on the device (a new draft is
     * made when none is held). Nothing happens without a project.
     */
    public static void SaveMementosToDraft(VideoProject project, SaveListener listener) {
        if (project == null) {
            return;
        }
        ProjectMemento memento;
        synchronized (project) {
            memento = project.createMemento();
        }
        ProjectDraft draft;
        synchronized (ProjectDraftHolder.class) {
            if (projectDraft == null) {
                projectDraft = ProjectDraft.CreateNewDraft();
            }
            draft = projectDraft;
        }
        draft.pushMemento(memento);
        if (listener != null) {
            listener.onSaved(draft);
        }
    }
}
