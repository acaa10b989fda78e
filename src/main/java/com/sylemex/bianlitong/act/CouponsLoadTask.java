/*
 * Loads the promotion list in the background behind a cancelable progress dialog, then splits the
 * returned orders into six lists: usable, used and expired, for both vouchers and coupons. Each
 * list is sorted by date and handed to its own CouponListFragment. All six fragments go into one
 * container in a single transaction, and only the usable vouchers stay visible and are recorded as
 * the activity's current fragment. A null result shows a network error toast and closes the
 * screen. The dialog field is set in onPreExecute and read by onPostExecute and onCancelled, so
 * the task must be run through execute.
 */
package com.sylemex.bianlitong.act;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.fragment.CouponListFragment;
import com.sylemex.bianlitong.model.Order;
import com.sylemex.bianlitong.model.Result;
import com.sylemex.bianlitong.util2.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class CouponsLoadTask extends AsyncTask<String, Void, Result> {
    /**
     * Set in onPreExecute; onPostExecute and onCancelled both dismiss it.
     */
    ProgressDialog progressDialog;
    final CouponsListAct activity;

    CouponsLoadTask(CouponsListAct activity) {
        this.activity = activity;
    }

    /**
     * The params are not read. Any exception from loadPromotions is logged and yields null, which
     * onPostExecute reports as a network error.
     */
    protected Result doInBackground(String... params) {
        Result result = null;

        try {
            result = this.activity.appData.getDataCache().loadPromotions();
        } catch (Exception e) {
            Logger.logThrowable(e);
        }

        return result;
    }

    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        this.progressDialog.dismiss();
        // Null comes from the caught exception or from loadPromotions returning null; either way
        // the screen closes.
        if (result == null) {
            this.activity.showToast("网络连接错误");
            this.activity.finish();
        } else if (this.activity.appData.getActionDispatcher().dispatch(this.activity, result.getCode())) {
            // ArrayList is Serializable, which lets these lists be cast to Serializable for the
            // bundles below.
            List voucherCanUse = new ArrayList<>();
            List voucherHaveUsed = new ArrayList<>();
            List voucherOutDate = new ArrayList<>();
            List couponsCanUse = new ArrayList<>();
            List couponsHaveUsed = new ArrayList<>();
            List couponsOutDate = new ArrayList<>();

            // An amount of 0 marks a voucher; status "0", "1" and "2" mean usable, used and expired.
            for (int index = 0; index < ((ArrayList) result.getData()).size(); ++index) {
                Order order = (Order) ((ArrayList) result.getData()).get(index);
                // The status code is read from getName. For example, amount 0.0 with "1" goes to
                // voucherHaveUsed, and amount 12.5 with "2" goes to couponsOutDate. Any other
                // status leaves the order out of every list.
                String status = order.getName();
                // This is an exact comparison, so only an amount of exactly 0.0 counts as a
                // voucher.
                if (order.getPaidAmount() == 0.0D) {
                    if (status.equals("0")) {
                        voucherCanUse.add(order);
                    } else if (status.equals("1")) {
                        voucherHaveUsed.add(order);
                    } else if (status.equals("2")) {
                        voucherOutDate.add(order);
                    }
                } else if (status.equals("0")) {
                    couponsCanUse.add(order);
                } else if (status.equals("1")) {
                    couponsHaveUsed.add(order);
                } else if (status.equals("2")) {
                    couponsOutDate.add(order);
                }
            }

            // Each list is sorted on its own with Order.newDateComparator(), so entries never mix
            // across lists.
            Collections.sort(voucherCanUse, Order.newDateComparator());
            Collections.sort(voucherHaveUsed, Order.newDateComparator());
            Collections.sort(voucherOutDate, Order.newDateComparator());
            Collections.sort(couponsCanUse, Order.newDateComparator());
            Collections.sort(couponsHaveUsed, Order.newDateComparator());
            Collections.sort(couponsOutDate, Order.newDateComparator());
            // This is the support-library manager, so the fragments added to R.id.fl_couponsList
            // are support fragments.
            android.support.v4.app.FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
            Bundle couponsCanUseBundle = new Bundle();
            CouponListFragment couponsCanUseFragment = new CouponListFragment();
            // An empty list is left out of the bundle, so the fragment gets arguments with no
            // "kind" key rather than an empty list. The five bundles below follow the same rule.
            if (couponsCanUse.size() > 0) {
                couponsCanUseBundle.putSerializable("kind", (Serializable) couponsCanUse);
            }

            couponsCanUseFragment.setArguments(couponsCanUseBundle);
            Bundle voucherCanUseBundle = new Bundle();
            CouponListFragment voucherCanUseFragment = new CouponListFragment();
            if (voucherCanUse.size() > 0) {
                voucherCanUseBundle.putSerializable("kind", (Serializable) voucherCanUse);
            }

            voucherCanUseFragment.setArguments(voucherCanUseBundle);
            Bundle couponsHaveUsedBundle = new Bundle();
            CouponListFragment couponsHaveUsedFragment = new CouponListFragment();
            if (couponsHaveUsed.size() > 0) {
                couponsHaveUsedBundle.putSerializable("kind", (Serializable) couponsHaveUsed);
            }

            couponsHaveUsedFragment.setArguments(couponsHaveUsedBundle);
            Bundle voucherHaveUsedBundle = new Bundle();
            CouponListFragment voucherHaveUsedFragment = new CouponListFragment();
            if (voucherHaveUsed.size() > 0) {
                voucherHaveUsedBundle.putSerializable("kind", (Serializable) voucherHaveUsed);
            }

            voucherHaveUsedFragment.setArguments(voucherHaveUsedBundle);
            Bundle couponsOutDateBundle = new Bundle();
            CouponListFragment couponsOutDateFragment = new CouponListFragment();
            if (couponsOutDate.size() > 0) {
                couponsOutDateBundle.putSerializable("kind", (Serializable) couponsOutDate);
            }

            couponsOutDateFragment.setArguments(couponsOutDateBundle);
            Bundle voucherOutDateBundle = new Bundle();
            CouponListFragment voucherOutDateFragment = new CouponListFragment();
            if (voucherOutDate.size() > 0) {
                voucherOutDateBundle.putSerializable("kind", (Serializable) voucherOutDate);
            }

            voucherOutDateFragment.setArguments(voucherOutDateBundle);
            // This matches the one fragment the transaction below leaves visible.
            this.activity.currentFragment = voucherCanUseFragment;
            // Every fragment is added, only the usable vouchers stay visible. The load may end after
            // the screen has saved its state (it is in the background); the state is not restored.
            fragmentManager.beginTransaction().add(R.id.fl_couponsList, couponsCanUseFragment, "couponscanUse").hide(couponsCanUseFragment).add(R.id.fl_couponsList, couponsHaveUsedFragment, "couponshaveUsed").hide(couponsHaveUsedFragment).add(R.id.fl_couponsList, couponsOutDateFragment, "couponsoutDate").hide(couponsOutDateFragment).add(R.id.fl_couponsList, voucherCanUseFragment, "vouchercanUse").add(R.id.fl_couponsList, voucherHaveUsedFragment, "voucherhaveUsed").hide(voucherHaveUsedFragment).add(R.id.fl_couponsList, voucherOutDateFragment, "voucheroutDate").hide(voucherOutDateFragment).commitAllowingStateLoss();
            return;
        }

    }

    /**
     * Only dismisses the dialog; closing the screen on cancel is left to
     * CouponsLoadCancelListener.
     */
    protected void onCancelled() {
        super.onCancelled();
        this.progressDialog.dismiss();
    }

    /**
     * The dialog is shown with false as the indeterminate flag and true as the cancelable flag.
     * Cancelling it runs CouponsLoadCancelListener.
     */
    protected void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = ProgressDialog.show(this.activity, this.activity.getResources().getText(R.string.wait), this.activity.getResources().getText(R.string.isloading), false, true, new CouponsLoadCancelListener(this));
    }
}
