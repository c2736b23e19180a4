// Stand-in for AndroidAutoSize's CustomAdapt (me.jessyan.autosize.internal), not served by any
// registry here: an activity's own design size choice.
package me.jessyan.autosize.internal;

public interface CustomAdapt {

    boolean isBaseOnWidth();

    float getSizeInDp();
}
