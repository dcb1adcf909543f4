/*
 * Binds searched teacher profiles to list rows and tracks which teacher the user has picked. Each
 * row shows an avatar, the name with the search keyword highlighted, a status, a country flag and
 * a description. It also has a selector button whose text and look depend on the UI style, the
 * selectable flag and whether the row's user id equals selectedTeacher. A button tap asks the
 * listener through canSelectTeacher before moving the selection and re-binding the previously
 * selected row. Card taps, and button taps while selection is off, go to onTeacherClicked.
 * setKeyword and setSelectable only store values, so they affect rows bound afterwards.
 */
package cn.obvalia.junior.appointment.selectteacher.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.BaseListAdapter2;
import cn.cydevex.webimage.ImageLoaderImpl;
import cn.obvalia.junior.appointment.R;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.arse.InterStudentHelper;
import com.obvalia.baselogic.base.UIStyleController;
import com.obvalia.baselogic.country.model.Country;
import com.obvalia.baselogic.country.model.CountryDataManager;
import com.obvalia.baselogic.widgets.StatusView;
import com.obvalia.image.MemberInfo;
import com.obvalia.talk.baseservice.span.SpanUtils;
import com.obvalia.talk.profile.profile.ServicerProfile;

public class OfficialCourseSearchTeachersAdapter
        extends BaseListAdapter2<OfficialCourseSearchTeachersAdapter.ViewHolder, MemberInfo> {

    /**
     * The chosen teacher, compared with rows by user id only; while it is null, no row shows as
     * selected.
     */
    private MemberInfo selectedTeacher;
    /**
     * Position of the row last bound or tapped as selected, -1 until one is seen; used to re-bind
     * that row when the selection moves.
     */
    private int selectedPosition = -1;
    /**
     * When false, rows show the applied-detail text instead of a select button, and button taps
     * act like card taps.
     */
    private boolean selectable = true;
    private final OnSelectedTeacherListener listener;
    private String keyword;

    public OfficialCourseSearchTeachersAdapter(Context context, BaseList list,
                                               MemberInfo teacher,
                                               OnSelectedTeacherListener onSelectedTeacherListener) {
        super(context, list);
        selectedTeacher = teacher;
        listener = onSelectedTeacherListener;
        keyword = "";
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @NonNull
    @Override
    protected View onCreateItemView(int position, @NonNull ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_item_official_course_servicer, parent, false);

        holder.selector = contentView.findViewById(R.id.tvSelector);
        holder.avatar = contentView.findViewById(R.id.pvAvatar);
        holder.flag = contentView.findViewById(R.id.imvFlag);
        holder.statusView = contentView.findViewById(R.id.vStatus);

        holder.nickname = contentView.findViewById(R.id.tvNickname);
        holder.country = contentView.findViewById(R.id.tvCountry);
        holder.description = contentView.findViewById(R.id.tvDescription);
        holder.rootView = contentView.findViewById(R.id.rootView);

        contentView.setTag(holder);
        return contentView;
    }

    @Override
    protected void onBindItemView(int i, @Nullable ViewHolder viewHolder) {

        final ServicerProfile servicerProfile = (ServicerProfile) getItem(i);

        String avatarUrl = servicerProfile.getAvatar(context).getUrl();

        ImageLoaderImpl.getInstance().displayCircleImage(avatarUrl, viewHolder.avatar,  R.mipmap.default_avatar);

        // The match ignores case. For the name "Anna Lee" and the keyword "lee", the upper-cased
        // forms are "ANNA LEE" and "LEE", so indexOf returns 5 and characters 5 to 7 of the
        // original name are coloured. An empty keyword or no match shows the plain name.
        if (!TextUtils.isEmpty(keyword)
                && servicerProfile.getName().toUpperCase().contains(keyword.toUpperCase())) {
            int startIndex = servicerProfile.getName().toUpperCase().indexOf(keyword.toUpperCase());
            viewHolder.nickname.setText(
                    SpanUtils.setColor(startIndex,
                            keyword.length(),
                            servicerProfile.getName(),
                            context.getResources().getColor(R.color.norm_c_major))
            );
        } else {
            viewHolder.nickname.setText(servicerProfile.getName());
        }

        viewHolder.statusView.setData(servicerProfile.getServicerStatus());

        // Records where the selected teacher appears so that a later selection change can re-bind
        // this row.
        if (null != selectedTeacher && selectedTeacher.getUserId() == servicerProfile.getUserId()) {
            selectedPosition = i;
        }

        // Style five sets the button's yellow background and text colour once here, so in that
        // style showSelectedState only swaps the text.
        if (UIStyleController.INSTANCE.isStyleFive()) {
            viewHolder.selector.setBackground(ResourcesUtils.getDrawable(context, R.drawable.bg_corner_white_yellow_15));
            viewHolder.selector.setTextColor(ResourcesUtils.getColor(context, R.color.main_yellow));

            if (!selectable) {
                viewHolder.selector.setText(R.string.time_slice_applied_detail);
            } else {
                if (null != selectedTeacher && selectedTeacher.getUserId() == servicerProfile.getUserId()) {
                    showSelectedState(viewHolder);
                } else {
                    viewHolder.selector.setText(R.string.select);
                }
            }
        } else {
            if (!selectable) {
                viewHolder.selector.setText(context.getText(R.string.time_slice_applied_detail));
                viewHolder.selector.setBackgroundResource(R.drawable.bg_teacher_selected_pressed);
                viewHolder.selector.setTextColor(context.getResources().getColor(R.color.c_32d2ff));
            } else {
                if (null != selectedTeacher && selectedTeacher.getUserId() == servicerProfile.getUserId()) {
                    showSelectedState(viewHolder);
                } else {
                    viewHolder.selector.setText(context.getText(R.string.select));
                    viewHolder.selector.setBackgroundResource(R.drawable.bg_teacher_selected);
                    viewHolder.selector.setTextColor(context.getResources().getColor(R.color.white));
                }
            }
        }

        // Flag and country are reset before the lookup, so a row with no country, no matching
        // code, or a match without a flag shows neither.
        viewHolder.flag.setVisibility(View.GONE);
        viewHolder.country.setText("");
        if (!TextUtils.isEmpty(servicerProfile.getCountry())) {
            // Only the first country with a matching code is used
            for (Country country : CountryDataManager.getInstance().getCountryList()) {
                if (country.countryStringCode().equals(servicerProfile.getCountry())) {
                    if (null != country.countryFlag()) {
                        viewHolder.flag.setVisibility(View.VISIBLE);
                        viewHolder.flag.setImageBitmap(country.countryFlag().getBitmap());
                        viewHolder.country.setText(country.country());
                    }
                    break;
                }
            }
        }

        // The description is hidden when getOpDesc and getTitle are both empty, or whenever
        // isInterStudent is true; otherwise getOpDesc is preferred and getTitle is the fallback.
        if ((TextUtils.isEmpty(servicerProfile.getOpDesc())
                && TextUtils.isEmpty(servicerProfile.getTitle())) || InterStudentHelper.INSTANCE.isInterStudent()) {
            viewHolder.description.setVisibility(View.GONE);
        } else {
            viewHolder.description.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(servicerProfile.getOpDesc())) {
                viewHolder.description.setText(servicerProfile.getOpDesc());
            } else {
                viewHolder.description.setText(servicerProfile.getTitle());
            }
        }

        // The lambdas capture this row's profile, holder and position, so each tap acts on the row
        // as it was bound.
        viewHolder.selector.setOnClickListener(v -> onSelectButtonClick(servicerProfile, viewHolder, i, v));

        viewHolder.rootView.setOnClickListener(v -> onCardClick(servicerProfile, v));
    }

    @SensorsDataInstrumented
    private void onSelectButtonClick(ServicerProfile servicerProfile,
                                     ViewHolder viewHolder,
                                     int position,
                                     View v) {
        // With selection disabled, the button only reports a click, the same as tapping the card.
        if (!selectable) {
            if (null != listener) {
                listener.onTeacherClicked(servicerProfile);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // A null listener allows every selection; otherwise canSelectTeacher can veto it, and then
        // nothing changes. The new row is marked first, then the old selectedPosition is re-bound,
        // which compares against the new selectedTeacher and so draws as unselected.
        if (null == listener || listener.canSelectTeacher(servicerProfile)) {
            selectedTeacher = servicerProfile;
            showSelectedState(viewHolder);
            refreshItem(selectedPosition); // 清除点击状态；
            // Updated only after the old row was refreshed, so the refresh targets the previous
            // position.
            selectedPosition = position;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onCardClick(ServicerProfile profile, View view) {
        if (null != listener) {
            listener.onTeacherClicked(profile);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Outside style five this also sets the pressed background and the c_32d2ff colour, the same
     * look as a row that is not selectable.
     */
    private void showSelectedState(ViewHolder viewHolder) {
        if (UIStyleController.INSTANCE.isStyleFive()) {
            viewHolder.selector.setText(R.string.selected);
        } else {
            viewHolder.selector.setText(context.getText(R.string.selected));
            viewHolder.selector.setBackgroundResource(R.drawable.bg_teacher_selected_pressed);
            viewHolder.selector.setTextColor(context.getResources().getColor(R.color.c_32d2ff));
        }
    }

    /**
     * Callback from the host: canSelectTeacher decides whether a select tap takes effect, and
     * onTeacherClicked receives card taps and button taps while selection is off.
     */
    public interface OnSelectedTeacherListener {
        boolean canSelectTeacher(ServicerProfile profile);

        void onTeacherClicked(ServicerProfile profile);
    }

    /**
     * Holds a row's views, found once in onCreateItemView and stored as the row view's tag.
     */
    static class ViewHolder {
        TextView selector;
        ImageView avatar;
        ImageView flag;
        StatusView statusView;
        TextView nickname;
        TextView country;
        TextView description;

        View rootView;
    }
}
