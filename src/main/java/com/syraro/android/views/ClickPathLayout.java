/*
 * Invisible touch target that splits a 375 by 540 design-mm area into five polygon regions and
 * reports which one was tapped as a layout id through RegionClickListener. The constructor
 * converts every coordinate once with AutoSize and turns each Path into a Region clipped to the
 * full design rectangle. onTouchEvent tests a press against the regions in a fixed order. The
 * regions follow the design size, not the view's measured size, and presses closer than 300 ms to
 * the last accepted one are swallowed.
 */
package com.syraro.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syraro.android.R;
import com.syraro.android.utils.DebugLog;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class ClickPathLayout extends View {

    /**
     * Pixel values of the design-mm sizes, set once in the constructor; the paths share several of
     * them as common corners.
     */
    int viewWidth, viewHeight, stepWidth, topLeftX, blePointY, bottomY, margin;
    Context context;
    Path topPath, centerPath, leftPath, rightPath;
    Path blePath;
    /**
     * Hit-test areas matching the paths of the same name; each covers only the part of its path
     * that lies inside the design rectangle.
     */
    Region topRegion, centerRegion, bleRegion, leftRegion, rightRegion;

    public ClickPathLayout(@NonNull Context context) {
        this(context, null);
    }

    public ClickPathLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickPathLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ClickPathLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        this.context = context;

        viewWidth = AutoSizeUtils.mm2px(context, 375);
        viewHeight = AutoSizeUtils.mm2px(context, 540);
        stepWidth = AutoSizeUtils.mm2px(context, 100);
        topLeftX = AutoSizeUtils.mm2px(context, 225);
        blePointY = AutoSizeUtils.mm2px(context, 150);
        bottomY = AutoSizeUtils.mm2px(context, 200);
        margin = AutoSizeUtils.mm2px(context, 25);
        AutoSizeUtils.mm2px(context, 255);

        //创建根节点区域
        Region parentRegion = new Region(0, 0, viewWidth, viewHeight);

        //菜单栏区域
        topPath = new Path();
        // Top region corners in design mm: (225,0), (375,0), (375,200), (325,200) and (225,95), a
        // band along the top right.
        topPath.moveTo(topLeftX, 0);
        topPath.lineTo(viewWidth, 0);
        topPath.lineTo(viewWidth, bottomY);
        topPath.lineTo(topLeftX + stepWidth, bottomY);
        topPath.lineTo(topLeftX, AutoSizeUtils.mm2px(context, 95));
        topPath.close();
        // setPath with the full rectangle as the clip turns the outline into a filled area limited
        // to the view bounds.
        topRegion = new Region(0, 0, viewWidth, viewHeight);
        topRegion.setPath(topPath, topRegion);

        //蓝牙区域
        blePath = getBlePath();
        bleRegion = new Region(0, 0, viewWidth, viewHeight);
        bleRegion.setPath(blePath, bleRegion);

        //中部区域
        centerPath = new Path();
        // Diamond through (25,405), the midline at 295, (350,405) and the midline at the bottom
        // edge; the midline x is half the pixel width, rounded down.
        centerPath.moveTo(margin, AutoSizeUtils.mm2px(context, 405));
        centerPath.lineTo(viewWidth/2, AutoSizeUtils.mm2px(context, 295));
        centerPath.lineTo(viewWidth - margin, AutoSizeUtils.mm2px(context, 405));
        centerPath.lineTo(viewWidth/2, viewHeight);
        centerPath.close();
        centerRegion = new Region(0, 0, viewWidth, viewHeight);
        centerRegion.setPath(centerPath, centerRegion);

        //左栏区域
        leftPath = new Path();
        // Four-sided area from the left edge at 255 mm, through (100,205) and the midline at 290,
        // back to the left edge at 405.
        leftPath.moveTo(0, AutoSizeUtils.mm2px(context, 255));
        leftPath.lineTo(stepWidth, AutoSizeUtils.mm2px(context, 205));
        leftPath.lineTo(viewWidth/2, AutoSizeUtils.mm2px(context, 290));
        leftPath.lineTo(0, AutoSizeUtils.mm2px(context, 405));
        leftPath.close();
        leftRegion = new Region(0, 0, viewWidth, viewHeight);
        leftRegion.setPath(leftPath, leftRegion);

        //右栏区域
        rightPath = new Path();
        // Starts at the same midline point, at 290 mm, where leftPath has a corner, so the left
        // and right areas meet there.
        rightPath.moveTo(viewWidth/2, AutoSizeUtils.mm2px(context, 290));
        rightPath.lineTo(AutoSizeUtils.mm2px(context, 245), AutoSizeUtils.mm2px(context, 250));
        rightPath.lineTo(AutoSizeUtils.mm2px(context, 245), AutoSizeUtils.mm2px(context, 215));
        rightPath.lineTo(AutoSizeUtils.mm2px(context, 275), AutoSizeUtils.mm2px(context, 190));
        rightPath.lineTo(AutoSizeUtils.mm2px(context, 305), AutoSizeUtils.mm2px(context, 190));
        rightPath.lineTo(AutoSizeUtils.mm2px(context, 375), AutoSizeUtils.mm2px(context, 290));
        rightPath.lineTo(AutoSizeUtils.mm2px(context, 265), AutoSizeUtils.mm2px(context, 354));
        rightPath.close();
        rightRegion = new Region(0, 0, viewWidth, viewHeight);
        rightRegion.setPath(rightPath, rightRegion);
    }

    /**
     * Rebuilds the ble outline, stores it in blePath and returns it; its corners near 245, 275 and
     * 305 mm lie close to rightPath's corners, so the two areas border each other.
     */
    public Path getBlePath() {
        blePath = new Path();
        blePath.moveTo(AutoSizeUtils.mm2px(context, 35), blePointY);
        blePath.lineTo(AutoSizeUtils.mm2px(context, 177), AutoSizeUtils.mm2px(context, 45));
        blePath.lineTo(AutoSizeUtils.mm2px(context, 325), bottomY);
        blePath.lineTo(AutoSizeUtils.mm2px(context, 305), AutoSizeUtils.mm2px(context, 189));
        blePath.lineTo(AutoSizeUtils.mm2px(context, 275), AutoSizeUtils.mm2px(context, 189));
        blePath.lineTo(AutoSizeUtils.mm2px(context, 245), AutoSizeUtils.mm2px(context, 215));
        blePath.lineTo(AutoSizeUtils.mm2px(context, 242), AutoSizeUtils.mm2px(context, 250));
        blePath.lineTo(viewWidth /2, AutoSizeUtils.mm2px(context, 275));
        blePath.close();

        return blePath;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    long lastClickTime;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A press within 300 ms of the last accepted one is consumed without hit-testing,
                // and lastClickTime changes only on accepted presses. Example: after a press
                // accepted at 1000 ms, one at 1200 is ignored and one at 1350 is accepted, because
                // 350 is not below 300.
                if (System.currentTimeMillis() - lastClickTime < 300L)
                    return true;
                else lastClickTime = System.currentTimeMillis();

                int x = (int) event.getX();
                int y = (int) event.getY();
                // Regions are tested in the order top, center, ble, right, left, and the first
                // match wins, so a point inside two overlapping regions goes to the earlier one.
                if (topRegion.contains(x, y)) {
                    // setRegionClickListener must be called before the first tap, because the
                    // listener is not null-checked.
                    clickListener.onRegionClick(R.id.laShop);
                    return true;
                }
                if (centerRegion.contains(x, y)) {
                    clickListener.onRegionClick(R.id.laStart);
                    return true;
                }
                if (bleRegion.contains(x, y)) {
                    clickListener.onRegionClick(R.id.laBlueTool);
                    return true;
                }
                if (rightRegion.contains(x, y)) {
                    clickListener.onRegionClick(R.id.laMy);
                    return true;
                }
                if (leftRegion.contains(x, y)) {
                    clickListener.onRegionClick(R.id.laInvitation);
                    return true;
                }
                // Presses outside every region are only logged with their coordinates, and are
                // still consumed.
                DebugLog.log("点击位置 x: " + x + " y:" + y);
                return true;
            case MotionEvent.ACTION_MOVE:
                return true;
            case MotionEvent.ACTION_UP:
                return true;
        }
        // Every action is consumed, so this view keeps receiving the whole gesture and views
        // behind it do not get these touches.
        return true;
    }

    RegionClickListener clickListener;
    public interface RegionClickListener {

        /**
         * Receives one of five layout ids: laShop, laStart, laBlueTool, laMy or laInvitation.
         */
        void onRegionClick(int type);
    }

    public void setRegionClickListener(RegionClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
