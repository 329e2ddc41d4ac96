/*
 * Empty class with no members, carrying no data or behavior.
 */
package com.jalvomex.videoeffects.starvideo.stars;

public class DataBindingInfo {
}
