package com.obvalia.baselogic.skin

import android.app.Application
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.cydevex.webimage.ImageLoaderImpl
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.utils.Event
import de.greenrobot.event.EventBus
import org.json.JSONObject

/**
 * Festival skins: the server may give a set of named icons (image addresses) and colours
 * ("#RRGGBB") that replace the app's defaults. Once loaded, kGetResourceSuccess is posted and
 * screens apply the entries they know by name; a name the skin lacks leaves the view as it is.
 * Tab icons are named "tab_icon_<index>".
 */
class ChangeIconHelper private constructor() {

    enum class ChangeIconState {
        kGetResourceSuccess
    }

    /** The loaded skin (name → image address or colour), null when there is none. */
    var skin: Map<String, String>? = null
        private set

    private var attached = false
    private val defaultTabIcons = HashMap<Int, Drawable?>()

    fun attach(application: Application?) {
        attached = application != null
    }

    fun detach(application: Application?) {
        attached = false
    }

    /** Loads the current skin from the server. */
    fun requestResource() {
        HttpTaskBuilder("/baseapi/base/skin/get")
            .setListener { task ->
                val result = task.result
                if (result == null || !result.success) {
                    return@setListener
                }
                val json = result.data?.optJSONObject("ent")?.optJSONObject("skin") ?: return@setListener
                skin = toMap(json)
                if (attached) {
                    EventBus.getDefault().post(Event(ChangeIconState.kGetResourceSuccess))
                }
            }
            .build()
    }

    private fun toMap(json: JSONObject): Map<String, String> {
        val map = HashMap<String, String>()
        val keys = json.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            map[key] = json.optString(key)
        }
        return map
    }

    private fun value(name: String): String? = skin?.get(name)?.takeIf { it.isNotEmpty() }

    private fun color(name: String): Int? {
        val v = value(name) ?: return null
        return try {
            Color.parseColor(v)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    fun loadIcon(imageView: ImageView?, name: String) {
        val url = value(name) ?: return
        imageView ?: return
        ImageLoaderImpl.getInstance().displayImage(url, imageView)
    }

    fun setIconSkin(imageView: ImageView?, name: String) {
        loadIcon(imageView, name)
    }

    /** Puts the named icon in imageView and shows it in place of the default view. */
    fun changeIcon(imageView: ImageView?, defaultView: View?, name: String) {
        if (value(name) == null || imageView == null) {
            return
        }
        loadIcon(imageView, name)
        imageView.visibility = View.VISIBLE
        defaultView?.visibility = View.GONE
    }

    fun setTextColorSkin(textView: TextView, name: String) {
        color(name)?.let { textView.setTextColor(it) }
    }

    fun setBackgroundSkin(view: View?, background: GradientDrawable, name: String) {
        val c = color(name) ?: return
        background.setColor(c)
        view?.background = background
    }

    /** The "my" page header: text colours, star block and status bar follow the skin. */
    fun applyIcons(
        header: ImageView?, name: TextView?, id: TextView?, starCount: TextView?,
        starContainer: View?, avatarBackground: GradientDrawable?, statusBar: View?
    ) {
        skin ?: return
        loadIcon(header, "my_tab_header_bg")
        color("my_tab_text_color")?.let {
            name?.setTextColor(it)
            id?.setTextColor(it)
            starCount?.setTextColor(it)
        }
        color("my_tab_avatar_bg_color")?.let { avatarBackground?.setColor(it) }
        color("my_tab_star_bg_color")?.let { starContainer?.setBackgroundColor(it) }
        color("my_tab_status_bar_color")?.let { statusBar?.setBackgroundColor(it) }
    }

    /** Pad screens have no skinned icons of their own; loading the skin is enough. */
    fun applyIcon(context: Context?) {
        if (skin == null) {
            requestResource()
        }
    }

    fun changeTabIcons(container: BottomNavigationView) {
        for (i in 0 until container.menu.size()) {
            changeTabIcon(i, "tab_icon_$i", container)
        }
    }

    fun changeTabIcon(index: Int, name: String, container: BottomNavigationView) {
        val url = value(name) ?: return
        if (index < 0 || index >= container.menu.size()) {
            return
        }
        val item = container.menu.getItem(index)
        if (!defaultTabIcons.containsKey(index)) {
            defaultTabIcons[index] = item.icon
        }
        ImageLoaderImpl.getInstance().loadImage(url) { success, bitmap, _ ->
            if (success && bitmap != null) {
                item.icon = BitmapDrawable(container.resources, bitmap)
            }
        }
    }

    fun setSelectedTabIcon(index: Int, name: String, container: BottomNavigationView) {
        changeTabIcon(index, name, container)
    }

    /** Puts back the default icons of the tabs the skin changed. */
    fun resetTabIcons(container: BottomNavigationView) {
        for ((index, icon) in defaultTabIcons) {
            if (index < container.menu.size()) {
                container.menu.getItem(index).icon = icon
            }
        }
        defaultTabIcons.clear()
        changeTabIcons(container)
    }

    companion object {
        private val helper = ChangeIconHelper()

        @JvmStatic
        fun getInstance(): ChangeIconHelper = helper
    }
}
