/*
 * Runs a picture-book course home screen with two tabs: booked lessons and reading records. On the
 * booked tab, the appointment list reloads on every resume and then every 30 seconds through a
 * self-reposting runnable that onPause cancels. The record tab is a chain of list listeners: the
 * level list decides whether a level picker is shown, a chosen level reloads the unit list, and
 * the unit listener picks a unit and reloads the record list. Each listener checks
 * clCourseSelected's visibility as the current-tab flag and does nothing while the booked tab is
 * showing. The screen also shows a tips dialog, a once-a-day message, a draggable advert and
 * looping background audio.
 */
package com.obvalia.intensive_reading

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.cydevex.ResourcesUtils
import cn.cydevex.offlinepackage.OfflinePkgManager
import cn.cydevex.util.AndroidPlatformUtil
import cn.cydevex.util.PlaySoundUtil
import cn.cydevex.web.VoicePlayer
import cn.cydevex.webimage.ImageLoaderImpl
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieListener
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.intensive_reading.adapter.HorizonSpaceItemDecoration
import com.obvalia.intensive_reading.adapter.InteractivePictureBookAppointmentAdapter
import com.obvalia.intensive_reading.adapter.InteractivePictureBookLevelAdapter
import com.obvalia.intensive_reading.adapter.InteractivePictureBookRecordAdapter
import com.obvalia.intensive_reading.adapter.InteractivePictureBookUnitAdapter
import com.obvalia.intensive_reading.dialog.AppointmentMessageDlg
import com.obvalia.intensive_reading.dialog.AppointmentTipsDlg
import com.obvalia.intensive_reading.model.InteractivePictureBookAppointment
import com.obvalia.intensive_reading.model.InteractivePictureBookAppointmentList
import com.obvalia.intensive_reading.model.InteractivePictureBookAppointmentRecord
import com.obvalia.intensive_reading.model.InteractivePictureBookLevelList
import com.obvalia.intensive_reading.model.InteractivePictureBookLevelModel
import com.obvalia.intensive_reading.model.InteractivePictureBookRecordList
import com.obvalia.intensive_reading.model.InteractivePictureBookRecordModel
import com.obvalia.intensive_reading.model.InteractivePictureBookRecordUnitList
import com.obvalia.intensive_reading.model.InteractivePictureBookRecordUnitModel
import com.obvalia.intensive_reading.operation.InteractionPictureBookOperation
import com.obvalia.talk.baseservice.util.SPUtil
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.talk.baseui.utils.ViewMoveUtil
import com.obvalia.utils.Event
import com.obvalia.utils.TimeUtil
import org.json.JSONObject

/**
 * ARouter opens this screen by this path; the inject call in initData fills courseId from the
 * "kid" extra.
 */
@Route(path = "/intensive/reading/activity/homepage")
class InteractivePictureBookHomepageActivity : InteractivePictureBookBaseActivity() {
    /**
     * Screenshot callback from the base class; this screen does nothing with it.
     */
    override fun onScreenShot(filePath: String?, generateSuffix: String, qrCodeUrl: String) {

    }

    /**
     * Stays 0 when no "kid" extra is supplied, and initData then returns false. Every fetch call
     * and list model on this screen is keyed by this value.
     */
    @Autowired(name = "kid")
    @JvmField
    var courseId: Long = 0 // 课程ID

    private lateinit var imgBack: ImageView // 返回键
    /**
     * Fills the left cutout strip: applyCutoutMargins sets its width to the status bar height and
     * shows it; otherwise it stays GONE.
     */
    private lateinit var imgBlack: ImageView
    private lateinit var imgBackground: ImageView
    /**
     * Shown on the record tab while the level picker is up or units are still loading, and hidden
     * once units and records are shown.
     */
    private lateinit var imgBackgroundTop: ImageView
    private lateinit var textReadStrategy: TextView
    private lateinit var textProgress: TextView // 课程安排
    private lateinit var btnCourse: ImageView // 已预约课程按钮
    private lateinit var btnRecord: ImageView // 阅读记录按钮
    /**
     * Shown whenever the level, unit or record list comes back empty on the record tab.
     */
    private lateinit var imgNoRecord: ImageView
    private lateinit var rvAppointment: RecyclerView // 已预约课程列表
    private lateinit var rvRecord: RecyclerView // 阅读记录列表
    private lateinit var rvUnit: RecyclerView // Unit列表
    private lateinit var rvLevel: RecyclerView // Level列表
    /**
     * Its visibility is the tab state that the list listeners read: VISIBLE means the booked tab
     * is active, so record-side updates are ignored.
     */
    private lateinit var clCourseSelected: ConstraintLayout // 已预约课程按钮状态
    private lateinit var clRecordSelected: ConstraintLayout // 阅读记录按钮状态
    /**
     * Draggable advert whose Lottie animation or image and click target come from fetchAdvertInfo
     * in onCreate.
     */
    private lateinit var imgAdvert: LottieAnimationView // 广告图

    private lateinit var mAppointmentList: InteractivePictureBookAppointmentList // 已预约课程列表
    /**
     * Its level is set either by the level-picker event or by the single-level case in the level
     * listener, always together with mRecordList.level.
     */
    private lateinit var mUnitList: InteractivePictureBookRecordUnitList
    private lateinit var mRecordList: InteractivePictureBookRecordList // 阅读记录列表
    private lateinit var mLevelList: InteractivePictureBookLevelList // 等级列表

    private lateinit var mAppointmentListAdapter: InteractivePictureBookAppointmentAdapter
    private lateinit var mRecordListAdapter: InteractivePictureBookRecordAdapter
    private lateinit var mUnitListAdapter: InteractivePictureBookUnitAdapter
    private lateinit var mLevelListAdapter: InteractivePictureBookLevelAdapter
    /**
     * Maps a level to the index of the unit last tapped in it, so reopening that level reselects
     * the same unit. The index is checked against the current unit count before use.
     */
    private val unitIndexByLevel = HashMap<Int, Int>()
    /**
     * Reloads the appointments and reposts itself, giving a 30-second loop that stops once the
     * activity is destroyed. onPause removes it, and onResume restarts it through refreshData.
     */
    private val refreshRunnable = Runnable {
        if (!isDestroyed) {
            mAppointmentList.refresh()
            scheduleAppointmentRefresh()
        }
    }

    /**
     * Compares the stored timestamp (default 0) with today and, on a new day, fetches the daily
     * message. The timestamp is written only when a non-empty message arrives, so an empty reply
     * lets the next resume try again that same day.
     */
    private fun checkDailyShow() {
        val lastShowTime = SPUtil.getLong(KEY_INTERACTIVE_PICTURE_BOOK_DAILY_SHOW_TIME, 0)
        if (!TimeUtil.isSameDay(System.currentTimeMillis(), lastShowTime)) {
            InteractionPictureBookOperation.instance.fetchDailyMessage(
                this, courseId,
                object : InteractionPictureBookOperation.OnGetDailyMessage {
                    override fun onMessage(dailyMessage: String?) {
                        if (!TextUtils.isEmpty(dailyMessage)) {
                            SPUtil.putLong(
                                KEY_INTERACTIVE_PICTURE_BOOK_DAILY_SHOW_TIME,
                                System.currentTimeMillis()
                            )
                            // The dialog's only action is its confirm button, which just plays the
                            // click sound.
                            AppointmentMessageDlg.showMessageDialog(
                                this@InteractivePictureBookHomepageActivity,
                                dailyMessage!!,
                                "确定",
                                object : AppointmentMessageDlg.OnConfirm {
                                    override fun onConfirm(isConfirm: Boolean) {
                                        PlaySoundUtil.playSound(
                                            this@InteractivePictureBookHomepageActivity,
                                            R.raw.interactive_click
                                        )
                                    }
                                })
                        }
                    }
                })
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.intensive_reading_activity_interactive_picture_book_homepage_new
    }


    /**
     * True if any of the vendor-specific notch checks reports a notch; the checks stop at the
     * first true.
     */
    private fun hasDisplayCutout(): Boolean {
        return AndroidPlatformUtil.hasHuaweiNotch(this)
                || AndroidPlatformUtil.hasXiaomiNotch(this)
                || AndroidPlatformUtil.hasOppoNotch(this)
                || AndroidPlatformUtil.hasVivoNotch(this)
    }

    /**
     * Returns null when the view's params are not ConstraintLayout params, so every ?. assignment
     * below is skipped for such a view.
     */
    private fun constraintParams(view: View): ConstraintLayout.LayoutParams? {
        return view.layoutParams as? ConstraintLayout.LayoutParams
    }

    /**
     * Runs only when the visible frame starts at x = 0 and a notch is reported. It shifts content
     * right by the status bar height and covers the strip with imgBlack. Example: a status bar
     * height of 80 and an rvRecord margin of 30 give rvRecord a margin of 110, while the two tab
     * states and the background are set to exactly 80.
     */
    private fun applyCutoutMargins() {
        val rect = Rect()
        window.decorView.getWindowVisibleDisplayFrame(rect)
        if (rect.left == 0 && hasDisplayCutout()) {
            val cutoutLeft = AndroidPlatformUtil.getStatusBarHeight(this)
            constraintParams(clCourseSelected)?.leftMargin = cutoutLeft
            constraintParams(clRecordSelected)?.leftMargin = cutoutLeft
            constraintParams(imgBackground)?.leftMargin = cutoutLeft

            // Reads the current margins first, so the lines below add the cutout width to them
            // instead of replacing them.
            val appointmentLeft = constraintParams(rvAppointment)?.leftMargin
            val recordLeft = constraintParams(rvRecord)?.leftMargin
            val levelLeft = constraintParams(rvLevel)?.leftMargin
            val backLeft = constraintParams(imgBack)?.leftMargin

            constraintParams(rvAppointment)?.leftMargin = (appointmentLeft ?: 0) + cutoutLeft
            constraintParams(rvRecord)?.leftMargin = (recordLeft ?: 0) + cutoutLeft
            constraintParams(rvLevel)?.leftMargin = (levelLeft ?: 0) + cutoutLeft
            constraintParams(imgBack)?.leftMargin = (backLeft ?: 0) + cutoutLeft
            imgBlack.layoutParams.width = cutoutLeft
            imgBlack.visibility = View.VISIBLE
        }
    }

    /**
     * Builds the four list models from the courseId value at this point and binds every view. It
     * starts in the booked-tab state, with the course indicator shown and the record indicator
     * hidden.
     */
    override fun getViews() {
        mAppointmentList = InteractivePictureBookAppointmentList(courseId)
        mUnitList = InteractivePictureBookRecordUnitList(courseId, 1)
        mRecordList = InteractivePictureBookRecordList(courseId, 1)
        mLevelList = InteractivePictureBookLevelList()

        imgBack = findViewById(R.id.img_back)
        imgBlack = findViewById(R.id.img_black)
        imgBlack.visibility = View.GONE
        imgBackground = findViewById(R.id.img_background)
        imgBackgroundTop = findViewById(R.id.img_background_top)
        rvAppointment = findViewById(R.id.list_appointment)
        rvRecord = findViewById(R.id.rv_record)
        rvUnit = findViewById(R.id.rv_unit)
        rvLevel = findViewById(R.id.rv_level)
        textProgress = findViewById(R.id.text_progress)
        textReadStrategy = findViewById(R.id.text_read_strategy)
        btnCourse = findViewById(R.id.img_course_normal)
        btnRecord = findViewById(R.id.img_record_normal)
        clCourseSelected = findViewById(R.id.ll_course_selected)
        clRecordSelected = findViewById(R.id.ll_record_selected)
        imgAdvert = findViewById(R.id.img_advert)
        imgNoRecord = findViewById(R.id.img_no_record)
        imgNoRecord.visibility = View.GONE
        clCourseSelected.visibility = View.VISIBLE
        clRecordSelected.visibility = View.GONE
    }

    /**
     * Returns false when no course id was supplied. The offline package list is refreshed before
     * anything on the screen loads.
     */
    override fun initData(): Boolean {
        ARouter.getInstance().inject(this)
        OfflinePkgManager.refreshList(true)
        return courseId != 0L
    }

    /**
     * Each of the four horizontal lists starts with an empty adapter. The list-update listeners in
     * registerListeners push data into them later through the set* methods.
     */
    override fun initViews() {
        rvAppointment.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mAppointmentListAdapter = InteractivePictureBookAppointmentAdapter(
            this,
            ArrayList<InteractivePictureBookAppointment>()
        )
        rvAppointment.adapter = mAppointmentListAdapter
        rvAppointment.addItemDecoration(
            HorizonSpaceItemDecoration(
                ResourcesUtils.getDimension(
                    this,
                    R.dimen.space_21
                ).toInt()
            )
        )

        rvUnit.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mUnitListAdapter = InteractivePictureBookUnitAdapter(
            this,
            ArrayList<InteractivePictureBookRecordUnitModel>()
        )
        rvUnit.adapter = mUnitListAdapter
        rvUnit.addItemDecoration(
            HorizonSpaceItemDecoration(
                ResourcesUtils.getDimension(
                    this,
                    R.dimen.space_21
                ).toInt()
            )
        )

        rvRecord.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mRecordListAdapter = InteractivePictureBookRecordAdapter(
            this,
            ArrayList<InteractivePictureBookRecordModel>()
        )
        rvRecord.adapter = mRecordListAdapter
        rvRecord.addItemDecoration(
            HorizonSpaceItemDecoration(
                ResourcesUtils.getDimension(
                    this,
                    R.dimen.space_21
                ).toInt()
            )
        )

        rvLevel.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mLevelListAdapter = InteractivePictureBookLevelAdapter(
            this,
            ArrayList<InteractivePictureBookLevelModel>()
        )
        rvLevel.adapter = mLevelListAdapter
        // The level list uses a different spacing resource from the other three lists.
        rvLevel.addItemDecoration(
            HorizonSpaceItemDecoration(
                ResourcesUtils.getDimension(
                    this,
                    R.dimen.space_m30
                ).toInt()
            )
        )

        // Posted to the decor view so that the visible display frame read in applyCutoutMargins is
        // measured after layout.
        window.decorView.post {
            applyCutoutMargins()
        }

        // Makes the advert draggable. While it is dragged, the end margin is held at space_18 and
        // only the bottom margin follows the drag, so the advert moves along one edge.
        ViewMoveUtil.Builder(imgAdvert)
            .setMarginDirection("RightBottom")
            .setOrientation(0)
            .setMarginChangeListener(object : ViewMoveUtil.OnMarginChangeListener {
                override fun onMarginDragged(
                    lastestMargin: Int,
                    marginLeft: Int,
                    marginRight: Int,
                    marginBottom: Int
                ) {
                    val eventLayout = imgAdvert.layoutParams as ConstraintLayout.LayoutParams
                    eventLayout.marginEnd =
                        ResourcesUtils.getDimension(
                            this@InteractivePictureBookHomepageActivity,
                            R.dimen.space_18
                        )
                            .toInt()
                    eventLayout.bottomMargin = marginBottom
                    imgAdvert.layoutParams = eventLayout
                }

                override fun onMarginChanged(
                    totalLength: Int,
                    marginLeft: Int,
                    marginRight: Int,
                    marginBottom: Int
                ) {

                }
            })
            .build()
    }

    /**
     * Level event: data is a level index; it hides the picker, sets that level on both lists and
     * reloads units, which triggers the unit listener. Unit event: data is a position in
     * mUnitList.items; it sets that unit on the record list, remembers the position for the level
     * and reloads records.
     */
    override fun onEventMainThread(event: Event) {
        super.onEventMainThread(event)
        if (InteractivePictureBookLevelAdapter.EventType.kLevel == event.type) {
            rvLevel.visibility = View.GONE
            mUnitList.level = event.data as Int
            mRecordList.level = event.data as Int
            mUnitList.refresh()
        } else if (InteractivePictureBookUnitAdapter.EventType.kUnit == event.type) {
            val index = event.data as Int
            mRecordList.unit =
                (mUnitList.items[index] as InteractivePictureBookRecordUnitModel).unit
            // mRecordList.level matches mUnitList.level here, because every code path sets the two
            // together.
            unitIndexByLevel[mRecordList.level] = index
            mRecordList.refresh()
        }
    }

    override fun hideStatusBar(): Boolean = true

    override fun showBlackStatusBar(): Boolean {
        return false
    }

    /**
     * Requests the tips and advert info once per creation; the tips dialog appears only for a
     * non-empty text.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val operation = InteractionPictureBookOperation.instance
        operation.fetchTipsInfo(this, courseId, object : InteractionPictureBookOperation.OnGetTipsInfo {
            override fun onTips(tips: String?) {
                if (!TextUtils.isEmpty(tips)) {
                    AppointmentTipsDlg.showDialog(this@InteractivePictureBookHomepageActivity, tips)
                }
            }
        })

        operation.fetchAdvertInfo(this, courseId, object : InteractionPictureBookOperation.OnGetAdvertInfo {
            // A null show flag or an empty schema leaves the advert untouched. When show is true,
            // it tries the Lottie URL first, falls back to the image URL if the animation fails,
            // and hides the view when nothing loads. A click opens the web route with schema as
            // its url.
            override fun onSuccess(show: Boolean?, schema: String?, lottie: String?, image: String?) {
                if ((show != null && !TextUtils.isEmpty(schema))) {
                    if (show) {
                        if (!TextUtils.isEmpty(lottie)) {
                            LottieCompositionFactory.fromUrl(this@InteractivePictureBookHomepageActivity, lottie)
                                .addListener(LottieListener {
                                    imgAdvert.visibility = View.VISIBLE
                                    imgAdvert.setComposition(it)
                                    imgAdvert.playAnimation()
                                }).addFailureListener(LottieListener {
                                    if (!TextUtils.isEmpty(image)) {
                                        ImageLoaderImpl.getInstance().displayImage(image, imgAdvert) { isCompleted, loadedImage, imageUrl ->
                                            imgAdvert.visibility = if (isCompleted) View.VISIBLE else View.GONE
                                        }
                                    } else {
                                        imgAdvert.visibility = View.GONE
                                    }
                                })
                        } else if (!TextUtils.isEmpty(image)) {
                            ImageLoaderImpl.getInstance().displayImage(image, imgAdvert) { isCompleted, loadedImage, imageUrl ->
                                imgAdvert.visibility = if (isCompleted) View.VISIBLE else View.GONE
                            }
                        } else {
                            imgAdvert.visibility = View.GONE
                        }
                        imgAdvert.setOnClickListener {
                            ARouter.getInstance().build("/webview/web/webview/land").withString("url", schema).navigation()
                        }
                    } else {
                        imgAdvert.visibility = View.GONE
                    }
                }
            }

            override fun onFailure(message: String?) {
                imgAdvert.visibility = View.GONE
            }
        })
    }

    /**
     * Stops the 30-second appointment loop and the background audio while the screen is not in
     * front.
     */
    override fun onPause() {
        super.onPause()
        rvAppointment.removeCallbacks(refreshRunnable)
        VoicePlayer.getInstance().stop()
    }

    /**
     * Restarts the appointment loop, lesson count and daily-message check, then plays the screen's
     * background audio on loop.
     */
    override fun onResume() {
        super.onResume()
        refreshData()
        val voicePlayer = VoicePlayer.getInstance()
        voicePlayer.play(
            this,
            "https://s04.cdn.example/classroom/omp-upload-1608639989332-interactive_home.mp3"
        )
        voicePlayer.setLoop(true)
    }

    override fun registerListeners() {
        // Booked tab: restores its background, text buttons and list, hides all record-side views
        // and reloads the appointments.
        btnCourse.setOnClickListener {
            PlaySoundUtil.playSound(this, R.raw.interactive_click)
            imgBackground.setImageResource(R.drawable.interactive_picture_book_homepage_bg)
            imgBackgroundTop.visibility = View.GONE
            setAppointmentVisible(true)
            setRecordVisible(false)
            rvLevel.visibility = View.GONE
            textReadStrategy.visibility = View.VISIBLE
            textProgress.visibility = View.VISIBLE
            clCourseSelected.visibility = View.VISIBLE
            clRecordSelected.visibility = View.GONE
            imgNoRecord.visibility = View.GONE
            mAppointmentList.refresh()
        }

        // Record tab: hides both lists and only reloads levels. The level listener then decides
        // whether the picker or the units appear.
        btnRecord.setOnClickListener {
            PlaySoundUtil.playSound(this, R.raw.interactive_click)
            imgBackground.setImageResource(R.drawable.interactive_picture_book_record_bg)
            imgBackgroundTop.visibility = View.VISIBLE
            textReadStrategy.visibility = View.GONE
            textProgress.visibility = View.GONE
            setAppointmentVisible(false)
            setRecordVisible(false)
            clCourseSelected.visibility = View.GONE
            clRecordSelected.visibility = View.VISIBLE
            mLevelList.refresh()
        }

        // On the record tab, with the picker hidden and more than one level, back returns to the
        // level picker instead of leaving. Every other case leaves the screen.
        imgBack.setOnClickListener {
            if (clRecordSelected.visibility == View.VISIBLE) {
                if (rvLevel.visibility == View.GONE) {
                    if (mLevelList.itemCount() > 1) {
                        setRecordVisible(false)
                        rvLevel.visibility = View.VISIBLE
                        imgBackgroundTop.visibility = View.VISIBLE
                    } else {
                        onBackPressed()
                    }
                } else {
                    onBackPressed()
                }
            } else {
                onBackPressed()
            }
        }

        // An official progress with non-null items opens the progress screen, a non-official one
        // goes through openExperienceActivity, and a null flag does nothing. A failure shows the
        // error as a toast.
        textProgress.setOnClickListener {
            PlaySoundUtil.playSound(this, R.raw.interactive_click)
            InteractionPictureBookOperation.instance.fetchLearnProgress(this, courseId,
                object : InteractionPictureBookOperation.OnLearnProgress {
                    override fun onSuccess(isOfficial: Boolean?, items: String?) {
                        if (isOfficial != null) {
                            if (isOfficial) {
                                if (items != null) {
                                    InteractivePictureBookProgressActivity.start(
                                        this@InteractivePictureBookHomepageActivity,
                                        items,
                                        courseId
                                    )
                                }
                            } else {
                                openExperienceActivity(items)
                            }
                        }
                    }

                    override fun onFailure(errMsg: String?) {
                        RendavelToastUtils.instance.showLongToast(errMsg)
                    }
                })
        }

        // Puts an entry parsed from a JSON object holding only the course id at position 0, ahead
        // of the fetched appointments. The adapter then gets the list with the cancel and
        // enter-button time windows.
        mAppointmentList.registerOnListUpdateListener {
            val appointmentList = mAppointmentList.getItems()
            val jsonObject = JSONObject()
            jsonObject.put("kid", courseId)
            val fakeAddAppointment = InteractivePictureBookAppointment.parse(jsonObject)
            if (fakeAddAppointment != null) {
                appointmentList.add(0, fakeAddAppointment)
            }

            mAppointmentListAdapter.setAppointments(
                appointmentList,
                mAppointmentList.cancelTimeDuration,
                mAppointmentList.showEnterButtonTimeDuration
            )
        }

        // Selects the remembered unit for this level if it is still in range, otherwise the first
        // one. Example: with a remembered index of 3 and only 2 units, unit 0 is used. It then
        // marks that unit, fills the adapter and reloads its records.
        mUnitList.registerOnListUpdateListener {
            if (clCourseSelected.visibility == View.VISIBLE) return@registerOnListUpdateListener
            if (mUnitList.itemCount() > 0) {
                var unitIndex = 0
                val preIndex = unitIndexByLevel[mUnitList.level]
                if (preIndex != null && preIndex < mUnitList.itemCount()) {
                    unitIndex = preIndex
                }
                (mUnitList.items[unitIndex] as InteractivePictureBookRecordUnitModel).isSelected = true
                mUnitListAdapter.setUnits(mUnitList.items)
                mRecordList.unit = (mUnitList.items[unitIndex] as InteractivePictureBookRecordUnitModel).unit
                mRecordList.refresh()

                setRecordVisible(true)
                imgBackgroundTop.visibility = View.GONE
            } else {
                imgNoRecord.visibility = View.VISIBLE
            }
        }

        // The adapter is always updated, even with an empty list, while the no-record image and
        // list visibility follow the item count.
        mRecordList.registerOnListUpdateListener {
            if (clCourseSelected.visibility == View.VISIBLE) return@registerOnListUpdateListener
            val recordList = mRecordList.items
            mRecordListAdapter.setRecords(recordList)
            if (mRecordList.itemCount() > 0) {
                imgNoRecord.visibility = View.GONE
                setRecordVisible(true)
                rvLevel.visibility = View.GONE
            } else {
                imgNoRecord.visibility = View.VISIBLE
            }
        }

        // A single level skips the picker and loads its units directly, zero levels show the
        // no-record image, and several levels show the picker with the record lists hidden.
        mLevelList.registerOnListUpdateListener {
            if (clCourseSelected.visibility == View.VISIBLE) return@registerOnListUpdateListener
            if (mLevelList.itemCount() == 1) {
                rvLevel.visibility = View.GONE
                mUnitList.level = (mLevelList.items[0] as InteractivePictureBookLevelModel).levelidx
                mRecordList.level = (mLevelList.items[0] as InteractivePictureBookLevelModel).levelidx
                mUnitList.refresh()
            } else if (mLevelList.itemCount() == 0) {
                imgNoRecord.visibility = View.VISIBLE
            } else if (mLevelList.itemCount() > 1) {
                val levelList = mLevelList.items
                mLevelListAdapter.setLevels(levelList)

                rvLevel.visibility = View.VISIBLE
                imgBackgroundTop.visibility = View.VISIBLE
                setRecordVisible(false)
            }
        }

        // Reports an analytics event tagged for the reading-strategy entry before opening that
        // screen.
        textReadStrategy.setOnClickListener {
            UMAnalyticsHelper.reportEventWithTag(
                this,
                "Interactive_Class",
                "阅读策略12讲入口点击"
            )
            PlaySoundUtil.playSound(this, R.raw.interactive_click)
            InteractivePictureBookReadStrategyActivity.start(this)
        }
    }

    private fun setAppointmentVisible(visible: Boolean) {
        rvAppointment.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Unit and record lists are always shown or hidden together.
     */
    private fun setRecordVisible(visible: Boolean) {
        rvRecord.visibility = if (visible) View.VISIBLE else View.GONE
        rvUnit.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Passes the remaining and total lesson counts to the appointment adapter; a failure only
     * shows a toast.
     */
    private fun loadLeftLessonCount() {
        InteractionPictureBookOperation.instance.fetchLeftLessonCount(
            this,
            courseId,
            object : InteractionPictureBookOperation.OnGetLeftLessonCount {
                override fun onSuccess(leftLessonCount: Int, totalLessonCount: Int) {
                    mAppointmentListAdapter.setLessonCounts(leftLessonCount, totalLessonCount)
                }

                override fun onFailure(errMsg: String?) {
                    RendavelToastUtils.instance.showLongToast(errMsg)
                }
            })
    }

    /**
     * Removes any pending callback before posting, so repeated refreshData calls keep at most one
     * queued refresh, due 30,000 ms (30 s) later.
     */
    private fun scheduleAppointmentRefresh() {
        rvAppointment.removeCallbacks(refreshRunnable)
        rvAppointment.postDelayed(refreshRunnable, 30_000)
    }

    /**
     * Starts the experience screen only when unitCanLearn is non-null. The shown name is
     * courseName, with packageName appended when it is non-empty; for example "A" and "B" give
     * "AB". A null event name or share picture is passed as an empty string.
     */
    fun openExperienceActivity(unitCanLearn: String?) {
        InteractionPictureBookOperation.instance.fetchAppointmentProgress(this, courseId,
            object : InteractionPictureBookOperation.OnGetAppointmentProgress {
                override fun onSuccess(
                    schoolName: String?,
                    courseName: String?,
                    packageName: String?, eventName: String?,
                    sharePic: String?,
                    appointmentRecords: ArrayList<InteractivePictureBookAppointmentRecord>
                ) {
                    if (unitCanLearn != null) {
                        val displayCourseName =
                            if (TextUtils.isEmpty(packageName)) courseName.toString() else "$courseName$packageName"
                        InteractivePictureBookExperienceActivity.start(
                            this@InteractivePictureBookHomepageActivity,
                            courseId,
                            unitCanLearn,
                            displayCourseName,
                            eventName.orEmpty(),
                            sharePic.orEmpty()
                        )
                    }
                }

                override fun onFailure(errMsg: String?) {
                    RendavelToastUtils.instance.showLongToast(errMsg)
                }
            })
    }

    /**
     * Reloads the appointments, restarts the 30-second loop, then fetches the lesson counts and
     * the daily message.
     */
    fun refreshData() {
        mAppointmentList.refresh()
        scheduleAppointmentRefresh()
        loadLeftLessonCount()
        checkDailyShow()
    }

    companion object {
        /**
         * SPUtil key under which checkDailyShow stores the time the daily message was last shown.
         */
        private const val KEY_INTERACTIVE_PICTURE_BOOK_DAILY_SHOW_TIME = "interactive_picture_book_daily_show_time"
    }
}
