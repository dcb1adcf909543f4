/*
 * Filters CountryDataManager's list once in initData into countries, shows one text row per kept
 * country in initViews, and on a tap finishes with that country's codes as the result. initViews
 * and the click handler read the list that initData filled, so initData must run before them. The
 * rows must stay in the same order as countries, because the tapped position indexes both.
 */
package com.obvalia.baselogic.country;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvalia.baselogic.activity.RendaVelBaseActivity;
import com.obvalia.baselogic.country.model.Country;
import com.obvalia.baselogic.country.model.CountryDataManager;
import com.obvalia.talk.baselogic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Country picker: lists CountryDataManager's countries with their phone codes and returns the
 * tapped one as RESULT_OK with "CountryCode" (phone code, e.g. "86") and "country" (country code,
 * e.g. "CN"). Extras: "excludeChina" leaves mainland China out, "exclude" (merge_china) leaves out
 * the regions marked excludeFromNation.
 */
@Route(path = "/base/activity/select/country")
public class SelectCountryActivity extends RendaVelBaseActivity {

    private ListView countryListView;
    /**
     * Kept countries, in CountryDataManager's order; positions match the list rows.
     */
    private final List<Country> countries = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.base_activity_select_country;
    }

    @Override
    protected boolean initData() {
        // Both extras default to false, so without them every country is shown.
        boolean exclude = getIntent().getBooleanExtra("exclude", false);
        boolean excludeChina = getIntent().getBooleanExtra("excludeChina", false);
        for (Country country : CountryDataManager.getInstance().getCountryList()) {
            // A country is dropped when either filter matches it. E.g. with both extras set, China
            // and every excludeFromNation region are left out.
            if ((excludeChina && "CN".equals(country.countryStringCode())) || (exclude && country.excludeFromNation())) {
                continue;
            }
            countries.add(country);
        }
        return true;
    }

    @Override
    protected void getViews() {
        countryListView = findViewById(R.id.lvCountry);
    }

    @Override
    protected void initViews() {
        List<String> rows = new ArrayList<>();
        for (Country country : countries) {
            // e.g. "China  +86"
            rows.add(country.country() + "  +" + country.code());
        }
        countryListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    protected void registerListeners() {
        countryListView.setOnItemClickListener((parent, view, position, id) -> {
            Country country = countries.get(position);
            Intent data = new Intent();
            data.putExtra("CountryCode", country.code());
            data.putExtra("country", country.countryStringCode());
            // The activity closes right after the first tap, so one pick is returned.
            setResult(RESULT_OK, data);
            finish();
        });
    }
}
