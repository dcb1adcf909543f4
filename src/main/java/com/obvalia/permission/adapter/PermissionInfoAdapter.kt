/*
 * Fills each row of a permission list with a PermissionInfo's name, description and an icon. The
 * init block registers a single layout under type 0, which the base MultiTypeAdapter uses to
 * create rows, and bindItem is then called for each item with that row's holder. The icon depends
 * on the build flavour reported by BaseApp.isMainlandBuild() and on matching the item name against
 * localized strings, so renaming a string resource changes which rows get icons.
 */
package com.obvalia.permission.adapter

import android.content.Context
import android.text.TextUtils
import androidx.databinding.ObservableArrayList
import androidx.databinding.ViewDataBinding
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.baselogic.utils.permission.PermissionInfo
import com.obvalia.permission.R
import com.obvalia.permission.databinding.PermissionItemPermissioninfoBinding
import com.obvalia.talk.baseui.databinding.BindingViewHolder
import com.obvalia.talk.baseui.databinding.MultiTypeAdapter

class PermissionInfoAdapter(context: Context?, list: ObservableArrayList<PermissionInfo>) :
    MultiTypeAdapter<PermissionInfo>(context, list) {
    init {
        // Only type 0 is registered, so every item is bound with this one layout.
        registerLayout(0, R.layout.permission_item_permissioninfo)
    }

    override fun bindItem(holder: BindingViewHolder<out ViewDataBinding>, info: PermissionInfo?) {
        // A null info gives a null title and description, so both text views are cleared; with a
        // non-null context no name string matches, so the row shows no icon.
        val title = info?.name
        val binding = holder.binding
        // Rows whose binding is another class are left exactly as they were.
        if (binding is PermissionItemPermissioninfoBinding) {
            binding.titleView.text = title
            binding.tipView.text = info?.description

            // Icons are picked by comparing the shown name with the localized name strings, so an
            // item name must equal one of those resources exactly to get an icon. If none matches,
            // the icon is cleared. Mainland builds use one icon set and also match calendar;
            // other builds use the teacher icon set.
            binding.imgIcon.setImageDrawable(null)
            if (BaseApp.isMainlandBuild()) {
                if (TextUtils.equals(title, context?.resources?.getString(R.string.permission_camera_name))) {
                    binding.imgIcon.setImageResource(R.drawable.permission_icon_camera)
                } else if (TextUtils.equals(title, context?.resources?.getString(R.string.permission_storage_name))) {
                    binding.imgIcon.setImageResource(R.drawable.permission_icon_storage)
                } else if (TextUtils.equals(title, context?.resources?.getString(R.string.permission_voice_name))) {
                    binding.imgIcon.setImageResource(R.drawable.permission_icon_microphone)
                } else if (TextUtils.equals(title, context?.resources?.getString(R.string.permission_calendar_name))) {
                    binding.imgIcon.setImageResource(R.drawable.permission_icon_calendar)
                }
            } else {
                // This branch has no calendar case, so a calendar item shows no icon in
                // non-mainland builds.
                if (TextUtils.equals(title, context?.resources?.getString(R.string.permission_camera_name))) {
                    binding.imgIcon.setImageResource(R.drawable.permission_icon_camera_teacher)
                } else if (TextUtils.equals(title, context?.resources?.getString(R.string.permission_storage_name))) {
                    binding.imgIcon.setImageResource(R.drawable.permission_icon_storage_teacher)
                } else if (TextUtils.equals(title, context?.resources?.getString(R.string.permission_voice_name))) {
                    binding.imgIcon.setImageResource(R.drawable.permission_icon_microphone_teacher)
                }
            }
        }
    }
}
