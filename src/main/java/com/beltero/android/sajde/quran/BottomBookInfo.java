/*
 * Shows a QuranBook's title, its optional description and an optional website link in a
 * full-screen-themed bottom sheet built through create. create needs an Activity, which supplies
 * the screen size and launches the browser. Unlike the other sheets it returns no result. Close
 * and website both dismiss the sheet, and the website button also opens the book's URL with an
 * ACTION_VIEW intent when some app can handle it.
 */
package com.beltero.android.sajde.quran;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.beltero.android.sajde.R;
import com.beltero.android.sajde.Functions;
import com.beltero.android.sajde.dialogs.BottomSheetDialogBase;

import books.QuranBook;
import params.BundleKeys;

public class BottomBookInfo extends BottomSheetDialogBase {
    public QuranBook book;

    public BottomBookInfo(@NonNull Context context, int contentLayoutResId) {
        super(context, R.style.AppTheme_BottomSheetDialog_Fullscreen, contentLayoutResId);
    }

    public TextView getCancelButton() {
        return contentView.findViewById(R.id.cancel);
    }

    public TextView getWebsiteButton() {
        return contentView.findViewById(R.id.goToWebsite);
    }

    private NestedScrollView getDescriptionScrollView() { return contentView.findViewById(R.id.descriptionScrollView); }
    private TextView getDescriptionView() { return contentView.findViewById(R.id.description); }
    private TextView getTitleView() { return contentView.findViewById(R.id.title); }

    /**
     * The sheet is dismissed first, then resolveActivity decides whether startActivity is
     * attempted at all; with no handler installed, a tap just closes the sheet.
     */
    private static void onWebsiteClick(BottomBookInfo that, QuranBook book, Activity parent, View v) {
        that.dismiss();

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(book.getWebsiteUrl()));
        if (intent.resolveActivity(parent.getPackageManager()) != null) {
            Bundle bundle = new Bundle();
            bundle.putInt(BundleKeys.INSTANCE.getBookIdKey(), book.getId());
            bundle.putString(BundleKeys.INSTANCE.getUrlKey(), book.getWebsiteUrl());
            parent.startActivity(intent);
        }
    }

    private static void onCloseClick(BottomBookInfo that, View v) {
        that.dismiss();
    }

    public static BottomBookInfo create(@NonNull Activity parent, @NonNull QuranBook book) {
        final BottomBookInfo that = new BottomBookInfo(parent, R.layout.quran_book_bottom_info);

        that.book = book;

        // Unlike BottomBookDownload, the title always has the form name, newline, subtitle in
        // parentheses, even when either part is blank.
        that.getTitleView().setText(book.getName() + "\n(" + book.getSubtitle() + ")");

        if (book.hasDescription()) {
            // The description area is shown only when the book has a description. Its layout
            // params receive half of the second value returned by Functions.getScreenSize and are
            // then reapplied, and the description text is trimmed.
            ConstraintLayout.LayoutParams dsvLayoutParams = (ConstraintLayout.LayoutParams)that.getDescriptionScrollView().getLayoutParams();
            dsvLayoutParams.U = (int)(Functions.getScreenSize(parent)[1] * 0.5);

            that.getDescriptionScrollView().setLayoutParams(dsvLayoutParams);
            that.getDescriptionScrollView().setVisibility(View.VISIBLE);
            that.getDescriptionView().setText(book.getDescription().trim());
        } else {
            that.getDescriptionScrollView().setVisibility(View.GONE);
        }

        // The website listener is attached only when the button is shown, so a URL is parsed only
        // for books that report hasWebsite.
        if (book.hasWebsite()) {
            that.getWebsiteButton().setVisibility(View.VISIBLE);
            that.getWebsiteButton().setOnClickListener((v) -> onWebsiteClick(that, book, parent, v));
        }
        else {
            that.getWebsiteButton().setVisibility(View.GONE);
        }

        that.getCancelButton().setOnClickListener((v) -> onCloseClick(that, v));

        return that;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This runs after super.onCreate, so the base class has already sized the window and
        // expanded this same design_bottom_sheet container before its behavior is changed here.
        if (getWindow().getDecorView() != null) {
            ViewGroup bottomSheet = getWindow().getDecorView().findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior<?> behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.p0(true);
            behavior.l0(true);
        }
    }

}
