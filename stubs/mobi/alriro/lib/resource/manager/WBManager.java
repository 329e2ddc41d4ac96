package mobi.alriro.lib.resource.manager;

import mobi.alriro.lib.resource.WBRes;

/**
 * Stand-in for the maker's library catalogue interface, written from its implementers: a list of
 * resources looked up by position or by name.
 */
public interface WBManager {
    int getCount();

    boolean isRes(String name);

    WBRes getRes(int index);

    WBRes getRes(String name);
}
