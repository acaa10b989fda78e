/*
 * Keeps the dialog's start and end calendars in step with its two date pickers. Because View
 * equality is identity, it can tell which picker fired. The month passes through zero-based, as
 * both DatePicker and Calendar use it.
 */
package com.sylemex.bianlitong.view;

import android.widget.DatePicker;

class DateChangedListener implements DatePicker.OnDateChangedListener{
    final InfoDialog dialog;

    DateChangedListener(InfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
        if (view.equals(dialog.startPicker)) {
            dialog.startCalendar.set(year, monthOfYear, dayOfMonth);
        } else if (view.equals(dialog.endPicker)) {
            dialog.endCalendar.set(year, monthOfYear, dayOfMonth);
        }
    }
}
