package app.dorvobex

import android.animation.Animator
import android.view.ViewGroup

/**
 * 动画监听器
 */
internal class BarAnimatorListener(
    private val bar: SandboxFloatingBar,
    private val marginStart: Int
) : Animator.AnimatorListener {

    /**
     * 动画结束后的操作
     */
    override fun onAnimationEnd(animator: Animator) {
        // 将悬浮条移到收起后的位置: once the slide has ended, so that the margin takes over from
        // the translation and the ball stays in sight
        val layoutParams = bar.layoutParams as ViewGroup.MarginLayoutParams
        // This listener is attached only to the collapse animation. marginStart is the collapse
        // offset: menu width minus its end padding.
        layoutParams.marginStart = -marginStart
        bar.layoutParams = layoutParams
        // 重置平移值
        bar.floatBall.translationX = 0f
        bar.menuList.translationX = 0f
        // The collapse is over: the ball may expand the bar again
        bar.state = SandboxFloatingBar.BarState.COLLAPSED
        // 执行挂起的操作, once: a later transition must not apply it again
        bar.pendingAction()
        bar.pendingAction = {}
    }

    override fun onAnimationStart(animator: Animator) { /* 空实现 */ }

    /**
     * Android also calls onAnimationEnd after a cancel, so pendingAction still runs.
     */
    override fun onAnimationCancel(animator: Animator) { /* 空实现 */ }

    override fun onAnimationRepeat(animator: Animator) { /* 空实现 */ }
}
