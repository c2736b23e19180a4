// Stand-in for OkGo's transfer progress (com.lzy.okgo.model.Progress), not served by any registry
// here.
package com.lzy.okgo.model;

/**
 * Only fraction exists here; OkGo's Progress also tracks sizes and speed.
 */
public class Progress {

    /** Share done, 0 to 1. */
    public float fraction;
}
