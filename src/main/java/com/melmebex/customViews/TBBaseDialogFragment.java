/*
 * Builds the content view of a title-less dialog fragment from the tb_dialog layout. onCreateView
 * makes a Builder holding the activity, inflater and container, and hands it to the subclass's
 * build to fill in title, message, button labels and listeners. It then calls create, which
 * inflates the layout, sets or hides the title, sets the message and binds the two buttons. The
 * Builder's fields are public and set through chained setters, so build must finish before create
 * runs.
 */
package com.melmebex.customViews;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.melmebex.R;

public abstract class TBBaseDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the platform dialog title area, since the layout supplies its own title view; a
        // theme of 0 lets DialogFragment pick its default theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The activity becomes the Builder's context, which the int setters use to resolve string
        // resources.
        Builder builder = new Builder(this, getActivity(), inflater, container);
        // The returned view becomes the dialog's content; subclasses only configure the Builder
        // and never inflate anything themselves.
        return build(builder).create();
    }

    public abstract Builder build(Builder builder);

    @Override
    public void onDestroyView() {
        // For a retained fragment, clearing the dismiss message stops the dialog's teardown during
        // view destruction from being reported as a dismiss.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    public static class Builder {
        public Context context;

        public CharSequence title = null;

        public LayoutInflater inflater;

        public CharSequence negativeText;

        public View.OnClickListener negativeListener;
        public CharSequence positiveText;
        public View.OnClickListener positiveListener;
        public CharSequence message;
        public ViewGroup container;

        public Builder(DialogFragment dialogInterface, Context context,
                       LayoutInflater inflater, ViewGroup container) {
            super();
            this.context = context;
            this.container = container;
            this.inflater = inflater;
        }

        public final void bindButtons(View view) {
            // With neither label set, both buttons keep whatever text, visibility and listeners
            // the layout gives them; for example, a dialog built with only a message leaves the
            // layout's buttons unbound.
            if (negativeText == null && positiveText == null)
                return;
            //<editor-fold desc="View Binding">
            Button buttonOne = (Button) view.findViewById(R.id.dialog_btn_cancel);
            Button buttonTwo = (Button) view.findViewById(R.id.dialog_btn_ok);
            //</editor-fold>

            //<editor-fold desc="Setting Values On The Buttons">
            if (negativeText != null) {
                buttonOne.setText(negativeText);
                buttonOne.setOnClickListener(negativeListener);
            } else {
                // A missing label hides that button entirely with GONE rather than INVISIBLE, so
                // it takes no space in the layout.
                buttonOne.setVisibility(View.GONE);
            }
            if (positiveText != null) {
                buttonTwo.setText(positiveText);
                buttonTwo.setOnClickListener(positiveListener);
            } else {
                buttonTwo.setVisibility(View.GONE);
            }
            //</editor-fold>
        }

        public final View inflateLayout() {
            //<editor-fold desc="View Inflating And Basic Setups">
            View view = inflater.inflate(R.layout.tb_dialog, container, false);
            TextView titleTV = (TextView) view.findViewById(R.id.dialog_txt_title);
            CharSequence title = this.title;
            if (title != null) {
                titleTV.setText(title);
            } else {
                // Only a null title hides the title view; an empty string would still show it,
                // though the subclasses here never pass empty titles.
                titleTV.setVisibility(View.GONE);
            }
            //</editor-fold>
            return view;
        }

        public View create() {
            View view = inflateLayout();
            //<editor-fold desc="Setting Values On The Views">
            if (message != null) {
                TextView messageTV = (TextView) view.findViewById(R.id.dialog_txt_msg);
                messageTV.setText(message);
            }

            bindButtons(view);

            //</editor-fold>
            return view;
        }

        /**
         * The resource overloads resolve through context, so context must be non-null when they
         * run; each setter returns this for chaining, and a later call overwrites an earlier one.
         */
        public Builder setMessage(int messageId) {
            message = context.getText(messageId);
            return this;
        }


        public Builder setNegativeButton(int negtiveTextId,
                                         View.OnClickListener negativeListener) {
            this.negativeText = context.getText(negtiveTextId);
            this.negativeListener = negativeListener;
            return this;
        }

        public Builder setPositiveButton(int positiveTextId,
                                         View.OnClickListener positiveListener) {
            this.positiveText = context.getText(positiveTextId);
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder setTitle(int titleId) {
            title = context.getText(titleId);
            return this;
        }


        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setNegativeButton(CharSequence negativeText,
                                         View.OnClickListener negativeListener) {
            this.negativeText = negativeText;
            this.negativeListener = negativeListener;
            return this;
        }

        public Builder setPositiveButton(CharSequence positiveText,
                                         View.OnClickListener positiveListener) {
            this.positiveText = positiveText;
            this.positiveListener = positiveListener;
            return this;
        }

    }

}
