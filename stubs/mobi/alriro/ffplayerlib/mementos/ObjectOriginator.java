package mobi.alriro.ffplayerlib.mementos;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: an object of a project that can
 * save its state in a memento and take it back. A project memento keeps the originator's class name
 * with its memento and makes it again through its (Context) or no-argument constructor.
 */
public interface ObjectOriginator {
    ObjectMemento createMemento();

    void restoreFromMemento(ObjectMemento memento);

    /** A mark telling this originator's mementos apart. */
    long getOriginatorMark();
}
