/*
 * Models an in-app action as a numeric type code, a title and type-specific data. An action is
 * built by a constructor, by parse from a JSON object, or by handleUriFromWeb from a web URI.
 * parse reads a {type, title, data} object and fills only the fields for that type, and
 * toJsonShare writes a similar object back for a subset of the types. doAction picks a route, a
 * share panel or a server request from the type and reports whether it handled the action.
 * handleUriFromWeb turns a route or a type/id query into a direct navigation or a new Action that
 * goes to doAction.
 */
package com.obvalia.baselogic.model

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import cn.cydevex.ui.widget.XCProgressHUD
import cn.weldalor.im.base.Group
import com.obvalia.baselogic.base.AccountHelper
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.baselogic.banner.Banner
import com.obvalia.baselogic.service.ProfileService
import com.obvalia.baselogic.service.ShareService
import com.obvalia.baselogic.share.ViewModuleShare
import com.obvalia.course.category.model.CourseCategory
import com.obvalia.course.category.model.CourseCategoryManager
import com.obvalia.image.MemberInfo
import com.obvalia.image.Picture
import com.obvalia.image.PictureImpl
import com.obvalia.image.PictureManagerImpl
import com.obvalia.log.Param
import com.obvalia.talk.baselogic.R
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.service.CourseService
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import cn.weldalor.im.base.Group as ImGroup
import java.io.Serializable
import java.net.URLDecoder
import java.util.Locale
import java.util.regex.Pattern
import org.json.JSONException
import org.json.JSONObject
import com.alibaba.android.arouter.launcher.ARouter

class Action : Serializable {
    /**
     * Maps each action kind to its wire code. Codes 14 and 15 have no entry, and any code that
     * matches no entry resolves to Unknown.
     */
    enum class ActionType(private val mValue: Int) {
        Unknown(-1)
        , Share(1)
        , ServicerProfile(2)
        , Chat(3)
        , GroupApply(4)
        , SharePodcast(5)
        , ShareCourse(6)
        , ShareNotes(7)
        , ShareBanner(8)
        , ApplyGroup(9)
        , NewUrl(10)
        , ShareDirectBroadcasting(11)
        , ShareCourseSpecial(12)
        , ShareCourseCategory(13)
        , SelectLive(16);

        fun value(): Int {
            return mValue
        }

        companion object {

            /**
             * Scans all entries in order, so fromValue(14) or fromValue(0) returns Unknown instead
             * of failing.
             */
            fun fromValue(value: Int): ActionType {
                for (item in values()) {
                    if (item.mValue == value) {
                        return item
                    }
                }

                return Unknown
            }
        }
    }

    /**
     * The raw code is kept as an Int, so a code with no enum entry still passes unchanged through
     * parse and toJsonShare. type() maps it to an enum entry on each call.
     */
    private var mType = 0
    private var mPodcastId: Long = 0
    private var mTitle: String? = null
    private var mInnerTitle: String? = null
    private var mContent: String? = null
    private var mThumb: String? = null
    var courseGroup: JSONObject? = null
        private set
    private var mUrl: String? = null

    private var mUserInfo: MemberInfo? = null

    private var mCourseId: Long = 0
    var groupBuyId: Long = 0
        private set

    /**
     * 推荐人ID
     */
    var referUserId: Long = 0
    private var mCourseType: Int? = null
    var banner: Banner? = null
        private set

    constructor()

    /**
     * What podcastId means depends on type: a podcast id for SharePodcast, a note id for
     * ShareNotes, a room id for ShareDirectBroadcasting, and a category truncated to Int for
     * SelectLive. Any other type keeps only type and title.
     */
    constructor(type: Int, title: String, podcastId: Long) {
        mType = type
        mTitle = title
        if (type == ActionType.SharePodcast.value()) {
            mPodcastId = podcastId
        } else if (type == ActionType.ShareNotes.value()) {
            noteId = podcastId
        } else if (type == ActionType.ShareDirectBroadcasting.value()) {
            roomId = podcastId
            // Live shares name the signed-in account as referrer, and handleUriFromWeb overwrites
            // this value afterwards.
            referUserId = AccountHelper.getAccount2().userId()
        } else if (type == ActionType.SelectLive.value()) {
            liveCategory = podcastId.toInt()
        }
    }

    /**
     * Builds a course share with the current account as referrer. doAction reads courseType as
     * non-null.
     */
    constructor(type: Int, title: String, courseId: Long, courseType: Int) {
        mType = type
        mTitle = title
        mCourseId = courseId
        referUserId = AccountHelper.getAccount2().userId()
        mCourseType = courseType
    }

    constructor(type: Int, title: String, banner: Banner) {
        mType = type
        mTitle = title
        this.banner = banner
    }


    constructor(type: Int, title: String, userInfo: MemberInfo) {
        mType = type
        mTitle = title
        mUserInfo = userInfo
    }

    /**
     * applygroup-kType=9时会有这个字段
     */
    var groupDialogId: Long = 0
        private set
    var newUrl: String? = null
        private set
    var noteId: Long = 0
        private set
    var roomId: Long = 0
        private set
    /**
     * kType = 13 时存在此字段
     */
    var category: JSONObject? = null
        private set

    /**
     * 选课时使用的大类id
     */
    var liveCategory: Int = 0
        private set

    fun type(): ActionType {
        return ActionType.fromValue(mType)
    }

    fun podcastId(): Long {
        return mPodcastId
    }

    fun title(): String? {
        return mTitle
    }

    fun innerTitle(): String? {
        return mInnerTitle
    }

    fun content(): String? {
        return mContent
    }

    fun thumb(): String? {
        return mThumb
    }

    fun url(): String? {
        return mUrl
    }

    fun userInfo(): MemberInfo? {
        return mUserInfo
    }

    private var mGroup: Group? = null

    fun group(): Group? {
        return mGroup
    }

    /**
     * Fills this instance in place and returns it, or returns null for a null object. Only the
     * fields of the parsed type are assigned, so fields set earlier for another type by a parse or
     * constructor stay as they were.
     */
    fun parse(json: JSONObject?): Action? {
        if (json == null) {
            return null
        }

        // Missing keys fall back to the org.json defaults: 0 for type and an empty string for
        // title.
        mType = json.optInt("type")
        mTitle = json.optString("title")
        // Without a data object, only type and title are set.
        val dataJson = json.optJSONObject("data") ?: return this
        if (mType == ActionType.Share.value()) {
            mUrl = dataJson.optString("url")
            mInnerTitle = dataJson.optString("title")
            mContent = dataJson.optString("description")
            mThumb = dataJson.optString("thumb")
        } else if (mType == ActionType.ServicerProfile.value() || mType == ActionType.Chat.value()) {
            mUserInfo = MemberInfo().fromJson(dataJson.optJSONObject("user_info"))
        } else if (mType == ActionType.GroupApply.value()) {
            mGroup = Group().updateInfo(dataJson.optJSONObject("group_info"))
        } else if (mType == ActionType.SharePodcast.value()) {
            mPodcastId = dataJson.optLong("podcast_id")
        } else if (mType == ActionType.ShareCourse.value()) {
            // skid takes priority over course_id when both are present. Long.decode accepts
            // decimal, 0x or # hex and leading-zero octal, so "0x1F" yields 31.
            if (dataJson.has("skid")) {
                mCourseId = java.lang.Long.decode(dataJson.optString("skid"))
            } else if (dataJson.has("course_id")) {
                mCourseId = dataJson.optLong("course_id")
            }
            mCourseType = dataJson.optInt("course_type")
            groupBuyId = dataJson.optLong("groupid")
            // An absent refer gives 0.
            referUserId = dataJson.optLong("refer", 0)
        } else if (mType == ActionType.ShareNotes.value()) {
            noteId = dataJson.optLong("note_id")
        } else if (mType == ActionType.ShareBanner.value()) {
            banner = Banner().parse(dataJson.optJSONObject("banner"))
        } else if (mType == ActionType.ApplyGroup.value()) {
            groupDialogId = dataJson.optLong("dialog_id")
        } else if (mType == ActionType.NewUrl.value()) {
            newUrl = dataJson.optString("url")
        } else if (mType == ActionType.ShareDirectBroadcasting.value()) {
            roomId = dataJson.optLong("live_id")
            referUserId = dataJson.optLong("refer", 0)
        } else if (mType == ActionType.ShareCourseCategory.value()) {
            category = dataJson.optJSONObject("category")
        } else if (mType == ActionType.ShareCourseSpecial.value()) {
            courseGroup = dataJson.optJSONObject("spec")
        } else if (mType == ActionType.SelectLive.value()) {
            liveCategory =  dataJson.optInt("category_id")
        }

        return this
    }

    /**
     * Writes type, title and a data object for the share-oriented types. Share, ServicerProfile,
     * Chat and ApplyGroup get an empty data object, and groupBuyId is not written for courses. A
     * JSONException is only logged, so the caller may get a partly filled object.
     */
    fun toJsonShare(): JSONObject {
        val result = JSONObject()
        val dataJson = JSONObject()

        try {
            result.put("type", mType)
            result.put("title", mTitle)

            if (mType == ActionType.SharePodcast.value()) {
                dataJson.put("podcast_id", mPodcastId)
            } else if (mType == ActionType.ShareCourse.value()) {
                // The key is always course_id, never skid, so parse reads it back through its
                // course_id branch.
                dataJson.put("course_id", mCourseId)
                dataJson.put("refer", referUserId)
                dataJson.put("course_type", mCourseType)
            } else if (mType == ActionType.ShareNotes.value()) {
                dataJson.put("note_id", noteId)
            } else if (mType == ActionType.ShareBanner.value()) {
                dataJson.put("banner", banner!!.toJson())
            } else if (mType == ActionType.GroupApply.value()) {
                dataJson.put("group_info", mGroup!!.toInfoJson())
            } else if (mType == ActionType.ShareDirectBroadcasting.value()) {
                dataJson.put("live_id", roomId)
                dataJson.put("refer", referUserId)
            } else if (mType == ActionType.ShareCourseCategory.value()) {
                // org.json drops a key whose value is null, so a null category, spec or course
                // type leaves data without that entry.
                dataJson.put("category", category)
            } else if (mType == ActionType.ShareCourseSpecial.value()) {
                dataJson.put("spec", courseGroup)
            } else if (mType == ActionType.NewUrl.value()) {
                dataJson.put("url", newUrl)
            }else if (mType == ActionType.SelectLive.value()) {
                dataJson.put("category_id", liveCategory)
            }

            result.put("data", dataJson)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return result
    }

    companion object {
        /**
         * Server error codes for the ApplyGroup request. Code 5 opens the group chat, and code 7
         * gets the same message toast as any other error.
         */
        private const val kErrorCodeAlreadyInGroup = 5
        private const val kErrorCodeOnlyOneCheckInGroupAccess = 7

        /**
         * Opens the share panel as a web-page share. The context is cast to Activity, and the
         * caller checks that first. The URL gets h_src appended with an ampersand, so a url of
         * p?a=1 becomes p?a=1&h_src= followed by the app type.
         */
        private fun shareRendaVel(context: Context, action: Action, picture: Picture) {
            val shareService = ARouter.getInstance()
                    .build("/app_common/service/share")
                    .navigation() as ShareService
            shareService.openSharePanel(
                    context as Activity,
                    ViewModuleShare.WXMediaType.kWebPage,
                    context.getString(R.string.invite_friend), action.innerTitle(),
                    action.content(),
                    action.thumb(),
                    action.url() + "&h_src=" + BaseApp.getAppType(), null,
                    null, null
            )
        }

        /**
         * Performs the action for its type and returns true when it was handled. It returns false
         * for a null action, for Unknown or unhandled types, or when the type's data or required
         * context is missing, such as Chat without user info or with a non-Activity context.
         */
        fun doAction(context: Context, action: Action?): Boolean {
            if (action == null) {
                return false
            }
            if (action.type() == ActionType.GroupApply) {
                if (action.group() != null) {
                    // Opens the group apply screen with the dialog id of the parsed group.
                    ARouter.getInstance().build("/message/activity/group/apply")
                            .withLong("dialog_id", action.group()!!.dialogId).navigation()
                    return true
                }
            } else if (action.type() == ActionType.Chat) {
                if (action.userInfo() != null) {
                    if (context is Activity) {
                        val param = Param()
                        param.put("chat_info", action.userInfo())
                        RouterConstants.navigate(context, "/message/service/chat", param)
                        return true
                    }
                }
            } else if (ActionType.ServicerProfile == action.type()) {
                if (action.userInfo() != null) {
                    val profileService = ARouter.getInstance().build("/app_common/service/profile").navigation() as ProfileService
                    profileService.openProfile(context, action.userInfo())
                    return true
                }
            } else if (ActionType.Share == action.type()) {
                if (context is Activity) {
                    // The thumbnail must be local before sharing, so a picture that is already
                    // downloaded is shared at once.
                    val picture = PictureManagerImpl.instance().getPicture(context, PictureImpl.Type.kOrdinaryUri, action.thumb())
                    if (picture.isDownloaded) {
                        shareRendaVel(context, action, picture)
                    } else {
                        // The listener is attached before the download starts, and the HUD is
                        // shown before it too. When the download finishes, the HUD is hidden and
                        // the share runs only if completed is true.
                        picture.addListener { _, completed, _, _ ->
                            XCProgressHUD.dismiss(context)
                            if (completed) {
                                shareRendaVel(context, action, picture)
                            }
                        }
                        XCProgressHUD.showTransparent(context, true)
                        picture.download(context, false)
                    }
                    return true
                }
            } else if (ActionType.SharePodcast == action.type()) {
                ARouter.getInstance().build("/moments/podcast/detail").withLong("podcastId", action.podcastId()).navigation()
                return true
            } else if (ActionType.ShareCourse == action.type()) {
                val service = ARouter.getInstance().build("/course/service/course").navigation() as CourseService
                service.openCourse(context,action.referUserId,
                        action.groupBuyId, action.mCourseId,
                        action.mCourseType!!)
                return true
            } else if (ActionType.ShareNotes == action.type()) {
                ARouter.getInstance().build("/note/activity/detail").withLong("note_id", action.noteId).navigation()
                return true
            } else if (ActionType.ShareBanner == action.type()) {
                if (action.banner != null) {
                    // A banner opens its own url and title in the web view.
                    ARouter.getInstance().build("/webview/web/webview").withString("url", action.banner!!.url()).withString("title", action.banner!!.title()).navigation()
                    return true
                }
            } else if (ActionType.ApplyGroup == action.type()) {
                // Asks the server to add the user to the group given by groupDialogId. The result
                // arrives asynchronously, tied to the context's lifecycle, while true is returned
                // at once.
                val params = JSONObject()
                try {
                    params.put("dialogid", action.groupDialogId)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                HttpTaskBuilder("/im/group/askadd").putParams(params)
                        .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                        .setListener { task ->
                            val result = task.result
                            if (result.success) {
                                RendavelToastUtils.showLongToast(context.getString(R.string.im_apply_success_prompt))
                            } else {
                                when (result.errorCode) {
                                    // The user is already a member, so the group chat opens
                                    // instead, but only when context is an Activity.
                                    kErrorCodeAlreadyInGroup -> {
                                        if (context is Activity) {
                                            val param = Param()
                                            param.put("chat_group", ImGroup(action.groupDialogId))
                                            RouterConstants.navigate(context, "/message/service/chat", param)
                                        }
                                    }
                                    kErrorCodeOnlyOneCheckInGroupAccess -> RendavelToastUtils.showLongToast(result.errorMessage)
                                    else -> RendavelToastUtils.showLongToast(result.errorMessage)
                                }
                            }
                        }.build()
                return true
            } else if (ActionType.NewUrl == action.type()) {
                // An empty or null newUrl leaves the action unhandled.
                if (!TextUtils.isEmpty(action.newUrl)) {
                    ARouter.getInstance().build("/webview/web/webview").withString("url", action.newUrl).navigation()
                    return true
                }
            } else if (ActionType.ShareDirectBroadcasting == action.type()) {
                // Mainland builds only show a toast naming the app label and do not open the live
                // room, yet the action still counts as handled.
                if (BaseApp.isMainlandBuild()) {
                    val message = String.format(Locale.getDefault(), "%s不支持观看直播，如需要观看，请下载示例课堂！", context
                            .packageManager
                            .getApplicationLabel(context.applicationInfo))
                    RendavelToastUtils.showLongToast(message)
                } else {
                    ARouter.getInstance().build("/livecast/directbroadcasting/detail")
                            .withLong("room_id", action.roomId)
                            .withLong("refer_id", action.referUserId)
                            .navigation()
                }
                return true
            } else if (ActionType.ShareCourseCategory == action.type()) {
                // The parsed category is added to CourseCategoryManager, and then only its ccid is
                // passed to the detail screen.
                if (action.category != null) {
                    val category = action.category
                    if (category != null) {
                        val ccid = category.getInt("ccid")
                        CourseCategoryManager.instance().addItem(CourseCategory().parse(category))
                        ARouter.getInstance().build("/course/activity/category/detail")
                                .withInt("Category", ccid).navigation()
                    }
                    return true
                }
            } else if (ActionType.ShareCourseSpecial == action.type()) {
                if (action.courseGroup != null) {
                    // The whole spec object goes to the screen as a JSON string.
                    ARouter.getInstance().build("/course/activity/lesson_group_detail")
                            .withString("course_group_string", action.courseGroup.toString())
                            .navigation()
                    return true
                }
            } else if (ActionType.SelectLive == action.type()) {
                ARouter.getInstance().build("/livecast/directbroadcasting/junior/main")
                        .withInt("live_category",action.liveCategory)
                        .navigation()
                return true
            }
            return false
        }

        /**
         * Handles a URI opened from web content. A route parameter makes the decoded query itself
         * the route. Otherwise, numeric type and id parameters build an Action for types 2, 5, 6
         * or 11 and run doAction, and any other input is ignored.
         */
        fun handleUriFromWeb(context: Context, uri: Uri?) {
            if (uri != null && uri.encodedQuery != null) {
                val encodeQuery = uri.encodedQuery.toString()
                // The whole query is decoded and every "route=" is removed, so
                // "route=%2Fnote%2Fdetail" becomes "/note/detail". Any other parameters stay
                // attached to the route string.
                var uriString = URLDecoder.decode(encodeQuery)
                uriString = uriString.replace("route=", "")
                // Route handling needs both a non-empty string and a route parameter. The context
                // is cast to Activity here.
                if (uriString.isNotEmpty() && uri.getQueryParameter("route") != null) {
                    RouterConstants.navigate(context as Activity, uriString, Param())
                    return
                }
                // Accepts digits only. Empty strings are rejected just below, so "12" passes while
                // "-1" or "1a" stop here.
                val pattern = Pattern.compile("[0-9]*")
                val typeString = uri.getQueryParameter("type")
                val idString = uri.getQueryParameter("id")
                if (TextUtils.isEmpty(typeString) || TextUtils.isEmpty(idString)) {
                    return
                }
                val isTypeLegal = pattern.matcher(typeString!!).matches()
                val isIdLegal = pattern.matcher(idString!!).matches()
                if (!isTypeLegal || !isIdLegal) {
                    return
                }


                val type = typeString.toInt()
                val id = idString.toLong()
                val action: Action
                when {
                    // Type 2 opens a profile built from the id. Types 5 and 11 store the id as a
                    // podcast or room id through the three-argument constructor.
                    type == ActionType.ServicerProfile.value() -> action = Action(type, "", MemberInfo(id, 2))
                    type == ActionType.SharePodcast.value() || type == ActionType.ShareDirectBroadcasting.value() -> action = Action(type, "", id)
                    type == ActionType.ShareCourse.value() -> {
                        // Course links must carry a numeric course_type together with type 6.
                        val courseTypeString = uri.getQueryParameter("course_type")
                        val courseType = Integer.parseInt(courseTypeString!!)
                        action = Action(type, "", id, courseType)
                    }
                    else -> return
                }

                // The refer parameter replaces any referrer the constructor set. Without it the
                // referrer becomes 0, even for course and live links that defaulted to the current
                // account.
                val referIdString = uri.getQueryParameter("refer")

                action.referUserId = if (referIdString != null) {
                    java.lang.Long.parseLong(referIdString)
                } else {
                    0
                }
                // The handled flag from doAction is not used.
                doAction(context, action)
            }
        }
    }
}
