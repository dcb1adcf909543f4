/*
 * A FrameLayout widget that shows one word list and one sentence list twice: once in a "good" pair
 * of flow layouts and once in a "bad" pair. The user taps tags to select them on either side, and
 * a text can be selected on only one side at a time. The init block inflates the child layout, and
 * onFinishInflate binds the child views and builds the two header titles. setContent then creates
 * the tag views with their click handlers, and each tap updates a selection list and the twin
 * styling before notifySelectionChanged reports all four lists as comma-joined strings. The view
 * must come from XML inflation, so that onFinishInflate runs before setContent touches the
 * lateinit fields.
 */
package com.rendavel.rating.teacher.widgets

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import cn.cydevex.ResourcesUtils
import cn.cydevex.ui.widget.FlowLayout
import com.rendavel.rating.R
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.baselogic.popup.dialog.SimpleAlert
import com.obvalia.talk.baseservice.span.SpanUtils

//点评建议语和句
class AdviceWordsAndSentences @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Receives the four joined selection strings after every toggle. While it is null,
     * notifySelectionChanged returns early, and assigning it does not replay the current
     * selection.
     */
    var onSelectionChange: OnSelectionChange? = null

    /**
     * Read only by the tag click handlers. When true, a tap that passes the twin check first shows
     * a SimpleAlert and toggles only on its kCancel result. When false, the tap toggles at once.
     */
    var hasChangedByTeacherInput: Boolean = false

    /**
     * Maps each word's text to its view in the good-word flow. Handlers look up this map and
     * badWordViews with the same key to restyle both twins. If the word list holds a duplicate,
     * the later view replaces the earlier one here, so styling from either tap lands on the later
     * view.
     */
    private val goodWordViews = HashMap<String, TextView>()
    /**
     * Selected good words in tap order, which is also their order in the joined string. A word
     * never sits in both this list and badWords, because every word handler returns early when the
     * twin list holds its tag.
     */
    private val goodWords = ArrayList<String>()
    /**
     * Maps each sentence's text to its view in the good-sentence flow, keyed the same way as
     * badSentenceViews.
     */
    private val goodSentenceViews = HashMap<String, TextView>()
    /**
     * Selected bad sentences in tap order. This list excludes goodSentences through the early
     * return in each sentence handler.
     */
    private val badSentences = ArrayList<String>()
    /**
     * Maps each word's text to its view in the bad-word flow, the twin of goodWordViews.
     */
    private val badWordViews = HashMap<String, TextView>()
    /**
     * Selected bad words in tap order. This list excludes goodWords.
     */
    private val badWords = ArrayList<String>()
    /**
     * Maps each sentence's text to its view in the bad-sentence flow, the twin of
     * goodSentenceViews.
     */
    private val badSentenceViews = HashMap<String, TextView>()
    /**
     * Selected good sentences in tap order.
     */
    private val goodSentences = ArrayList<String>()

    /**
     * Builds one tag view. The text is stored both as the label and as the tag, and the click
     * handlers read the tag as the key into the view maps and selection lists. The initial colors
     * match setViewAvailable, so a fresh tag looks unselected.
     */
    private fun createWordView(word: String): TextView {
        val tv = TextView(context)
        val horizontalPadding = ResourcesUtils.getDimension(context, R.dimen.height_10).toInt()
        val verticalPadding = ResourcesUtils.getDimension(context, R.dimen.height_5).toInt()
        tv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        val offset = ResourcesUtils.getDimension(context, R.dimen.height_10).toInt()
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Margins sit only on the right and bottom, which spaces neighbouring tags in the flow
        // without shifting the first row or column.
        layoutParams.setMargins(0, 0, offset, offset)
        tv.layoutParams = layoutParams
        // getDimension returns pixels, and these are written straight onto the paint, so the size
        // comes out the same as the resource value.
        tv.paint.textSize = ResourcesUtils.getDimension(BaseApp.getApplication(), R.dimen.text_size_13)
        tv.setTextColor(ResourcesUtils.getColor(context, R.color.text_color_50))
        tv.setBackgroundResource(R.drawable.bg_corner_white_dc_5)
        tv.gravity = Gravity.CENTER
        tv.text = word
        tv.tag = word
        return tv
    }

    /**
     * Attaches the layout's children directly to this FrameLayout. This runs from init, so the
     * children already exist when onFinishInflate calls findViewById.
     */
    private fun inflateLayout(context: Context) {
        LayoutInflater.from(context)
            .inflate(R.layout.view_advice_word_sentences, this)
    }

    /**
     * Joins each list with ", " and passes the four strings in the order good words, good
     * sentences, bad words, bad sentences. An empty list yields an empty string, because reduce
     * would throw on an empty collection.
     */
    private fun notifySelectionChanged() {
        if (onSelectionChange == null) {
            return
        }
        val goodWordsText = if (goodWords.isEmpty()) {
            ""
        } else {
            // The fold keeps the tap order, for example ["calm", "clear", "kind"] becomes "calm,
            // clear, kind". A single-element list returns that element unchanged.
            goodWords.reduce { acc, s -> "$acc, $s" }
        }
        val goodSentencesText = if (goodSentences.isEmpty()) {
            ""
        } else {
            goodSentences.reduce { acc, s -> "$acc, $s" }
        }
        val badWordsText = if (badWords.isEmpty()) {
            ""
        } else {
            badWords.reduce { acc, s -> "$acc, $s" }
        }
        val badSentencesText = if (badSentences.isEmpty()) {
            ""
        } else {
            badSentences.reduce { acc, s -> "$acc, $s" }
        }
        onSelectionChange?.onSelectionChanged(goodWordsText, goodSentencesText, badWordsText, badSentencesText)
    }

    /**
     * Resets a tag to the unselected look. Used on both twins whenever a selection is removed.
     */
    private fun setViewAvailable(textView: TextView?) {
        textView?.setTextColor(ResourcesUtils.getColor(context, R.color.text_color_50))
        textView?.setBackgroundResource(R.drawable.bg_corner_white_dc_5)
    }

    /**
     * Greys out the twin of a selected tag. The twin's handler ignores taps while the other side
     * holds the text, so this look marks a tag that does nothing.
     */
    private fun setViewUnavailable(textView: TextView?) {
        textView?.setTextColor(ResourcesUtils.getColor(context, R.color.text_color_b2))
        textView?.setBackgroundResource(R.drawable.bg_corner_f0_5)
    }

    /**
     * Gives a selected tag white text on the given background, which is the blue drawable on the
     * good side and the yellow drawable on the bad side. All three helpers take nullable views
     * because HashMap lookups return nullable values.
     */
    private fun setViewSelected(textView: TextView?, @DrawableRes background: Int) {
        textView?.setTextColor(ResourcesUtils.getColor(context, R.color.white))
        textView?.setBackgroundResource(background)
    }

    /**
     * The word list fills both the good-word and bad-word flows, and the sentence list fills both
     * sentence flows. Each text therefore has one view per side under the same map key, and each
     * side uses that key to find its twin. Selection lists are cleared whenever the tags are rebuilt.
     */
    fun setContent(words: ArrayList<String>, sentences: ArrayList<String>) {
        // With both lists empty, the widget hides and returns before clearing anything. The old
        // selections, tag views and maps are kept, and the listener is not called.
        if (words.isEmpty() && sentences.isEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // The lists are cleared before any views are rebuilt, so the fresh tags, all in the
        // available look, match the empty selections. The listener is not told about this reset.
        goodWords.clear()
        goodSentences.clear()
        badWords.clear()
        badSentences.clear()

        // An empty word list only hides the word sections. Any earlier word views and their map
        // entries are left in place.
        if (words.isEmpty()) {
            textGoodWordTitle.visibility = View.GONE
            flowGoodWords.visibility = View.GONE
        } else {
            textGoodWordTitle.visibility = View.VISIBLE
            flowGoodWords.visibility = View.VISIBLE
            // The old tags and map entries are dropped first, so texts from earlier content cannot
            // be reached by key.
            flowGoodWords.removeAllViews()
            goodWordViews.clear()
            for (word in words) {
                val tv = createWordView(word)
                flowGoodWords.addView(tv)
                goodWordViews[word] = tv
                // The click path first checks the twin side, then optionally asks for
                // confirmation, and then toggles this side.
                tv.setOnClickListener {
                    // If the bad side already holds this word, the tap is ignored, which keeps a
                    // text selected on at most one side.
                    if (badWords.contains(tv.tag as String)) {
                        return@setOnClickListener
                    }
                    if (hasChangedByTeacherInput) {
                        // Casting the context to Activity requires that this widget lives in an
                        // Activity context whenever the flag is set.
                        SimpleAlert.Builder(context as Activity)
                            .setMessage(
                                context.getString(
                                    R.string.order_teacher_rating_update_alert
                                )
                            )
                            .setCancelText(
                                context.getString(
                                    R.string.order_teacher_rating_update_confirm
                                )
                            )
                            .setConfirmText(
                                context.getString(
                                    R.string.order_teacher_rating_update_cancel
                                )
                            )
                            .setListener { status ->
                                if (status == SimpleAlert.SimpleAlertStatus.kCancel) {
                                    // This branch runs only when the alert reports kCancel. That
                                    // status belongs to the button set through setCancelText, here
                                    // labelled with the order_teacher_rating_update_confirm
                                    // string. Any other status leaves the selection as it was.
                                    if (goodWords.contains(tv.tag as String)) {
                                        goodWords.remove(tv.tag as String)
                                        setViewAvailable(goodWordViews[tv.tag as String])
                                        setViewAvailable(badWordViews[tv.tag as String])
                                    } else {
                                        goodWords.add(tv.tag as String)
                                        setViewSelected(
                                            goodWordViews[tv.tag as String],
                                            R.drawable.bg_corner_339dff_5
                                        )
                                        setViewUnavailable(badWordViews[tv.tag as String])
                                    }
                                    // Reports the lists after the confirmed toggle. Notification
                                    // happens inside the listener because the alert is
                                    // asynchronous.
                                    notifySelectionChanged()
                                }
                            }
                            .show()
                        // Returning here means a confirmed tap never also takes the direct toggle
                        // below.
                        return@setOnClickListener
                    }
                    // Example: tapping "calm" while it is unselected appends it to goodWords,
                    // turns the good view white on blue and greys the bad twin. A second tap
                    // removes it and resets both twins.
                    if (goodWords.contains(tv.tag as String)) {
                        goodWords.remove(tv.tag as String)
                        setViewAvailable(goodWordViews[tv.tag as String])
                        setViewAvailable(badWordViews[tv.tag as String])
                    } else {
                        goodWords.add(tv.tag as String)
                        setViewSelected(
                            goodWordViews[tv.tag as String],
                            R.drawable.bg_corner_339dff_5
                        )
                        setViewUnavailable(badWordViews[tv.tag as String])
                    }
                    notifySelectionChanged()
                }
            }
        }

        // The sentence sections repeat the word logic, using goodSentences and badSentences with
        // their own view maps.
        if (sentences.isEmpty()) {
            textGoodSentenceTitle.visibility = View.GONE
            flowGoodSentences.visibility = View.GONE
        } else {
            textGoodSentenceTitle.visibility = View.VISIBLE
            flowGoodSentences.visibility = View.VISIBLE
            flowGoodSentences.removeAllViews()
            goodSentenceViews.clear()
            for (sentence in sentences) {
                val tv = createWordView(sentence)
                flowGoodSentences.addView(tv)
                goodSentenceViews[sentence] = tv
                tv.setOnClickListener {
                    // This handler is blocked while the bad-sentence side holds the same text.
                    if (badSentences.contains(tv.tag as String)) {
                        return@setOnClickListener
                    }
                    if (hasChangedByTeacherInput) {
                        SimpleAlert.Builder(context as Activity)
                            .setMessage(
                                context.getString(
                                    R.string.order_teacher_rating_update_alert
                                )
                            )
                            .setCancelText(
                                context.getString(
                                    R.string.order_teacher_rating_update_confirm
                                )
                            )
                            .setConfirmText(
                                context.getString(
                                    R.string.order_teacher_rating_update_cancel
                                )
                            )
                            .setListener { status ->
                                if (status == SimpleAlert.SimpleAlertStatus.kCancel) {
                                    // The kCancel rule from the word alert applies here as well.
                                    if (goodSentences.contains(tv.tag as String)) {
                                        goodSentences.remove(tv.tag as String)
                                        setViewAvailable(goodSentenceViews[tv.tag as String])
                                        setViewAvailable(badSentenceViews[tv.tag as String])
                                    } else {
                                        goodSentences.add(tv.tag as String)
                                        setViewSelected(
                                            goodSentenceViews[tv.tag as String],
                                            R.drawable.bg_corner_339dff_5
                                        )
                                        setViewUnavailable(badSentenceViews[tv.tag as String])
                                    }
                                    notifySelectionChanged()
                                }
                            }
                            .show()
                        return@setOnClickListener
                    }
                    // Toggles the sentence on the good side and restyles its twin in
                    // badSentenceViews.
                    if (goodSentences.contains(tv.tag as String)) {
                        goodSentences.remove(tv.tag as String)
                        setViewAvailable(goodSentenceViews[tv.tag as String])
                        setViewAvailable(badSentenceViews[tv.tag as String])
                    } else {
                        goodSentences.add(tv.tag as String)
                        setViewSelected(
                            goodSentenceViews[tv.tag as String],
                            R.drawable.bg_corner_339dff_5
                        )
                        setViewUnavailable(badSentenceViews[tv.tag as String])
                    }
                    notifySelectionChanged()
                }
            }
        }

        // The bad-word section mirrors the good one, with the roles of goodWords and badWords
        // swapped and a yellow background when selected.
        if (words.isEmpty()) {
            textBadWordTitle.visibility = View.GONE
            flowBadWords.visibility = View.GONE
        } else {
            textBadWordTitle.visibility = View.VISIBLE
            flowBadWords.visibility = View.VISIBLE
            flowBadWords.removeAllViews()
            badWordViews.clear()
            for (word in words) {
                val tv = createWordView(word)
                flowBadWords.addView(tv)
                badWordViews[word] = tv
                tv.setOnClickListener {
                    // This handler is blocked while the good-word side holds the same text.
                    if (goodWords.contains(tv.tag as String)) {
                        return@setOnClickListener
                    }
                    if (hasChangedByTeacherInput) {
                        SimpleAlert.Builder(context as Activity)
                            .setMessage(
                                context.getString(
                                    R.string.order_teacher_rating_update_alert
                                )
                            )
                            .setCancelText(
                                context.getString(
                                    R.string.order_teacher_rating_update_confirm
                                )
                            )
                            .setConfirmText(
                                context.getString(
                                    R.string.order_teacher_rating_update_cancel
                                )
                            )
                            .setListener { status ->
                                if (status == SimpleAlert.SimpleAlertStatus.kCancel) {
                                    // The confirmed toggle works as in the good-word handler but
                                    // updates badWords.
                                    if (badWords.contains(tv.tag as String)) {
                                        badWords.remove(tv.tag as String)
                                        setViewAvailable(goodWordViews[tv.tag as String])
                                        setViewAvailable(badWordViews[tv.tag as String])
                                    } else {
                                        badWords.add(tv.tag as String)
                                        setViewSelected(
                                            badWordViews[tv.tag as String],
                                            R.drawable.bg_corner_yellow_5
                                        )
                                        setViewUnavailable(goodWordViews[tv.tag as String])
                                    }
                                    notifySelectionChanged()
                                }
                            }
                            .show()
                        return@setOnClickListener
                    }
                    if (badWords.contains(tv.tag as String)) {
                        badWords.remove(tv.tag as String)
                        setViewAvailable(goodWordViews[tv.tag as String])
                        setViewAvailable(badWordViews[tv.tag as String])
                    } else {
                        // Selecting a bad word greys its good twin, so the good-side handler will
                        // ignore it until this one is deselected.
                        badWords.add(tv.tag as String)
                        setViewSelected(
                            badWordViews[tv.tag as String],
                            R.drawable.bg_corner_yellow_5
                        )
                        setViewUnavailable(goodWordViews[tv.tag as String])
                    }
                    notifySelectionChanged()
                }
            }
        }

        // The bad-sentence section mirrors the good-sentence section.
        if (sentences.isEmpty()) {
            textBadSentenceTitle.visibility = View.GONE
            flowBadSentences.visibility = View.GONE
        } else {
            textBadSentenceTitle.visibility = View.VISIBLE
            flowBadSentences.visibility = View.VISIBLE
            flowBadSentences.removeAllViews()
            badSentenceViews.clear()
            for (sentence in sentences) {
                val tv = createWordView(sentence)
                flowBadSentences.addView(tv)
                badSentenceViews[sentence] = tv
                tv.setOnClickListener {
                    // This handler is blocked while the good-sentence side holds the same text.
                    if (goodSentences.contains(tv.tag as String)) {
                        return@setOnClickListener
                    }
                    if (hasChangedByTeacherInput) {
                        SimpleAlert.Builder(context as Activity)
                            .setMessage(
                                context.getString(
                                    R.string.order_teacher_rating_update_alert
                                )
                            )
                            .setCancelText(
                                context.getString(
                                    R.string.order_teacher_rating_update_confirm
                                )
                            )
                            .setConfirmText(
                                context.getString(
                                    R.string.order_teacher_rating_update_cancel
                                )
                            )
                            .setListener { status ->
                                if (status == SimpleAlert.SimpleAlertStatus.kCancel) {
                                    // The confirmed toggle updates badSentences, and notification
                                    // follows inside the alert listener.
                                    if (badSentences.contains(tv.tag as String)) {
                                        badSentences.remove(tv.tag as String)
                                        setViewAvailable(goodSentenceViews[tv.tag as String])
                                        setViewAvailable(badSentenceViews[tv.tag as String])
                                    } else {
                                        badSentences.add(tv.tag as String)
                                        setViewSelected(
                                            badSentenceViews[tv.tag as String],
                                            R.drawable.bg_corner_yellow_5
                                        )
                                        setViewUnavailable(goodSentenceViews[tv.tag as String])
                                    }
                                    notifySelectionChanged()
                                }
                            }
                            .show()
                        return@setOnClickListener
                    }
                    if (badSentences.contains(tv.tag as String)) {
                        badSentences.remove(tv.tag as String)
                        setViewAvailable(goodSentenceViews[tv.tag as String])
                        setViewAvailable(badSentenceViews[tv.tag as String])
                    } else {
                        // Selecting a bad sentence appends it, turns this view yellow and greys
                        // the good twin.
                        badSentences.add(tv.tag as String)
                        setViewSelected(
                            badSentenceViews[tv.tag as String],
                            R.drawable.bg_corner_yellow_5
                        )
                        setViewUnavailable(goodSentenceViews[tv.tag as String])
                    }
                    notifySelectionChanged()
                }
            }
        }
    }


    /**
     * Header views whose spanned text is built once in onFinishInflate.
     */
    private lateinit var textGoodTitle: TextView
    private lateinit var textBadTitle: TextView

    /**
     * These lateinit views are bound in onFinishInflate. If the widget is built in code and that
     * method never runs, setContent throws on first access.
     */
    private lateinit var textGoodWordTitle: TextView
    private lateinit var flowGoodWords: FlowLayout
    private lateinit var textGoodSentenceTitle: TextView
    private lateinit var flowGoodSentences: FlowLayout
    private lateinit var textBadWordTitle: TextView
    private lateinit var flowBadWords: FlowLayout
    private lateinit var textBadSentenceTitle: TextView
    private lateinit var flowBadSentences: FlowLayout

    /**
     * Binds every child view by id, then builds the two header texts.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        textGoodTitle = findViewById(R.id.text_good_title)
        textBadTitle = findViewById(R.id.text_bad_title)

        textGoodWordTitle = findViewById(R.id.text_good_word_title)
        flowGoodWords = findViewById(R.id.flow_good_words)
        textGoodSentenceTitle = findViewById(R.id.text_good_sentence_title)
        flowGoodSentences = findViewById(R.id.flow_good_sentences)
        textBadWordTitle = findViewById(R.id.text_bad_word_title)
        flowBadWords = findViewById(R.id.flow_bad_words)
        textBadSentenceTitle = findViewById(R.id.text_bad_sentence_title)
        flowBadSentences = findViewById(R.id.flow_bad_sentences)

        // Each header is the first string followed by the second, with the second string's range
        // handed to SpanUtils.setColorAndSize. For example, "AB" plus "C" gives "ABC", start 2 and
        // length 1.
        var tipTitle = context.getString(R.string.teacher_advice_word_tip2)
        var tip = context.getString(R.string.teacher_advice_word_tip) + tipTitle
        // indexOf finds the first occurrence. If the appended string also appears inside the first
        // string, the span starts at that earlier match.
        val startGoodTitle = tip.indexOf(tipTitle)
        textGoodTitle.text = SpanUtils.setColorAndSize(
            startGoodTitle,
            tipTitle.length,
            tip,
            ResourcesUtils.getColor(context, R.color.text_color_92),
            ResourcesUtils.getDimension(context, R.dimen.text_size_13).toInt()
        )
        // Reuses the same two variables for the bad header, which gets the
        // teacher_advice_sentence_tip pair while the good header gets the word pair.
        tipTitle = context.getString(R.string.teacher_advice_sentence_tip2)
        tip = context.getString(R.string.teacher_advice_sentence_tip) + tipTitle
        val startBadTitle = tip.indexOf(tipTitle)
        textBadTitle.text = SpanUtils.setColorAndSize(
            startBadTitle,
            tipTitle.length,
            tip,
            ResourcesUtils.getColor(context, R.color.text_color_92),
            ResourcesUtils.getDimension(context, R.dimen.text_size_13).toInt()
        )
    }

    /**
     * Runs during construction, before onFinishInflate, so the children are attached by the time
     * they are looked up.
     */
    init {
        inflateLayout(context)
    }

    /**
     * Callback interface for selection changes, invoked only from notifySelectionChanged.
     */
    interface OnSelectionChange {

        /**
         * Each argument is a ", "-joined list in tap order, or an empty string when nothing is
         * selected on that side.
         */
        fun onSelectionChanged(
            goodWords: String,
            goodSentences: String,
            badWords: String,
            badSentences: String
        )
    }
}
