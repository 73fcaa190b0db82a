/*
 * Frameless message dialog. The Builder puts the message into an arguments Bundle, show adds a new
 * fragment under the tag "MCTipDialog", and onCreateView reads the message back. Because the text
 * lives in the arguments, it survives when the system recreates the fragment.
 */
package com.weldatra.paysdk.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** A small dialog showing one message (e.g. "正在交易.."), dismissed by its caller. */
public class MCTipDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the default frame, so the layout and the MCCustomDialog style alone
        // draw the dialog.
        setStyle(DialogFragment.STYLE_NO_FRAME, DialogUtil.getIdByName(getActivity(), "style", "MCCustomDialog"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The layout's root must be a TextView, because it is cast directly.
        TextView view = (TextView) inflater.inflate(DialogUtil.getIdByName(getActivity(), "layout", "mch_dialog_tip"), container, false);
        view.setText(getArguments().getString("message"));
        return view;
    }

    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder setMessage(String message) {
            args.putString("message", message);
            return this;
        }

        /**
         * Each call creates a new fragment sharing this Builder's Bundle. The dialog is returned
         * so the caller can dismiss it later.
         */
        public MCTipDialog show(Context context, FragmentManager fm) {
            MCTipDialog dialog = new MCTipDialog();
            dialog.setArguments(args);
            dialog.show(fm, "MCTipDialog");
            return dialog;
        }
    }
}
