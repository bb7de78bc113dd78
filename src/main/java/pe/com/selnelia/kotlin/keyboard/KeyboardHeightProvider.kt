/*
 * Measures the keyboard height for one activity using a popup. The constructor sets up the popup
 * and hooks its global-layout listener. Each layout pass runs handleOnGlobalLayout, which reads
 * the screen size and the popup's visible frame. It skips the pass when neither height nor
 * orientation changed, and otherwise notifies a snapshot of the registered listeners. The shared
 * state is the listener list and the last reported height and orientation.
 */
package pe.com.selnelia.kotlin.keyboard

import android.app.Activity
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow

/**
 * Measures the soft keyboard's height with an invisible, zero-width popup window that resizes with
 * the keyboard: the difference between the screen height and the bottom of the popup's visible
 * frame is the keyboard height. start() shows the popup (the activity's content view must be
 * attached, so post it), close() removes it and the listeners.
 */
class KeyboardHeightProvider(private val activity: Activity) : PopupWindow(activity) {

    /**
     * Told the keyboard height in pixels (0 when hidden) and the screen orientation
     * (Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE) each time the height changes.
     */
    interface KeyboardListener {
        fun onKeyboardHeightChanged(height: Int, orientation: Int)
    }

    private val popupView: View = FrameLayout(activity)
    private val listeners = ArrayList<KeyboardListener>()
    /**
     * -1 never equals a computed height, which is clamped to 0 or more, so the first layout pass
     * always reports, even a hidden keyboard as 0.
     */
    private var lastHeight = -1
    private var lastOrientation = -1

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { handleOnGlobalLayout() }

    init {
        contentView = popupView
        // ADJUST_RESIZE makes the popup's window shrink when the keyboard opens, which is what
        // moves the bottom of its visible frame.
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        inputMethodMode = INPUT_METHOD_NEEDED
        // Full height lets the frame follow the keyboard over the whole screen, while zero width
        // keeps the popup from covering anything.
        width = 0
        height = WindowManager.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(0))
        popupView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    /**
     * Shows the measuring popup; does nothing when it is already shown or the activity's window
     * is not attached yet.
     */
    fun start() {
        // Without the content view there is nothing to anchor the popup to, so the call returns
        // and can be retried later.
        val parentView: View = activity.findViewById(android.R.id.content) ?: return
        if (!isShowing && parentView.windowToken != null && !activity.isFinishing) {
            showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0)
        }
    }

    /**
     * Removes the listeners and the popup.
     */
    fun close() {
        listeners.clear()
        // Once this listener is removed, a later start still shows the popup but reports nothing.
        popupView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        dismiss()
    }

    fun addKeyboardListener(listener: KeyboardListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeKeyboardListener(listener: KeyboardListener) {
        listeners.remove(listener)
    }

    private fun handleOnGlobalLayout() {
        val screenSize = Point()
        @Suppress("DEPRECATION")
        activity.windowManager.defaultDisplay.getSize(screenSize)
        val rect = Rect()
        popupView.getWindowVisibleDisplayFrame(rect)

        val orientation = activity.resources.configuration.orientation
        // Example: a screen height of 2000 px and a visible frame ending at 1200 px give 800. A
        // frame reaching past the reported screen height would give a negative value, which is
        // clamped to 0.
        val keyboardHeight = (screenSize.y - rect.bottom).coerceAtLeast(0)
        if (keyboardHeight == lastHeight && orientation == lastOrientation) {
            return
        }
        lastHeight = keyboardHeight
        lastOrientation = orientation
        // Iterating a copy lets a listener add or remove listeners inside its callback without a
        // ConcurrentModificationException.
        for (listener in ArrayList(listeners)) {
            listener.onKeyboardHeightChanged(keyboardHeight, orientation)
        }
    }
}
