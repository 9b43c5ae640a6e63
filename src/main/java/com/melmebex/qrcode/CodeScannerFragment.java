package com.melmebex.qrcode;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.melmebex.BaseFragment;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBToast;

import scanner.CodeScannerView;

/**
 * The camera scanner behind QR check-ins (QrCodeScannerFragment) and lead retrieval
 * (LeadsScannerFragment): the camera runs while the fragment is resumed and the host releases it
 * through releaseCamera(). Each decoded text goes to onCodeScanned, the only part that differs.
 */
public abstract class CodeScannerFragment extends BaseFragment implements CodeScannerView.ResultHandler {

    public static final String TAG = "CodeScannerFragment";
    public static final int REQUEST_CAMERA = 0;

    public CodeScannerView mScannerView;
    /** The camera permission is asked once, so a denial does not bring the prompt back on resume. */
    public boolean isPermissionAsked = false;

    /**
     * Handles the text of one scanned code.
     */
    public abstract void onCodeScanned(String text);

    /**
     * False while something must happen before scanning; the subclass then calls startScanning
     * itself.
     */
    public boolean isReadyToScan() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mScannerView = new CodeScannerView(getActivity());
        mScannerView.setResultHandler(this);
        return mScannerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isReadyToScan())
            startScanning();
    }

    @Override
    public void onPause() {
        releaseCamera();
        super.onPause();
    }

    public void startScanning() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            mScannerView.startCamera();
        } else if (!isPermissionAsked) {
            isPermissionAsked = true;
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    public void releaseCamera() {
        if (mScannerView != null)
            mScannerView.stopCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CAMERA) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mScannerView.startCamera();
            } else {
                Logger.d(TAG, "CAMERA permission was NOT granted.");
                TBToast.makeToast(getActivity(), "CAMERA permission was NOT granted.", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void handleResult(String text) {
        Logger.d(TAG, "Scanned: " + text);
        onCodeScanned(text.trim());
    }
}
