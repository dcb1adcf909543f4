package com.obvalia.baselogic.country;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * The country picker opened on a pad ("/select/region" with ispad); the same list as the phone one.
 */
@Route(path = "/base/activity/select/country/pad")
public class SelectCountryPadActivity extends SelectCountryActivity {
}
