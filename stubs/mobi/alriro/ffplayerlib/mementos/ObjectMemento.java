package mobi.alriro.ffplayerlib.mementos;

import java.io.Serializable;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: the saved state of one object of
 * a project. Mementos are written to a draft's file with Java serialization, so a subclass keeps
 * only serializable fields (numbers, strings, enums, arrays, lists of those).
 */
public class ObjectMemento implements Serializable {
    private static final long serialVersionUID = 1L;
}
