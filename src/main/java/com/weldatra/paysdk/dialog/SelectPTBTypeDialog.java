/*
 * Shows a frameless dialog to confirm a platform-coin payment. Builder puts the title, balance,
 * price and rebate strings into a Bundle, creates a new dialog, gives it that Bundle as its
 * arguments and the callback as a field, and shows it under one fixed tag. onCreateView reads the
 * four strings back with the same keys the Builder writes and fills the layout's text views.
 * Confirm reports to the callback and dismisses; cancel only dismisses.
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

import com.weldatra.paysdk.callback.SelectPTBTypeCallback;

/** Platform-coin pay confirmation: title, balance, price, rebate; confirm calls the callback. */
public class SelectPTBTypeDialog extends DialogFragment {
    /**
     * Set only by Builder.show and not kept in the arguments; while it is null, confirm just
     * dismisses.
     */
    private SelectPTBTypeCallback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, DialogUtil.getIdByName(getActivity(), "style", "MCCustomDialog"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Context ctx = getActivity();
        // attachToRoot is false because the DialogFragment attaches the returned view itself.
        View root = inflater.inflate(DialogUtil.getIdByName(ctx, "layout", "mch_dialog_select_ptb"), container, false);
        Bundle args = getArguments();
        text(root, "mch_ptb_title", args.getString("title"));
        text(root, "mch_ptb_balance", args.getString("ptb"));
        // The labels are added in code, and string concatenation turns null into "null", so a
        // missing "pay" or "fanli" argument shows as the text null after its label.
        text(root, "mch_ptb_price", "支付:" + args.getString("pay"));
        text(root, "mch_ptb_fanli", "返利:" + args.getString("fanli"));
        root.findViewById(DialogUtil.getIdByName(ctx, "id", "mch_ptb_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Confirm always passes true; cancel never reaches the callback.
                    callback.selectPTBPayType(v, true);
                }
                // This variant does not throw when the activity has already saved its state.
                dismissAllowingStateLoss();
            }
        });
        root.findViewById(DialogUtil.getIdByName(ctx, "id", "mch_ptb_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return root;
    }

    private void text(View root, String id, String value) {
        ((TextView) root.findViewById(DialogUtil.getIdByName(getActivity(), "id", id))).setText(value);
    }

    /**
     * The keys written here must match the ones onCreateView reads: title, ptb, pay and fanli.
     */
    public static class Builder {
        private final Bundle args = new Bundle();
        private SelectPTBTypeCallback callback;

        public Builder setTitle(String title) {
            args.putString("title", title);
            return this;
        }

        public Builder setPTB(String ptb) {
            args.putString("ptb", ptb);
            return this;
        }

        public Builder setPayPTB(String pay) {
            args.putString("pay", pay);
            return this;
        }

        public Builder setFanli(String fanli) {
            args.putString("fanli", fanli);
            return this;
        }

        public Builder setmmSelectPTBTypeCallback(SelectPTBTypeCallback callback) {
            this.callback = callback;
            return this;
        }

        public SelectPTBTypeDialog show(Context context, FragmentManager fm) {
            SelectPTBTypeDialog dialog = new SelectPTBTypeDialog();
            dialog.setArguments(args);
            dialog.callback = callback;
            dialog.show(fm, "SelectPTBTypeDialog");
            return dialog;
        }
    }
}
