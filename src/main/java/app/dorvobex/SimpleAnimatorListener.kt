/*
 * Lets an implementer override only the one animator event it needs, since the other three
 * callbacks are already empty.
 */
package app.dorvobex

import android.animation.Animator

/**
 * Animator.AnimatorListener whose callbacks do nothing unless overridden.
 */
interface SimpleAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
