package com.ixtelio.imageGlitcher.library;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixtelio.imageGlitcher.R;
import com.ixtelio.imageGlitcher.interfaces.PopupInterface;

/**
 * Both dialogs use the dialog_warning layout and cannot be cancelled; the buttons never close the
 * dialog themselves, so each callback receives the dialog and must dismiss it.
 */
public class Dialog {

    /**
     * The text is parsed as HTML; a null iconImageResId hides the icon.
     */
    public static AlertDialog OkDialog(final Activity context
            , String text
            , String okText
            , Integer iconImageResId
            , final PopupInterface callback) {

        //Create new alert dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        //Inflate and set popup dialog layout to it
        LayoutInflater inflater = context.getLayoutInflater();
        // Inflated with no parent; the builder takes the view later through setView.
        View v = inflater.inflate(R.layout.dialog_warning, null);

        //get references of popup views
        final TextView txtBody = v.findViewById(R.id.txtPopupBody);

        // Lets tapped spans, such as the links added below, act as links.
        txtBody.setMovementMethod(LinkMovementMethod.getInstance());
        ImageView imgIcon = v.findViewById(R.id.imgDialogIcon);
        Button btnOk = v.findViewById(R.id.btnPopupOk);
        btnOk.setText(okText);
        Button btnCancel = v.findViewById(R.id.btnPopupCancel);

        //Remove Cancel button on this dialog type
        btnCancel.setVisibility(View.GONE);

        //set body text & icon
        txtBody.setText(Html.fromHtml(text));
        //Make web addresses, emails, phone numbers and map addresses clickable
        Linkify.addLinks(txtBody, Linkify.ALL);
        // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift.
        if (iconImageResId == null) imgIcon.setVisibility(View.INVISIBLE);
        else imgIcon.setImageResource(iconImageResId);

        //Insert the popup view into the dialog
        builder.setView(v);
        // The dialog is created before the listeners are set so the lambdas can pass this instance
        // on.
        final AlertDialog managerDialog = builder.create();

        btnOk.setOnClickListener(v1 -> callback.onButtonClickListener(managerDialog));
        // Clears the default window background so only the inflated layout is drawn.
        managerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Back presses and outside taps do nothing; only the callbacks can close it.
        managerDialog.setCancelable(false);
        return managerDialog;
    }


    public static AlertDialog OkCancelDialog(final Activity context
            , String text
            , Integer iconImageResId
            , final PopupInterface callbackOk
            , final PopupInterface callbackCancel) {

        // The default label is a literal string, not a resource, so it is not localised.
        return OkCancelDialog(context, text, "Cancel", iconImageResId, callbackOk, callbackCancel);
    }


    public static AlertDialog OkCancelDialog(final Activity context
            , String text
            , String cancelButtonText
            , Integer iconImageResId
            , final PopupInterface callbackOk
            , final PopupInterface callbackCancel) {

        //Create new alert dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        //Inflate and set popup dialog layout to it
        LayoutInflater inflater = context.getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_warning, null);

        //get references of popup views
        final TextView txtBody = v.findViewById(R.id.txtPopupBody);
        // Long body text scrolls inside the view; unlike OkDialog, links here do not react to
        // taps.
        txtBody.setMovementMethod(new ScrollingMovementMethod());
        ImageView imgIcon = v.findViewById(R.id.imgDialogIcon);
        // The OK label comes from the layout; only the cancel label is set in this variant.
        Button btnOk = v.findViewById(R.id.btnPopupOk);
        Button btnCancel = v.findViewById(R.id.btnPopupCancel);
        btnCancel.setText(cancelButtonText);

        //set body text & icon
        txtBody.setText(Html.fromHtml(text));

        if (iconImageResId == null) imgIcon.setVisibility(View.INVISIBLE);
        else imgIcon.setImageResource(iconImageResId);

        //Insert the popup view into the dialog
        builder.setView(v);
        final AlertDialog managerDialog = builder.create();

        btnOk.setOnClickListener(v1 -> callbackOk.onButtonClickListener(managerDialog));
        btnCancel.setOnClickListener(v2 -> callbackCancel.onButtonClickListener(managerDialog));
        managerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        managerDialog.setCancelable(false);
        return managerDialog;
    }
}
