package com.syraro.android.views.guide.model;

/**
 * Extra settings a highlight may carry (HighLight.getTipPosition). The guide pages set none, so
 * a highlight returns null and the overlay draws it as it is.
 */
public class HighLightOptions {
}
