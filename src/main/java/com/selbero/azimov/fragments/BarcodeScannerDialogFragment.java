package com.selbero.azimov.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.Button;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.selbero.azimov.R;
import com.selbero.azimov.model.otto.BusProvider;
import com.selbero.azimov.util.ViewUtil;

/**
 * Scanner dialog: decodes a camera frame with zxing and posts the Result on the bus.
 * The camera is a device: its frame comes from the plain stand-in sCameraFrame (a test or the
 * start runner puts a picture of a code there).
 */
public class BarcodeScannerDialogFragment extends DialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";

    /** Stand-in for the camera: the frame the scan reads. */
    public static Bitmap sCameraFrame;

    public static BarcodeScannerDialogFragment newInstance(String title, String message) {
        BarcodeScannerDialogFragment fragment = new BarcodeScannerDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString(ARG_TITLE))
                .setMessage(getArguments().getString(ARG_MESSAGE))
                .setPositiveButton(R.string.game_scan, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // the dialog stays open until a code is found or it is cancelled
                Button scan = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                scan.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        scanFrame();
                    }
                });
            }
        });
        return dialog;
    }

    /** Decodes the camera frame; a found code is posted as a Result. */
    void scanFrame() {
        if (sCameraFrame == null) {
            ViewUtil.displayAlertMsgOnUI(getActivity(), getString(R.string.game_scan_no_camera));
            return;
        }
        Result result = decode(sCameraFrame);
        if (result == null) {
            ViewUtil.displayAlertMsgOnUI(getActivity(), getString(R.string.game_scan_no_code));
        } else {
            BusProvider.post(result);
        }
    }

    /** The code in the picture, or null if there is none. */
    public static Result decode(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            return new MultiFormatReader().decode(bitmap);
        } catch (NotFoundException e) {
            return null;
        }
    }
}
