/*
 * Holds one DraftsAdapter reference, assigned once in the constructor and final.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets.adapters;

class DraftsAdapterRef{
    final DraftsAdapter draftsAdapter;
    DraftsAdapterRef(DraftsAdapter draftsAdapter){
        this.draftsAdapter=draftsAdapter;
    }
}
