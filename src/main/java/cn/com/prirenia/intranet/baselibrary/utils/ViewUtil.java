/*
 * Starts short show and hide effects on a view and sets its final visibility in the same call. The
 * two roundLoad forms use an AnimatorSet to run a circular reveal together with a lift of
 * translationZ from 0 to 20, only on Lollipop and above. The fade and slide methods start a 200 ms
 * view animation and then at once set VISIBLE or GONE, so the view ends in the state the animation
 * moves toward. Slide offsets are multiples of the view's own width or height.
 */
package cn.com.prirenia.intranet.baselibrary.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * View动画相关
 */
public class ViewUtil {

    /**
     * 水波展开
     *
     * @param shadow 阴影
     */
    public static void roundLoad(View shadow) {
        // The reveal's centre is in the view's own coordinates: its middle.
        int cx = shadow.getWidth() / 2;
        int cy = shadow.getHeight() / 2;
        // Call after layout, because width and height are 0 before it and that makes the radius 0.
        // For a 400 by 300 view, the circle grows from (200,150) to radius 400, which is past the
        // 250 needed to reach a corner.
        int radius = Math.max(shadow.getWidth(), shadow.getHeight());

        AnimatorSet anim = new AnimatorSet();

        Animator zAnim = ObjectAnimator.ofFloat(shadow, "translationZ", 0, 20);
        zAnim.setDuration(75);
        zAnim.setInterpolator(new AccelerateInterpolator());

        // Below Lollipop nothing is animated and the view's visibility is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Animator clipAnim = ViewAnimationUtils.createCircularReveal(shadow,
                    cx, cy, 0, radius);
            clipAnim.setDuration(50);
            clipAnim.setInterpolator(new AccelerateInterpolator());
            // Both animators run at once: the reveal takes 50 ms and the lift takes 75 ms.
            anim.play(clipAnim).with(zAnim);
            // The view is made visible just before the start, so the clip, which begins at radius
            // 0, keeps it hidden until the circle grows.
            shadow.setVisibility(View.VISIBLE);
            anim.start();
        }
    }

    public static void roundLoad(View shadow, View btn) {
        // btn's left and right are in its parent's frame, so this x, used in shadow's frame,
        // matches btn's centre only when shadow starts at the same x. For left 100 and right 300,
        // cx is 200.
        int cx = (btn.getLeft() + btn.getRight()) / 2;
        // The reveal grows from the shadow's bottom edge (in its own coordinates), at the
        // horizontal centre of btn.
        int cy = shadow.getHeight();
        int radius = Math.max(shadow.getWidth(), shadow.getHeight());

        AnimatorSet anim = new AnimatorSet();

        Animator zAnim = ObjectAnimator.ofFloat(shadow, "translationZ", 0, 20);
        zAnim.setDuration(120);
        zAnim.setInterpolator(new AccelerateInterpolator());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Animator clipAnim = ViewAnimationUtils.createCircularReveal(shadow,
                    cx, cy, 0, radius);
            clipAnim.setDuration(80);
            clipAnim.setInterpolator(new AccelerateInterpolator());
            anim.play(clipAnim).with(zAnim);
            shadow.setVisibility(View.VISIBLE);
            anim.start();
        } else {
            // 缩放不支持
            shadow.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 渐显
     *
     * @param v 限时布局
     */
    public static void fadeIn(View v) {
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(200);
        // Alpha runs from 0 to 1 over 200 ms, and the view is marked VISIBLE in the same call, so
        // its final state does not wait for the animation.
        v.startAnimation(fadeIn);
        v.setVisibility(View.VISIBLE);
    }

    /**
     * 渐隐
     *
     * @param v 限时布局
     */
    public static void fadeOut(View v) {
        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(200);
        v.startAnimation(fadeOut);
        // GONE is set right after the start, so the layout drops the view at once rather than
        // after 200 ms.
        v.setVisibility(View.GONE);
    }


    public static void slideIn(View v) {
        //从自己的右边滑到自己的位置 显示
        TranslateAnimation translate_in = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        // RELATIVE_TO_SELF 1.0 means one full width of the view itself, so a 300 px wide view
        // starts 300 px to the right and ends at 0.
        translate_in.setDuration(200);
        v.startAnimation(translate_in);
        v.setVisibility(View.VISIBLE);
    }

    public static void slideOut(View v) {
        //从自己的位置 滑到自己的左边 隐藏
        TranslateAnimation translate_out = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        translate_out.setDuration(200);
        v.startAnimation(translate_out);
        v.setVisibility(View.GONE);
    }

    public static void slideInReverse(View v) {
        //从自己的位置 滑到自己的右边 隐藏
        TranslateAnimation translate_in_original = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        translate_in_original.setDuration(200);
        v.startAnimation(translate_in_original);
        v.setVisibility(View.GONE);
    }

    public static void slideOutReverse(View v) {
        //从自己的左边 滑到自己的位置 显示
        TranslateAnimation translate_out_original = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        translate_out_original.setDuration(200);
        v.startAnimation(translate_out_original);
        v.setVisibility(View.VISIBLE);
    }

    public static void tranDownIn(View v) {
        //从自己的上边 滑到自己的下边 显示
        TranslateAnimation translate_in = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        // The Y pair from -1.0 to 0 starts the view one own height above its place, for example 80
        // px up for an 80 px tall view.
        translate_in.setDuration(200);
        v.startAnimation(translate_in);
        v.setVisibility(View.VISIBLE);
    }

    public static void transUpOut(View v) {
        //从自己的下边 滑到自己的上边 隐藏
        TranslateAnimation translate_out = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
        translate_out.setDuration(200);
        v.startAnimation(translate_out);

        // As with the other hiding methods, the view is GONE as soon as this returns.
        v.setVisibility(View.GONE);
    }
}
