package com.obvalia.learning.chart;

/**
 * Binding ids of this module's layout variables; 0 (_all) stands for every property.
 * LearningSystemPointAdapter sets the point item's variables under the names contentId (the point
 * text, the layout's label) and titleId (the click presenter), so those two share the ids of label
 * and presenter.
 */
public class BR {
    public static final int _all = 0;

    public static final int activity = 1;

    public static final int label = 2;

    public static final int presenter = 3;

    public static final int contentId = label;

    public static final int titleId = presenter;
}
