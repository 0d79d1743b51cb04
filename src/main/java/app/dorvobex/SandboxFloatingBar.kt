/*
 * A FrameLayout that shows a floating ball beside a menu RecyclerView and animates between an
 * expanded bar and a collapsed state pushed mostly past the start edge by a negative margin.
 * Callers drive it through applyState, setData and dismiss. applyState holds SETTLING while a 300
 * ms AnimatorSet plays and drops new requests until that set's end listener writes the final
 * state. Menu updates that arrive mid-animation wait in pendingAction, which each end listener
 * runs once and then clears. On attach the bar hides until a posted layout step places it
 * according to the companion's shared defaultState, and a coroutine collapses it three seconds
 * later; detaching cancels the animation and that coroutine's scope.
 */
package app.dorvobex

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.R
import e.e.c.window.views.FloatingBarViews
import e.e.c.j.FloatingBarMenu
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The state parameter defaults to the companion's defaultState, so a new bar starts in whatever
 * state the last applyState call set on any bar in the process.
 */
class SandboxFloatingBar
/**
 * Generates the Java-visible constructor overloads, including the (Context, AttributeSet) one that
 * layout inflation calls.
 */
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
    state: BarState = defaultState,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), Dismissible {

    // Recreated on every attach and cancelled on detach, so it is only usable between
    // onAttachedToWindow and onDetachedFromWindow.
    private lateinit var scope: CoroutineScope

    private var scopeStarted = false

    // The delayed auto-collapse from onAttachedToWindow; cancelled when a collapse starts or an
    // expansion finishes, so the timer cannot fire afterwards.
    private var job: Job? = null

    private lateinit var binding: FloatingBarViews

    private lateinit var adapter: DorvoBexAdapter

    // The latest transition; setData checks isRunning on it to decide whether to defer, and both a
    // new transition and detaching cancel it.
    private var animatorSet: AnimatorSet? = null

    /**
     * 定义一个悬浮条的状态枚举
     *
     *
     */
    enum class BarState {
        /**
         * 呈现展开的状态
         *
         *
         */
        EXPANDED,

        /**
         * 收起的状态
         *
         *
         */
        COLLAPSED,

        /**
         * 动画过渡中的状态
         *
         *
         */
        SETTLING,
    }

    /**
     * Told by the sandbox engine, through FloatingMenuCallback, before a sandboxed app binds its
     * application.
     */
    interface BindListener {
        /**
         * Either name may be null, so implementations must handle both being absent.
         */
        fun onBindApplication(context: Context, packageName: String?, processName: String?)
    }

    /**
     * 悬浮条的状态,定义为枚举类  EXPANDED(展开), COLLAPSED(收起),SETTLING(动画过渡中)
     */
    @JvmField
    internal var state: BarState = state

    /**
     * 动画结束后执行的挂起操作
     */
    internal lateinit var pendingAction: () -> Unit

    /**
     * 菜单
     */
    internal lateinit var menuList: RecyclerView

    /**
     * 悬浮球
     */
    internal lateinit var floatBall: FrameLayout

    // The layout is inflated with this as parent but attachToRoot false, so the inflated root
    // itself is returned and added by hand; bindViews then casts that root to FrameLayout.
    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.sandbox_float_layout_floating_bar, this, false)
        addView(contentView)
        bindViews(contentView)
    }

    /**
     * 悬浮条的状态更新
     *
     * @param newState
     */
    fun applyState(newState: BarState) {
        val old = state
        // No transition may start while one is settling, and SETTLING cannot be requested from
        // outside; such calls are dropped, not queued.
        if (old == BarState.SETTLING || newState == BarState.SETTLING) {
            return
        }
        // Repeating the current state does nothing, so dismiss on an already collapsed bar is a
        // no-op.
        if (newState == old) {
            return
        }
        // 更新状态
        defaultState = newState
        // 根据新状态显示和隐藏不同的图标
        when (newState) {
            BarState.EXPANDED -> {
                animatorSet?.cancel()
                // Marks the bar busy, so applyState ignores further calls until the end listener
                // below sets EXPANDED.
                state = BarState.SETTLING
                // The collapsed bar is held back by its start margin; from here the translations
                // below hold it back instead
                layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply { marginStart = 0 }
                // 偏移量
                val offset = menuList.width - menuList.paddingEnd

                val animatorSet = AnimatorSet().apply {
                    // The ball starts from the collapsed position; e.g. menu width 600 and
                    // paddingEnd 40 give offset 560, and a 120 px ball with paddingStart 10 starts
                    // at -(560 + 60 - 10) = -610, the same margin showAfterLayout uses for a bar
                    // that starts collapsed.
                    playTogether(
                        ObjectAnimator.ofFloat(floatBall, "translationX",
                            -(offset + floatBall.width / 2 - floatBall.paddingStart).toFloat(), 0f),
                        ObjectAnimator.ofFloat(floatBall, "translationY",
                            -resources.getDimension(R.dimen.dp7), 0f),
                        ObjectAnimator.ofFloat(binding.collapsedIcon, "alpha", 0.4f, 0f),
                        ObjectAnimator.ofFloat(binding.inBarIcon, "alpha", 0f, 1f),
                        // The collapse showed this icon; fades it out from wherever it stands
                        ObjectAnimator.ofFloat(binding.sideActiveIcon, "alpha", 0f),
                        ObjectAnimator.ofFloat(menuList, "translationX", -offset.toFloat(), 0f),
                        ObjectAnimator.ofFloat(menuList, "alpha", 0f, 1f),
                        ObjectAnimator.ofFloat(menuList, "scaleX", 0.8f, 1f),
                        ObjectAnimator.ofFloat(menuList, "scaleY", 0.8f, 1f)
                    )
                    // Same duration as the collapse, so either transition blocks applyState for
                    // 300 ms.
                    duration = 300
                    addListener(object : SimpleAnimatorListener {
                        // Animator.cancel also calls onAnimationEnd, so a cancelled expansion, for
                        // example on detach, still ends in EXPANDED with pendingAction applied.
                        override fun onAnimationEnd(animation: Animator) {
                            // 重置平移值
                            floatBall.translationX = 0f
                            // The animators already end at 0; resetting here also covers an
                            // expansion cancelled midway.
                            menuList.translationX = 0f
                            // 更新状态
                            state = BarState.EXPANDED
                            // Stops the three-second auto-collapse, so a bar that has just
                            // expanded is not collapsed by the timer started on attach.
                            job?.cancel()
                            // Applies a data update deferred during the transition, once
                            pendingAction()
                            pendingAction = {}
                        }
                    })
                }
                // Stored after start, so setData sees isRunning true and defers updates until this
                // set's end listener runs.
                animatorSet.start()
                this.animatorSet = animatorSet
            }
            BarState.COLLAPSED -> {
                // Cancelled first, so the timer cannot ask for a second collapse after this one.
                job?.cancel()
                animatorSet?.cancel()
                // 更新状态
                state = BarState.SETTLING
                // 偏移量
                val offset = menuList.width - menuList.paddingEnd
                // 播放动画
                val animatorSet = AnimatorSet().apply {
                    // Ball and menu slide through one ValueAnimator instead of two
                    // ObjectAnimators, so both translations receive the same value on each frame,
                    // from 0 to -offset.
                    playTogether(
                        ObjectAnimator.ofFloat(floatBall, "translationY", 0f,
                            -resources.getDimension(R.dimen.dp7)),
                        ValueAnimator.ofFloat(0f, -offset.toFloat()).apply {
                            addUpdateListener {
                                syncTranslationX(this@SandboxFloatingBar, it)
                            }
                        },
                        ObjectAnimator.ofFloat(binding.inBarIcon, "alpha", 1f, 0f),
                        ObjectAnimator.ofFloat(binding.sideActiveIcon, "alpha", 0f, 1f),
                        ObjectAnimator.ofFloat(menuList, "alpha", 1f, 0f),
                        ObjectAnimator.ofFloat(menuList, "scaleX", 1f, 0.8f),
                        ObjectAnimator.ofFloat(menuList, "scaleY", 1f, 0.8f)
                    )
                    // offset is passed on, so the margin the listener sets equals this animation's
                    // final translation (e.g. -560 px either way) and swapping one for the other
                    // shows no jump.
                    duration = 300
                    // When it ends: moves the bar by marginStart, sets COLLAPSED and runs
                    // pendingAction.
                    addListener(BarAnimatorListener(this@SandboxFloatingBar, offset))
                }
                animatorSet.start()
                this.animatorSet = animatorSet
            }
            // SETTLING requests already returned at the top; this branch only completes the when.
            BarState.SETTLING -> Unit
        }
    }

    /**
     * 设置菜单数据
     *
     * @param list
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<FloatingBarMenu>) {
        // While animating, the update is deferred to pendingAction, and a later call replaces an
        // earlier deferred one. The running transition's listener invokes it once, when it ends.
        if (animatorSet?.isRunning == true) {
            // 如果当前正在执行动画，则暂存本次更新
            pendingAction = {
                adapter.items = list
                adapter.notifyDataSetChanged()
            }
        } else {
            // 更新 item
            adapter.items = list
            adapter.notifyDataSetChanged()
        }
    }

    // Dismissing collapses the bar rather than removing it, and goes through applyState, so it is
    // dropped while a transition is settling.
    override fun dismiss() {
        applyState(BarState.COLLAPSED)
    }

    private fun bindViews(contentView: View) {
        // Each lookup fails at once through nullPointer, naming the missing id, so no null ever
        // reaches the lateinit fields.
        val floatBall = contentView.findViewById<FrameLayout>(R.id.sandbox_float_ball) ?: nullPointer(
            contentView,
            R.id.sandbox_float_ball
        )
        val collapsedIcon = contentView.findViewById<AppCompatImageView>(R.id.sandbox_float_ball_img_collapsed) ?: nullPointer(
            contentView,
            R.id.sandbox_float_ball_img_collapsed
        )
        val inBarIcon = contentView.findViewById<AppCompatImageView>(R.id.sandbox_float_ball_img_in_bar) ?: nullPointer(
            contentView,
            R.id.sandbox_float_ball_img_in_bar
        )
        val sideActiveIcon = contentView.findViewById<AppCompatImageView>(R.id.sandbox_float_ball_img_side_active) ?: nullPointer(
            contentView,
            R.id.sandbox_float_ball_img_side_active
        )
        val list = contentView.findViewById<RecyclerView>(R.id.sandbox_float_list_menu) ?: nullPointer(
            contentView,
            R.id.sandbox_float_list_menu
        )
        // 将所有的 view 绑定到一个 binding 对象上
        binding = FloatingBarViews(
            contentView as FrameLayout,
            floatBall,
            collapsedIcon,
            inBarIcon,
            sideActiveIcon,
            list
        )
        // 初始化适配器
        adapter = DorvoBexAdapter()
        // 初始化挂起的操作
        pendingAction = {}
        // 成员状态用于对外使用
        menuList = binding.menuList
        // this. separates the field from the local floatBall found above.
        this.floatBall = binding.floatBall
        // 设置列表适配器
        menuList.adapter = adapter
        // 给浮动球添加点击监听事件
        binding.floatBall.setOnClickListener(ToggleClickListener(this))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 初始化协程的作用域对象
        scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        if (!scopeStarted) {
            // Launches the timer only when no earlier job is still active.
            if (job?.isActive != true) {
                job = scope.launch {
                    // 延迟一段时间后将悬浮条切换到收缩状态
                    delay(3000)
                    // Runs on Dispatchers.Main, so the views are touched on the UI thread; if the
                    // bar is settling at that moment the request is dropped.
                    this@SandboxFloatingBar.applyState(BarState.COLLAPSED)
                }
            }
        }
        // 先将可见性设置为不可见，防止闪烁
        visibility = View.INVISIBLE
        // 布局完成后再显示悬浮条
        post { showAfterLayout(this) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling fires the set's end listener, so state and pendingAction settle before the
        // scope is cancelled.
        animatorSet?.cancel()
        // 进行资源的取消
        scope.cancel()
    }

    /**
     * 找不到必需的 view 时抛出异常
     *
     * @param id
     */
    private fun nullPointer(contentView: View,id: Int): Nothing {
        val resourceName = contentView.resources.getResourceName(id)
        // The function returns Nothing, so each elvis in bindViews types its result as a non-null
        // view.
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    // Members here are shared by every bar in the process: defaultState written by one bar's
    // applyState decides how the next bar built or attached starts.
    companion object {

        /**
         * 默认为展开
         */
        private var defaultState = BarState.EXPANDED

        /**
         * 同步菜单和悬浮球的 translationX
         *
         * @param sandboxFloatingBar
         * @param it
         */
        private fun syncTranslationX(sandboxFloatingBar: SandboxFloatingBar, it: ValueAnimator) {
            // Both views take the same frame value; halfway through a 560 px collapse, both sit at
            // -280.
            sandboxFloatingBar.menuList.translationX = (it.animatedValue as Float)
            sandboxFloatingBar.floatBall.translationX = (it.animatedValue as Float)
        }

        /**
         * 显示布局页面
         *
         * @param floatView
         */
        private fun showAfterLayout(floatView: SandboxFloatingBar) {
            // 更新顶部间距
            val layoutParams = floatView.layoutParams as ViewGroup.MarginLayoutParams
            // Runs from the post call in onAttachedToWindow, so the widths read below come from
            // the layout done before it.
            layoutParams.topMargin = floatView.resources.getDimensionPixelSize(R.dimen.dp7)
            // 设置间距
            floatView.layoutParams = layoutParams
            // 初始状态为收起时，直接摆放到收起后的位置
            if (defaultState == BarState.COLLAPSED) {
                // 菜单宽度减去结束内边距
                val offset = floatView.menuList.width - floatView.menuList.paddingEnd
                floatView.apply {
                    // 隐藏菜单列表
                    menuList.alpha = 0f
                    menuList.scaleX = 0.8f
                    menuList.scaleY = 0.8f
                    val lp = floatView.layoutParams as ViewGroup.MarginLayoutParams
                    // E.g. offset 560 with a 120 px ball and paddingStart 10 gives marginStart
                    // -610, the start value the expand animation's ball translation uses.
                    lp.marginStart =
                        -(offset + floatBall.width / 2 - floatBall.paddingStart)
                    floatView.layoutParams = lp
                    // Matches the values the expand animation fades from: collapsedIcon 0.4 and
                    // inBarIcon 0.
                    binding.collapsedIcon.alpha = 0.4f
                    binding.sideActiveIcon.alpha = 0f
                    binding.inBarIcon.alpha = 0f
                }
            }
            // 显示状态
            floatView.visibility = View.VISIBLE
        }

    }

}
