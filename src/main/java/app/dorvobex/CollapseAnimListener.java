/*
 * Runs when an earlier animation on the floating bar ends: it marks the bar COLLAPSED, sets
 * scopeStarted, then builds and starts a second animation. After a one-second delay, that
 * animation fades the menu out over 1000 ms. In parallel it slides an offset value and then fades
 * the ball view in. The new set gets a BarAnimatorListener with the same offset and is stored on
 * the bar.
 */
package app.dorvobex;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import kotlin.jvm.internal.Intrinsics;

/**
 * Used to animate toolbar collapsing
 *
 */
public final class CollapseAnimListener
        implements Animator.AnimatorListener {

    public final SandboxFloatingBar bar;
    public final int offset;

    @Override
    public void onAnimationStart(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
        bar.state = SandboxFloatingBar.BarState.COLLAPSED;
        bar.scopeStarted = true;
        AnimatorSet set = new AnimatorSet();
        // The extra slide distance is half the ball's width minus its start padding; a 120 px ball
        // with 12 px padding gives 60 - 12 = 48.
        int distance = bar.floatBall.getWidth() / 2 - bar.floatBall.getPaddingStart();
        Animator[] animators = new Animator[2];

        // fade out the menu
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(bar.binding.menuView,
                "alpha", 1.0F, 0.0F);
        fadeOut.setDuration(1000L);
        fadeOut.setInterpolator(new LinearInterpolator());
        animators[0] = fadeOut;


        // slide the ball, then fade in the ball view
        AnimatorSet sequence = new AnimatorSet();
        Animator[] sequenceAnimators = new Animator[2];
        // offset
        int start = -offset;

        // Values run from -offset down by distance; offset 20 and distance 48 give -20 to -68 over
        // 600 ms, each step going to BarOffsetUpdateListener.
        ValueAnimator slide = ValueAnimator.ofInt(start, start - distance);
        slide.addUpdateListener(new BarOffsetUpdateListener(bar));
        slide.setDuration(600L);
        sequenceAnimators[0] = slide;

        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(bar.binding.ballView,
                "alpha", 0.0F, 0.4F);
        fadeIn.setDuration(400L);
        fadeIn.setInterpolator(new LinearInterpolator());
        sequenceAnimators[1] = fadeIn;

        // The fade-in waits for the slide, so this branch lasts 600 + 400 = 1000 ms, the same as
        // the menu fade.
        sequence.playSequentially(sequenceAnimators);
        animators[1] = sequence;

        set.playTogether(animators);
        // The delay applies to the whole set, so nothing moves for the first second.
        set.setStartDelay(1000L);
        set.addListener(new BarAnimatorListener(bar, offset));
        set.start();

        // Stored only after start(), as the bar's current animator set.
        bar.animatorSet = set;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    public CollapseAnimListener(SandboxFloatingBar bar, int offset) {
        this.bar = bar;
        this.offset = offset;
    }
}
