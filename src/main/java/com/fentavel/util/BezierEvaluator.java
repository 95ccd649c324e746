/*
 * Gives an animator points on a cubic Bézier curve from the animated start to the end, bent by two
 * control points that are fixed at construction.
 */
package com.fentavel.util;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * 仿贝塞尔曲线，根据属性数值变化模拟动画
 */
public class BezierEvaluator implements TypeEvaluator<PointF> {
    private PointF pointF1;
    private PointF pointF2;

    public BezierEvaluator(PointF pointF1, PointF pointF2) {
        this.pointF1 = pointF1;
        this.pointF2 = pointF2;
    }

    @Override
    public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
        float leftFraction = 1f - fraction;

        PointF point = new PointF();

        // The Bézier weights (1-f)³, 3(1-f)²f, 3(1-f)f² and f³ sum to 1. So f=0 returns the start
        // and f=1 the end, and f=0.5 weights the four points 0.125, 0.375, 0.375 and 0.125.
        point.x = leftFraction * leftFraction * leftFraction * (startValue.x)
                + 3 * leftFraction * leftFraction * fraction * (pointF1.x)
                + 3 * leftFraction * fraction * fraction * (pointF2.x)
                + fraction * fraction * fraction * (endValue.x);

        point.y = leftFraction * leftFraction * leftFraction * (startValue.y)
                + 3 * leftFraction * leftFraction * fraction * (pointF1.y)
                + 3 * leftFraction * fraction * fraction * (pointF2.y)
                + fraction * fraction * fraction * (endValue.y);

        return point;
    }
}
