/*
 * Builds and shows the privacy consent dialog and reports the user's choice to the server.
 * showUserPrivacyDialog picks a layout by BaseApp.isMainlandBuild() and attaches four view
 * holders. The link holder calls buildJuniorPrivacyText or buildTeacherPrivacyText, whose
 * clickable spans open policy pages through openWebPage, and the confirm holder calls
 * postPrivacyChoice. Each builder finds each policy title inside the formatted body with indexOf
 * and wraps it in a span, passing the previous result on so the spans stack on one text.
 */
package com.obvalia.baselogic.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import cn.cydevex.ResourcesUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.baselogic.base.UIStyleController
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix
import com.obvalia.talk.baselogic.R
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.span.SpanUtils
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import java.util.Locale

object UserPrivacyOperation {

    internal fun buildJuniorPrivacyText(context: Context): CharSequence {
        val userPrivacy = context.getString(R.string.user_privacy)
        val userAgreement = context.getString(R.string.user_agreement)
        val userPrivacyChild = context.getString(R.string.user_privacy_child)
        // Style one leaves the child privacy title out of the joined list, giving two titles
        // joined by 、 instead of three.
        val privacyPro = if (UIStyleController.isStyleOne()) {
            String.format(Locale.getDefault(), "%s、%s", userPrivacy, userAgreement)
        } else {
            String.format(Locale.getDefault(), "%s、%s、%s", userPrivacy, userAgreement, userPrivacyChild)
        }
        val content = context.getString(R.string.rendavel_junior_user_policy_dialog_content_junior, privacyPro)
        // indexOf returns the first match, so if a title's words also appear earlier in the body,
        // the span lands on that earlier spot.
        val userPrivacyIndex = content.indexOf(userPrivacy)
        val userAgreementIndex = content.indexOf(userAgreement)
        val childIndex = content.indexOf(userPrivacyChild)
        val privacyLinkText = SpanUtils.getClickableSpan(
            userPrivacyIndex,
            userPrivacy.length,
            content,
            ResourcesUtils.getColor(context, R.color.c_32d2ff),
            false
        ) {
            // The tapped title is passed on as the web page's title.
            val url = RendaVelAppUrlSuffix.kUserPrivacy.value()
            openWebPage(url, userPrivacy)

        }
        val agreementLinkText = SpanUtils.getClickableSpan(
            userAgreementIndex,
            userAgreement.length,
            privacyLinkText,
            ResourcesUtils.getColor(context, R.color.c_32d2ff),
            false
        ) {
            val url = RendaVelAppUrlSuffix.kUserAgreement.value()
            openWebPage(url, userAgreement)

        }
        val childPrivacyLinkText = SpanUtils.getClickableSpan(
            childIndex,
            userPrivacyChild.length,
            agreementLinkText,
            ResourcesUtils.getColor(context, R.color.c_32d2ff),
            false
        ) {
            val url = RendaVelAppUrlSuffix.kChildPrivacy.value()
            openWebPage(url, userPrivacyChild)

        }
        // The last result carries every span added before it.
        return childPrivacyLinkText
    }

    /**
     * The lint check that compares the format arguments with the resource's placeholders is
     * suppressed here. Two titles are passed.
     */
    @SuppressLint("StringFormatMatches")
    internal fun buildTeacherPrivacyText(context: Context): CharSequence {
        val userPrivacy = context.getString(R.string.user_privacy)
        val userAgreement = context.getString(R.string.user_agreement)
        val content = context.getString(R.string.rendavel_junior_user_policy_dialog_content_teacher, userPrivacy, userAgreement)
        val userPrivacyIndex = content.indexOf(userPrivacy)
        val userAgreementIndex = content.indexOf(userAgreement)
        val privacyLinkText = SpanUtils.getClickableSpan(
            userPrivacyIndex,
            userPrivacy.length,
            content,
            ResourcesUtils.getColor(context, R.color.c_5a73ff),
            false
        ) {
            // The teacher text links its privacy title to kUserTeacherPrivacy, while both variants
            // use kUserAgreement for the agreement.
            val url = RendaVelAppUrlSuffix.kUserTeacherPrivacy.value()
            openWebPage(url, userPrivacy)

        }
        val agreementLinkText = SpanUtils.getClickableSpan(
            userAgreementIndex,
            userAgreement.length,
            privacyLinkText,
            ResourcesUtils.getColor(context, R.color.c_5a73ff),
            false
        ) {
            val url = RendaVelAppUrlSuffix.kUserAgreement.value()
            openWebPage(url, userAgreement)

        }
        return agreementLinkText
    }

    /**
     * ptype 1 is sent with pval 1 for agreement or 2 for refusal, and retries are turned off for
     * this request.
     */
    internal fun postPrivacyChoice(userAgree: Boolean) {
        HttpTaskBuilder("/baseapi/base/account/userprivacy/set")
            .putParam("ptype", 1)
            .putParam("pval", if (userAgree)  1 else 2)
            .disableRetry()
            .execute()
    }

    /**
     * Navigates with ARouter to /webview/web/privacy, passing the title and URL as string extras.
     */
    private fun openWebPage(url: String, title: String) {
        ARouter.getInstance()
            .build("/webview/web/privacy")
            .withString("title", title)
            .withString("url", url)
            .navigation()
    }

    /**
     * onCancel has an empty default, so an implementer only has to supply onReuslt, which the
     * confirm holder calls before posting agreement.
     */
    interface IUserPrivacyResultListener{
        open fun onCancel() {}
        abstract fun onReuslt()
    }

    /**
     * listener may be null. Confirm then still posts agreement, and cancel only dismisses.
     */
    fun showUserPrivacyDialog(
        activity: Activity,
        listener: IUserPrivacyResultListener?
    ) {
        // Whichever layout is chosen, the holders bind to text_cancel, text_confirm,
        // text_user_privacy and text_tail_2. The dialog is an anonymous RendaVelDialog subclass
        // with a window background value of 0.6.
        val layoutId = if (BaseApp.isMainlandBuild()) {
            R.layout.dlg_user_pricacy_junior
        } else {
            R.layout.dlg_user_pricacy_teacher
        }
        (object : RendaVelDialog(activity, layoutId) {})
            .addViewHolder(UserPrivacyCancelHolder(listener, R.id.text_cancel))
            .addViewHolder(UserPrivacyConfirmHolder(listener, R.id.text_confirm))
            .addViewHolder(UserPrivacyLinkHolder(activity, R.id.text_user_privacy))
            .addViewHolder(UserPrivacyTailHolder(R.id.text_tail_2))
            .setWindowBackgroundP(0.6f)
            .show()
    }
}
