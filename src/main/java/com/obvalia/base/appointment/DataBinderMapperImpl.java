/*
 * Lets androidx data binding turn this module's three layouts into binding objects. getDataBinder
 * goes from a layout resource id through INTERNAL_LAYOUT_ID_LOOKUP to a local id, checks the
 * root's tag and builds the matching BindingImpl. getLayoutId goes the other way, from a tag
 * string through InnerLayoutIdLookup to the resource id. collectDependencies gives the framework
 * the base adapters mapper as well. Adding a layout means a new constant, an entry in both tables
 * and a switch case, all kept in step.
 */
package com.obvalia.base.appointment;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvalia.base.appointment.databinding.AppointmentDialogFixApproachConfirmBindingImpl;
import com.obvalia.base.appointment.databinding.AppointmentDialogForbiddenAppointmentBindingImpl;
import com.obvalia.base.appointment.databinding.ViewOtherScheduleTableFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Finds the binding class of this module's data-binding layouts from the root view's tag
 * ("layout/<name>_0"). Local ids start at 1, as SparseIntArray.get gives 0 for unknown layouts.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local ids used only by the switch in getDataBinder; they only need to be distinct and
     * positive.
     */
    private static final int LAYOUT_APPOINTMENTDIALOGFIXAPPROACHCONFIRM = 1;
    private static final int LAYOUT_APPOINTMENTDIALOGFORBIDDENAPPOINTMENT = 2;
    private static final int LAYOUT_VIEWOTHERSCHEDULETABLEFRAGMENT = 3;

    /**
     * Capacity 3, one entry per layout of this module.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.appointment_dialog_fix_approach_confirm, LAYOUT_APPOINTMENTDIALOGFIXAPPROACHCONFIRM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.appointment_dialog_forbidden_appointment, LAYOUT_APPOINTMENTDIALOGFORBIDDENAPPOINTMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_other_schedule_table_fragment, LAYOUT_VIEWOTHERSCHEDULETABLEFRAGMENT);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Example: R.layout.view_other_schedule_table_fragment gives 3. Any other resource id
        // gives 0, skips the block and ends in null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                // Without a tag, the root cannot be checked against the expected layout name, so
                // binding stops with an exception instead of building a binding for an unknown
                // view tree.
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_APPOINTMENTDIALOGFIXAPPROACHCONFIRM: {
                    // The resource id alone is not enough. The tag must also name this exact
                    // layout, otherwise an IllegalArgumentException reports the tag that was
                    // received.
                    if ("layout/appointment_dialog_fix_approach_confirm_0".equals(tag)) {
                        return new AppointmentDialogFixApproachConfirmBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for appointment_dialog_fix_approach_confirm is invalid. Received: " + tag);
                }
                case LAYOUT_APPOINTMENTDIALOGFORBIDDENAPPOINTMENT: {
                    if ("layout/appointment_dialog_forbidden_appointment_0".equals(tag)) {
                        return new AppointmentDialogForbiddenAppointmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for appointment_dialog_forbidden_appointment is invalid. Received: " + tag);
                }
                case LAYOUT_VIEWOTHERSCHEDULETABLEFRAGMENT: {
                    if ("layout/view_other_schedule_table_fragment_0".equals(tag)) {
                        return new ViewOtherScheduleTableFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_other_schedule_table_fragment is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for layout ids missing from INTERNAL_LAYOUT_ID_LOOKUP, because each known
        // id either returns a binding or throws above.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Null for every layout id, so none of this module's layouts is bound from several root
        // views.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // A null tag and an unknown tag both give 0. Example:
        // "layout/appointment_dialog_fix_approach_confirm_0" gives
        // R.layout.appointment_dialog_fix_approach_confirm.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only id 0, the data-binding "all properties" id, has a name; every other id gives null.
        return localId == 0 ? "_all" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // The base adapters mapper is returned so the framework also consults it. Capacity 1
        // matches the single dependency.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * As a nested holder class, the map is built only when getLayoutId first touches it. Its keys
     * must equal the tags checked in getDataBinder.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

        static {
            sKeys.put("layout/appointment_dialog_fix_approach_confirm_0", R.layout.appointment_dialog_fix_approach_confirm);
            sKeys.put("layout/appointment_dialog_forbidden_appointment_0", R.layout.appointment_dialog_forbidden_appointment);
            sKeys.put("layout/view_other_schedule_table_fragment_0", R.layout.view_other_schedule_table_fragment);
        }
    }
}
