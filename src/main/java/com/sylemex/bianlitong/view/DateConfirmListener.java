/*
 * Confirm action of the InfoDialog button row, which acts only in date mode 2. If the start is
 * after the end, it shows a toast and leaves the dialog open. Otherwise it formats both dates,
 * hands them to the host activity's order filter and closes the dialog.
 */
package com.sylemex.bianlitong.view;

import android.view.View;
import android.widget.Toast;

import com.sylemex.bianlitong.act.DateChooseAct;
import com.sylemex.bianlitong.act.OrderListAct;

import java.util.Calendar;

class DateConfirmListener implements View.OnClickListener{
    final InfoDialog dialog;

    DateConfirmListener(InfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        if (dialog.mode == 2) {
            // after() is strict, so a range whose start and end fall on the same day passes.
            if(dialog.startCalendar.after(dialog.endCalendar)){
                Toast.makeText(dialog.context, "时间范围错误！", Toast.LENGTH_LONG).show();
            }
            else{
                // The stored strings are updated only on success, so a rejected range leaves the
                // previous text values in place.
                dialog.startDate= DateChooseAct.formatDate(dialog.startCalendar.get(Calendar.YEAR),
                        dialog.startCalendar.get(Calendar.MONTH),
                        dialog.startCalendar.get(Calendar.DATE));

                dialog.endDate=DateChooseAct.formatDate(dialog.endCalendar.get(Calendar.YEAR),
                        dialog.endCalendar.get(Calendar.MONTH),
                        dialog.endCalendar.get(Calendar.DATE));

                ((OrderListAct) dialog.context).filterOrders(dialog.startDate, dialog.endDate, "", "");
                // Dismisses only after the filter call returns. The cast above requires the
                // dialog's context to be an OrderListAct, or it throws ClassCastException.
                dialog.dismiss();
            }
        }
    }
}
