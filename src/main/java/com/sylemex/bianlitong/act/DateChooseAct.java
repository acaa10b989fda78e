/*
 * Picks a date range with two DatePickers that start on today's date. Commit returns result code 1
 * with "Start" and "End" strings in year-month-day form with zero-padded month and day. Back
 * returns code 0 with no data.
 */
package com.sylemex.bianlitong.act;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.sylemex.bianlitong.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateChooseAct extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener, DatePicker.OnDateChangedListener {
	ImageButton backButton;
	DatePicker startPicker;
	DatePicker endPicker;
	Button commitButton;
	LinearLayout userDefinedLayout;
	Button recommitButton;

	/**
	 * Today's date, captured in onCreate and used to initialise both pickers.
	 */
	int year;
	int month;
	int day;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

	/**
	 * Takes a zero-based month, as DatePicker and Calendar supply it, and pads month and day to
	 * two digits. Example: year y, month 8, day 3 gives "y-09-03", and month 11 gives "12".
	 */
	public static String formatDate(int year, int month, int day) {
		String date = "";
		date = date + year + "-";
		if ((month + 1) < 10) {
			date = date + 0 + (month + 1) + "-";
		} else {
			date = date + (month + 1) + "-";
		}

		if (day < 10) {
			date = date + 0 + day;
		} else {
			date = date + day;
		}
		return date;
	}


	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {

	}

	@Override
	public void onNothingSelected(AdapterView parent) {

	}

	@Override
	void initViews() {
		this.backButton = (ImageButton) this
				.findViewById(R.id.btn_dateChoose_back);
		this.userDefinedLayout = (LinearLayout) this
				.findViewById(R.id.ll_dateChoose_userDefined);
		this.commitButton = (Button) this
				.findViewById(R.id.btn_dateChoose_commit);
		this.startPicker = (DatePicker) this
				.findViewById(R.id.dp_dateChoose_Start);
		this.endPicker = (DatePicker) this.findViewById(R.id.dp_dateChoose_End);
		this.recommitButton = (Button) this.findViewById(R.id.btn_dateChoose_Rcommit);
	}

	@Override
	void initData() {
		backButton.setOnClickListener(this);
		this.commitButton.setOnClickListener(this);
		this.recommitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_dateChoose_back:
			this.setResult(0);
			this.finish();
			break;
		// Both commit buttons return the same result.
		case R.id.btn_dateChoose_Rcommit:
		case R.id.btn_dateChoose_commit:
			Intent intent = new Intent();
			String start = formatDate(startPicker.getYear(),
					startPicker.getMonth(), startPicker.getDayOfMonth());
			String end = formatDate(endPicker.getYear(), endPicker.getMonth(),
					endPicker.getDayOfMonth());
			intent.putExtra("Start", start);
			intent.putExtra("End", end);
			// Result code 1 carries the two dates; back uses 0 with no intent.
			this.setResult(1, intent);
			this.finish();
			break;
		}
	}

	@Override
	@TargetApi(11)
	protected void onCreate(Bundle savedInstanceState) {
		layoutResId = R.layout.act_date_choose;

		super.onCreate(savedInstanceState);

		final Calendar c = Calendar.getInstance();
		this.year = c.get(Calendar.YEAR);
		this.month = c.get(Calendar.MONTH);
		this.day = c.get(Calendar.DAY_OF_MONTH);
		// init sets today's date on each picker and registers this activity as its date-change
		// listener.
		this.startPicker.init(this.year, this.month, this.day, this);
		this.endPicker.init(this.year, this.month, this.day, this);

		// setCalendarViewShown exists only from API 11, so it is called behind this version check
		// to hide the calendar beside the spinners.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			this.startPicker.setCalendarViewShown(false);
			this.endPicker.setCalendarViewShown(false);
		}

		// Sets the same date and listener again after the calendar views are hidden.
		this.startPicker.init(this.year, this.month, this.day, this);
		this.endPicker.init(this.year, this.month, this.day, this);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {

	}

}
