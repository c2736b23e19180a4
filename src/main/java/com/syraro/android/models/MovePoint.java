/*
 * Mutable pair of double coordinates x and y.
 */
package com.syraro.android.models;

public class MovePoint {
    public double x;
    public double y;
    public MovePoint(double x,double y){
        this.x = x;
        this.y = y;
    }
}
