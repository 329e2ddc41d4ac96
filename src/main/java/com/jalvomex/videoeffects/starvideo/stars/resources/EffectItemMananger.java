/*
 * Abstract WBManager with no members of its own, letting a group entry hold any per-group item
 * manager.
 */
package com.jalvomex.videoeffects.starvideo.stars.resources;

import mobi.alriro.lib.resource.manager.WBManager;

public abstract class EffectItemMananger implements WBManager {
}
