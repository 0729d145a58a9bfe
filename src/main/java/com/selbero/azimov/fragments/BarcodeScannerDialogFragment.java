package com.selbero.azimov.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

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

    /** Its content is the fragment's view (as a camera preview was), so isVisible() holds while it shows. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(getArguments().getString(ARG_TITLE));
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(getActivity());
        message.setText(getArguments().getString(ARG_MESSAGE));
        Button scan = new Button(getActivity());
        scan.setText(R.string.game_scan);
        // the dialog stays open until a code is found or it is cancelled
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanFrame();
            }
        });
        layout.addView(message);
        layout.addView(scan);
        return layout;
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
