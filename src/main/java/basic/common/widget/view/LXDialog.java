/*
 * Builds a custom dialog through a nested Builder. The caller sets the title, message and button
 * texts with their listeners, and create() inflates lx_dialog into a fresh dialog with a
 * transparent frame style. Each part of the layout is shown or hidden according to which builder
 * fields are set. Both buttons run their listener and then dismiss, the close button only
 * dismisses, and the dialog's own dismiss notifies a DismissListener before closing.
 */
package basic.common.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import basic.common.util.StringUtils;
import basic.common.widget.image.CircularImage;
import basic.common.widget.image.CusBgColorEditText;

import com.android.kaixin001.question.R;

public class LXDialog extends Dialog {
    private EditText inputField;
    private DismissListener dismissListener;

    public LXDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private void setInputField(EditText inputField) {
        this.inputField = inputField;
    }

    @Override
    public void dismiss() {
        // The listener runs before super.dismiss, while the dialog is still showing, and it runs
        // on every dismiss call, including from the builder's button handlers.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        super.dismiss();
    }

    public interface DismissListener {
        public void onDismiss();
    }

    public static class Builder {

        private Context context;
        private String title;
        private String message;
        private String message2;
        private String positiveText;
        private String negativeText;
        private int iconRes;
        private int messageColor;
        private int positiveColor;
        private int negativeColor;
        private int messageGravity;
        private boolean showClose;
        private boolean showEditText;
        private boolean iconIsDrawable;
        private ButtonClickListener positiveListener;
        private ButtonClickListener negativeListener;
        private View middleView;
        private Button positiveButton;
        private Button negativeButton;
        private TextView titleView;
        private TextView messageView;
        private TextView message2View;
        private ImageButton closeButton;
        private ImageView iconView;
        private CircularImage circularIcon;
        private RelativeLayout customView;
        private ViewGroup customContainer;
        private CusBgColorEditText editText;
        private View divider;
        /**
         * Defaults to false so the cancel button shows, and setNegativeButton sets it false again.
         */
        private boolean hideCancel;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog title
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the positive button text and its listener
         */
        public Builder setPositiveButton(String text, ButtonClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        /**
         * Set the negative button text and its listener
         */
        public Builder setNegativeButton(String text, ButtonClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            hideCancel = false;
            return this;
        }

        /**
         * Create the LXDialog
         */
        public LXDialog create() {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each create call inflates a new layout and rebinds the builder's view fields to it,
            // so those fields refer to the most recently created dialog.
            final LXDialog dialog = new LXDialog(context, R.style.transparentFrameWindowStyle);
            View layout = inflater.inflate(R.layout.lx_dialog, null);
            // The no-title feature has to be requested before content is added, or Android rejects
            // it.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            bindViews(layout);
            // Set title
            if (StringUtils.isNotEmpty(title)) {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
                titleView.getPaint().setFakeBoldText(true);
            } else {
                titleView.setVisibility(View.GONE);
            }
            // Set message
            if (message != null) {
                messageView.setText(message);
                messageView.setVisibility(View.VISIBLE);
                if (StringUtils.isEmpty(title)) {
                    messageView.setTextColor(context.getResources().getColor(R.color.black));
                    messageView.setTextSize(17f);
                    messageView.getPaint().setFakeBoldText(true);
                } else {
                    messageView.setTextColor(context.getResources().getColor(R.color.public_txt_color_555555));
                    messageView.setTextSize(15f);
                    messageView.getPaint().setFakeBoldText(false);
                }
            } else {
                messageView.setVisibility(View.GONE);
            }
            // Set message2
            if (StringUtils.isNotEmpty(message2)) {
                message2View.setText(message2);
                message2View.setVisibility(View.VISIBLE);
            } else {
                message2View.setVisibility(View.GONE);
            }
            // Set message color
            if (messageColor != 0) {
                messageView.setTextColor(context.getResources().getColor(messageColor));
            }
            // Set message gravity
            if (messageGravity != 0) {
                messageView.setGravity(messageGravity);
            }
            if (customView != null) {
                // A view that already has a parent cannot be added again, so it is detached first,
                // for example after an earlier create call.
                if(customView.getParent()!=null)
                    ((ViewGroup)customView.getParent()).removeView(customView);
                customContainer.setVisibility(View.VISIBLE);
                customContainer.addView(customView);
            }
            editText.setVisibility(showEditText ? View.VISIBLE : View.GONE);
            negativeButton.setVisibility(hideCancel ? View.GONE : View.VISIBLE);
            // The middle view is always hidden, whatever was set.
            middleView.setVisibility(View.GONE);
            //TODO 是否可关闭
            closeButton.setVisibility(showClose ? View.VISIBLE : View.GONE);

            // A positive iconRes is a drawable on the circular image when iconIsDrawable is set,
            // otherwise a background on the plain ImageView; 0 or a negative value hides both.
            if (iconIsDrawable && iconRes > 0) {
                iconView.setVisibility(View.GONE);
                circularIcon.setVisibility(View.VISIBLE);
                circularIcon.setBackground(context.getResources().getDrawable(iconRes));
            } else if (!iconIsDrawable && iconRes > 0) {
                iconView.setVisibility(View.VISIBLE);
                circularIcon.setVisibility(View.GONE);
                iconView.setBackgroundResource(iconRes);
            } else {
                iconView.setVisibility(View.GONE);
                circularIcon.setVisibility(View.GONE);
            }
            // Set the Ok button resource and it's listener
            String okString = (positiveText != null ? positiveText : context.getString(R.string.ok));
            positiveButton.setText(okString);
            if (positiveColor != 0) {
                positiveButton.setTextColor(context.getResources().getColor(positiveColor));
            }
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveListener != null) {
                        // The listener runs before dismiss, so it can still read the dialog's
                        // views; dismiss happens whether or not a listener is set.
                        positiveListener.onClick(dialog, v);
                    }
                    dialog.dismiss();
                }
            });
            // Set the Cancel button resource and it's listener
            String cancelString = (negativeText != null ? negativeText : context.getString(R.string.cancel));
            negativeButton.setText(cancelString);
            if (negativeColor != 0) {
                negativeButton.setTextColor(context.getResources().getColor(negativeColor));
            }
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog, v);
                    }
                    dialog.dismiss();
                }
            });

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Hands the bound edit field to the dialog it was created for.
            dialog.setInputField(editText);
            return dialog;
        }

        private void bindViews(View layout) {
            positiveButton = (Button) layout.findViewById(R.id.btn_dialog_ok);
            negativeButton = (Button) layout.findViewById(R.id.btn_dialog_cancel);
            titleView = (TextView) layout.findViewById(R.id.tv_dialog_title);
            messageView = (TextView) layout.findViewById(R.id.tv_dialog_msg);
            message2View = (TextView) layout.findViewById(R.id.tv_dialog_msg2);
            closeButton = (ImageButton) layout.findViewById(R.id.ibtn_exit);
            iconView = (ImageView) layout.findViewById(R.id.img);
            circularIcon = (CircularImage) layout.findViewById(R.id.circularImage);
            editText = (CusBgColorEditText) layout.findViewById(R.id.edittext);
            customContainer = (ViewGroup) layout.findViewById(R.id.cus_view_container);
            divider = layout.findViewById(R.id.divider_view);
            // The divider is hidden every time views are bound.
            divider.setVisibility(View.GONE);
            middleView = layout.findViewById(R.id.iv_middle_view);
        }

        /**
         * click listener
         */
        public interface ButtonClickListener {
            public void onClick(DialogInterface dialog, View v);
        }
    }
}
