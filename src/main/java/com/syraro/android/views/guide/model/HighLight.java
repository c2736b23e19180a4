/*
 * Describes a guide highlight: its area within a container view, optional tip placement, shape,
 * corner radius and color.
 */
package com.syraro.android.views.guide.model;

import android.graphics.RectF;
import android.view.View;

import androidx.annotation.Nullable;

public interface HighLight {

    RectF getHighlightRect(View container);

    @Nullable
    HighLightOptions getTipPosition();

    float getCornerRadius();

    Shape getShape();

    int getColor();

    enum Shape{
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }

}
