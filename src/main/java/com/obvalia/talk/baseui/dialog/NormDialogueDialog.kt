/*
 * Builds and immediately shows a confirmation dialog from the dialog_norm_dialogue layout, with an
 * optional close control, a title, a subtitle, body text and two buttons. Callers set up a
 * Builder, and the private secondary constructor copies its fields into the primary constructor.
 * The init block then applies the cancel flags, registers a dismiss listener, adds one ViewHolder
 * per view id and calls show(). Each holder picks its view's visibility and click handling from
 * the constructor values, which are read-only properties fixed once build() returns. The optional
 * cancelCallback given to the Builder runs only on dismissals that report runCallback as true.
 */
package com.obvalia.talk.baseui.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.obvalia.talk.baseui.R
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog.Companion.ViewHolder
import com.obvalia.talk.baseui.dialog.base.PopupDismissListener

/**
 * The constructor is private, so instances come only from Builder.build(). cancelable,
 * cancelableOutSide and cancelCallback are plain parameters used inside init and are not kept as
 * properties.
 */
class NormDialogueDialog private constructor(activity: Activity,
                                             val title: String,
                                             val titleGravity: Int,
                                             val subtitle: String,
                                             val content: String,
                                             val contentGravity: Int,
                                             val cancelButtonText: String,
                                             val normalButtonText: String,
                                             val cancelListener: ((NormDialogueDialog) -> Unit)?,
                                             val normalListener: (NormDialogueDialog) -> Unit,
                                             val hideCancelButton: Boolean,
                                             val hideCloseButton: Boolean,
                                             cancelable: Boolean,
                                             cancelableOutSide: Boolean,
                                             cancelCallback: (() -> Unit)?) : RendaVelDialog(activity, R.layout.dialog_norm_dialogue) {

    /**
     * This reads builder.normalListener, which is lateinit, so build() throws
     * UninitializedPropertyAccessException unless normalListener or setNormalListener was called
     * first. The Builder's cancelContent and normalContent become cancelButtonText and
     * normalButtonText.
     */
    private constructor(builder: Builder) : this(builder.activity,
            builder.title,
            builder.titleGravity,
            builder.subtitle,
            builder.content,
            builder.contentGravity,
            builder.cancelContent,
            builder.normalContent,
            builder.cancelListener,
            builder.normalListener,
            builder.hideCancelButton,
            builder.hideCloseButton,
            builder.cancelable,
            builder.cancelableOutSide,
            builder.cancelCallback)

    /**
     * Every text defaults to empty, which hides the matching view for all of them except the
     * normal button, and both gravities default to Gravity.CENTER. titleGravity, subtitle and
     * contentGravity have no setter here, so they keep their defaults unless code in the same
     * module assigns these internal fields.
     */
    class Builder(val activity: Activity, internal val cancelCallback: (() -> Unit)? = null) {

        internal var title: String = ""

        internal var titleGravity: Int = Gravity.CENTER

        internal var subtitle: String = ""

        internal var content: String = ""

        internal var contentGravity: Int = Gravity.CENTER

        internal var cancelContent: String = ""

        internal var normalContent: String = ""

        internal lateinit var normalListener: (NormDialogueDialog) -> Unit

        internal var cancelListener: ((NormDialogueDialog) -> Unit)? = null

        internal var hideCancelButton: Boolean = false

        internal var hideCloseButton: Boolean = false

        internal var cancelable: Boolean = false

        internal var cancelableOutSide: Boolean = false

        fun title(title: String): Builder {
            this.title = title
            return this
        }

        fun content(content: String): Builder {
            this.content = content
            return this
        }

        fun cancelContent(cancelContent: String): Builder {
            this.cancelContent = cancelContent
            return this
        }

        fun normalContent(normalContent: String): Builder {
            this.normalContent = normalContent
            return this
        }

        fun setNormalListener(normalListener: (NormDialogueDialog) -> Unit) {
            this.normalListener = normalListener
        }

        // This is the chainable form of setNormalListener, and a listener must be set this way or
        // directly before build().
        fun normalListener(l: (NormDialogueDialog) -> Unit): Builder {
            setNormalListener(l)
            return this
        }

        fun setCancelListener(cancelListener: ((NormDialogueDialog) -> Unit)?) {
            this.cancelListener = cancelListener
        }

        fun setCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        fun setCancelableOutSide(cancelableOutSide: Boolean): Builder {
            this.cancelableOutSide = cancelableOutSide
            return this
        }

        fun cancelListener(l: ((NormDialogueDialog) -> Unit)?): Builder {
            setCancelListener(l)
            return this
        }

        // This is a one-way switch: once set, the cancel button stays hidden even when
        // cancelContent is non-empty.
        fun hideCancelButton(): Builder {
            hideCancelButton = true
            return this
        }

        fun hideCloseButton(): Builder {
            hideCloseButton = true
            return this
        }

        // Because the init block calls show(), building and showing happen in one step.
        fun build(): NormDialogueDialog {
            return NormDialogueDialog(this)
        }
    }

    init {
        setCancelAble(cancelable)
        setCancelableOutSide(cancelableOutSide)
        // The listener forwards to cancelCallback only when runCallback is true, and it does
        // nothing when no cancelCallback was given.
        setOnPopupDismissListener(object : PopupDismissListener {
            override fun onDismiss(runCallback: Boolean) {
                if (runCallback) {
                    cancelCallback?.let { it() }
                }
            }
        })
        addViewHolder(object: ViewHolder<View>(R.id.flDialogueX) {
            override fun onGetView(parent: RendaVelDialog?, view: View) {
                if (hideCloseButton) {
                    view.visibility = View.GONE
                } else {
                    view.visibility = View.VISIBLE
                    // Clicking the close control calls dismiss(true), which asks for the
                    // callback-running dismissal.
                    view.setOnClickListener {
                        dismiss(true)
                    }
                }
            }
        })
        addViewHolder(object : ViewHolder<TextView>(R.id.tvDialogueTitle) {
            override fun onGetView(parent: RendaVelDialog?, view: TextView) {
                if (TextUtils.isEmpty(title)) {
                    view.visibility = View.GONE
                } else {
                    view.visibility = View.VISIBLE
                    view.text = title
                }
                // Gravity is applied even when the title is hidden.
                view.gravity = titleGravity
            }
        })
        addViewHolder(object : ViewHolder<TextView>(R.id.tvDialogueSubhead) {
            override fun onGetView(parent: RendaVelDialog?, view: TextView) {
                // The subtitle appears only together with a non-empty title: title "" with
                // subtitle "Note" hides it, while title "Warn" with subtitle "Note" shows "Note".
                if (TextUtils.isEmpty(title) || TextUtils.isEmpty(subtitle)) {
                    view.visibility = View.GONE
                } else if (!TextUtils.isEmpty(subtitle)) {
                    view.visibility = View.VISIBLE
                    view.text = subtitle
                }
            }
        })
        addViewHolder(object : ViewHolder<TextView>(R.id.tvDialogueContent) {
            override fun onGetView(parent: RendaVelDialog?, view: TextView) {
                if (TextUtils.isEmpty(content)) {
                    view.visibility = View.GONE
                } else {
                    view.visibility = View.VISIBLE
                    view.text = content
                }
                view.gravity = contentGravity
            }
        })
        addViewHolder(object : ViewHolder<TextView>(R.id.tvDialogueButtonCancel) {

            override fun onGetView(parent: RendaVelDialog?, view: TextView) {
                // The button is hidden when its text is empty or hideCancelButton was set.
                if (TextUtils.isEmpty(cancelButtonText) || hideCancelButton) {
                    view.visibility = View.GONE
                } else {
                    view.visibility = View.VISIBLE
                    view.text = cancelButtonText
                    view.setOnClickListener {
                        // invoke returns Unit, which is never null, so dismiss(true) runs only
                        // when no cancelListener was given. A listener that is given must close
                        // the dialog itself if it should close.
                        cancelListener?.invoke(this@NormDialogueDialog) ?: dismiss(true)
                    }
                }
            }
        })
        addViewHolder(object : ViewHolder<TextView>(R.id.tvDialogueButtonNormal) {

            override fun onGetView(parent: RendaVelDialog?, view: TextView) {
                // This button is always visible, even with empty text. Clicking it runs
                // normalListener without dismissing, so the listener decides whether the dialog
                // closes.
                view.text = normalButtonText
                view.setOnClickListener {
                    normalListener.invoke(this@NormDialogueDialog)
                }
            }
        })
        // The dialog is shown at the end of construction, after every holder has been registered.
        show()
    }

    companion object

}
