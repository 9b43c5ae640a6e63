/*
 * Lets the user choose a search address and a radius for filtering top spots, then reports the
 * choice through FilterDialogDone. onCreateDialog inflates the layout and calls setUpViews, which
 * pre-fills both fields from saved preferences. On Select, onClick checks the input. If the
 * default-address option is checked, it geocodes the address asynchronously before reporting the
 * result. Otherwise it reports the externally set currentLatLng. Both paths save the filter type,
 * address and radius to preferences, so the next dialog opens with the same values.
 */
package com.melmebex.topspot;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.maps.model.LatLng;
import com.melmebex.R;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.common.ui.RetrieveLatLng;
import com.melmebex.customViews.TBDialog;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

public class TopSpotFilterDialog extends DialogFragment implements
        View.OnClickListener {
    public View rootView;
    public EditText addressEditText, radiusEditText;
    /**
     * Must be set through setFilterDialogDone before Select is pressed, because both success paths
     * call it directly.
     */
    public FilterDialogDone filterDoneListener;
    /**
     * Used only when the default-address option is unchecked; callers assign it directly.
     */
    public LatLng currentLatLng;
    public Context appContext;

    /**
     * Marks the default-address option as the active one and writes the given address into the
     * address field.
     */
    public final void showDefaultAddress(String address) {
        CheckedTextView currentLocation = ((CheckedTextView) rootView.findViewById(R.id.btn_current_location));
        CheckedTextView defaultAddress = ((CheckedTextView) rootView.findViewById(R.id.btn_default_address));
        defaultAddress.setChecked(true);
        currentLocation.setChecked(false);
        addressEditText.setText(address);
    }

    public TopSpotFilterDialog() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applies the enter and exit animation style to the dialog window; getDialog() is
        // available here because onCreateDialog has already run.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_default_address:
                showDefaultAddress(TBConfiguration.getInstence(appContext).getDefaultAddress());
                radiusEditText.setText(String.valueOf(TBConfiguration.getInstence(appContext).getRadius()));
                break;


            // Cancel does not dismiss the dialog; like the default-address button, it restores the
            // configured default address and radius.
            case R.id.btn_dialog_cancel:
                showDefaultAddress(TBConfiguration.getInstence(appContext).getDefaultAddress());
                radiusEditText.setText(String.valueOf(TBConfiguration.getInstence(appContext).getRadius()));
                break;
            case R.id.btn_dialog_select:
                try {

                    if (TextUtils.isEmpty(radiusEditText.getText())) {
                        TBToast.makeToast(getActivity(), getActivity()
                                .getString(R.string.provide_valid),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    int radius = Integer.parseInt(radiusEditText.getText()
                            .toString());
                    // Accepts whole numbers from 1 to 100: "0" and "101" show the toast, "100"
                    // passes. Text that is not a number, or that overflows an int, makes parseInt
                    // throw, and the catch below handles it.
                    if (radius <= 0 || radius > 100) {
                        TBToast.makeToast(getActivity(), getActivity()
                                        .getString(R.string.provide_valid),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    final String address = addressEditText.getText().toString()
                            .trim();
                    if (TextUtils.isEmpty(address)) {
                        TBToast.makeToast(getActivity(), appContext.getString(R.string.provide_valid_address),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    CheckedTextView defaultAddress = ((CheckedTextView) rootView.findViewById(R.id.btn_default_address));
                    // A checked default-address option means the typed text must be geocoded into
                    // a LatLng before the listener can be told.
                    if (defaultAddress.isChecked()) {
                        // set progress indicator true
                        final ProgressDialog progressDialog = ProgressDialog
                                .show(getActivity(), null,
                                        getString(R.string.loading));

                        new RetrieveLatLng(getActivity(),
                                new ServiceInterface<LatLng>() {

                                    @Override
                                    public void onComplete(LatLng result) {
                                        // The lookup finishes asynchronously; if the fragment has
                                        // been detached by then, nothing is shown or saved.
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        // hide progress indicator
                                        progressDialog.dismiss();
                                        if (result == null) {
                                            TBDialog.show(getActivity(),
                                                    R.string.error_msg);
                                        } else {


                                            // Filter type 0 records that the location came from a
                                            // geocoded address; the other branch stores 1 for the
                                            // currentLatLng path.
                                            TBUtils.addPreferences("KEY_SAVED_FILTER_TYPE", 0, appContext);
                                            TBUtils.addPreferences("KEY_SAVED_ADDRESS", address, appContext);
                                            TBUtils.addPreferences("KEY_SAVED_RADIUS", radius, appContext);

                                            filterDoneListener.onFilterDone(Integer.parseInt(radiusEditText
                                                    .getText().toString()), result);

                                            dismiss();
                                        }
                                    }
                                }).execute(address.replace(" ", "+"));

                    } else {

                        TBUtils.addPreferences("KEY_SAVED_FILTER_TYPE", 1, appContext);
                        TBUtils.addPreferences("KEY_SAVED_ADDRESS", address, appContext);
                        TBUtils.addPreferences("KEY_SAVED_RADIUS", radius, appContext);
                        filterDoneListener.onFilterDone(Integer.parseInt(radiusEditText.getText()
                                .toString()), currentLatLng);

                        dismiss();

                    }

                } catch (Exception ex) {
                    TBToast.makeToast(
                            getActivity(),
                            getActivity().getString(R.string.error_check_data),
                            Toast.LENGTH_SHORT).show();
                    break;
                }

        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // appContext must be assigned before setUpViews, which reads configuration and preferences
        // through it.
        appContext = getActivity();
        // get layout
        rootView = getActivity().getLayoutInflater().inflate(
                R.layout.dialog_filter_topspot, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        setUpViews();
        builder.setView(rootView);
        // set on click
        rootView.findViewById(R.id.btn_dialog_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.btn_dialog_select).setOnClickListener(this);


        return builder.create();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void setFilterDialogDone(FilterDialogDone filterDoneListener) {
        this.filterDoneListener = filterDoneListener;
    }

    /**
     * Needs rootView and appContext already set. The saved address and radius from a previous
     * Select take priority; the configured default address and radius are the fallbacks.
     */
    public final void setUpViews() {
        rootView.findViewById(R.id.btn_default_address).setOnClickListener(this);

        // hide current location button
        rootView.findViewById(R.id.btn_current_location).setVisibility(
                View.GONE);
        addressEditText = (EditText) rootView.findViewById(R.id.default_address);
        radiusEditText = (EditText) rootView.findViewById(R.id.radius_editText);


        String	adddress=TBUtils.getPreferences("KEY_SAVED_ADDRESS", TBConfiguration.getInstence(appContext).getDefaultAddress(), appContext);
        addressEditText.setText(adddress);

        int	radius=TBConfiguration.getInstence(appContext).getRadius();

        radiusEditText.setText(String.valueOf(TBUtils.getPreferences("KEY_SAVED_RADIUS", radius, appContext)));
    }

    // receives the chosen radius and location
    public static interface FilterDialogDone {
        public void onFilterDone(int radius, LatLng latlng);
    }

    /**
     * onCreateDialog returns whatever setDialog stored, so setDialog has to be called before this
     * fragment is shown.
     */
    public static class ErrorDialogFragment extends DialogFragment {

        public ErrorDialogFragment() {
        }

        public Dialog dialog = null;

        public void setDialog(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            return dialog;
        }

    }

}
