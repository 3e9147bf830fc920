/*
 * Binds the four statistics TextViews of DownloadStatisticsActivity to their layout ids and
 * releases them again.
 */
package com.fentetia.dyshop.store.module.center.statistics;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentetia.dyshop.store.R;

public class DownloadStatisticsActivity$$ViewBinder<T extends DownloadStatisticsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each view is looked up as required and cast to the field's type. The quoted field name
        // is the text used in the error if a view is absent or of the wrong type.
        View view;
        view = finder.findRequiredView(source, R.id.tv_day_data, "field 'tvDayData'");
        target.tvDayData = finder.castView(view, R.id.tv_day_data, "field 'tvDayData'");
        view = finder.findRequiredView(source, R.id.tv_week_data, "field 'tvWeekData'");
        target.tvWeekData = finder.castView(view, R.id.tv_week_data, "field 'tvWeekData'");
        view = finder.findRequiredView(source, R.id.tv_month_data, "field 'tvMonthData'");
        target.tvMonthData = finder.castView(view, R.id.tv_month_data, "field 'tvMonthData'");
        view = finder.findRequiredView(source, R.id.tv_sum_data, "field 'tvSumData'");
        target.tvSumData = finder.castView(view, R.id.tv_sum_data, "field 'tvSumData'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields stops the activity from keeping references to its views after
        // unbinding.
        target.tvDayData = null;
        target.tvWeekData = null;
        target.tvMonthData = null;
        target.tvSumData = null;
    }
}
