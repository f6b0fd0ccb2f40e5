/*
 * Asks whether to download or update a given QuranBook in a full-screen-themed bottom sheet.
 * create stores the book, builds the title, wires the three buttons, and shows either the download
 * or the update button depending on isUpdateAvailable. Every choice is reported as an Intent
 * carrying an "action" code (0 cancel, 1 download, 2 update) plus the book's id under "book_id",
 * and the sheet then dismisses itself.
 */
package com.beltero.android.sajde.quran;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beltero.android.sajde.R;
import com.beltero.android.sajde.dialogs.BottomSheetDialogBase;

import books.QuranBook;

public class BottomBookDownload extends BottomSheetDialogBase {
    public QuranBook book;

    public BottomBookDownload(@NonNull Context context, int contentLayoutResId) {
        super(context, R.style.AppTheme_BottomSheetDialog_Fullscreen, contentLayoutResId);
    }

    public TextView getCancelButton() { return contentView.findViewById(R.id.cancel); }
    public TextView getDownloadButton() { return contentView.findViewById(R.id.download); }
    public TextView getUpdateButton() { return contentView.findViewById(R.id.update); }
    private TextView getTitleView() { return contentView.findViewById(R.id.title); }

    private static void onDownloadClick(BottomBookDownload that, View v) {
        Intent intent = new Intent();
        intent.putExtra("action", 1);
        // book is read when the click happens, so it must already be set, as create does, before
        // any button fires.
        intent.putExtra("book_id", that.book.getId());
        that.resultCallback.onResult(intent);
        that.dismiss();
    }

    private static void onUpdateClick(BottomBookDownload that, View v) {
        Intent intent = new Intent();
        intent.putExtra("action", 2);
        intent.putExtra("book_id", that.book.getId());
        that.resultCallback.onResult(intent);
        that.dismiss();
    }

    private static void onCancelClick(BottomBookDownload that, View v) {
        Intent intent = new Intent();
        intent.putExtra("action", 0);
        intent.putExtra("book_id", that.book.getId());
        that.resultCallback.onResult(intent);
        that.dismiss();
    }

    public static BottomBookDownload create(@NonNull Context context, @NonNull QuranBook book) {
        final BottomBookDownload that = new BottomBookDownload(context, R.layout.quran_book_bottom_download);

        that.book = book;

        // The title is the name, with a non-blank subtitle on a second line in parentheses. With
        // name "A" and subtitle "B" it reads "A\n(B)", and with a blank name it is just "B"
        // without parentheses. Blank parts are skipped, but a non-blank part is appended
        // untrimmed.
        StringBuilder titleBuilder = new StringBuilder();
        if (!book.getName().trim().isEmpty()) {
            titleBuilder.append(book.getName());
        }

        if (!book.getSubtitle().trim().isEmpty()) {
            boolean hasName = titleBuilder.length() > 0;
            if (hasName) {
                titleBuilder.append("\n(");
            }
            titleBuilder.append(book.getSubtitle());
            if (hasName) {
                titleBuilder.append(")");
            }
        }
        that.getTitleView().setText(titleBuilder.toString());

        that.getDownloadButton().setOnClickListener((v) -> onDownloadClick(that, v));
        that.getUpdateButton().setOnClickListener((v) -> onUpdateClick(that, v));
        that.getCancelButton().setOnClickListener((v) -> onCancelClick(that, v));

        // Exactly one of download and update is visible, so a single action is offered alongside
        // cancel.
        if (book.isUpdateAvailable()) {
            that.getUpdateButton().setVisibility(View.VISIBLE);
            that.getDownloadButton().setVisibility(View.GONE);
        } else {
            that.getDownloadButton().setVisibility(View.VISIBLE);
            that.getUpdateButton().setVisibility(View.GONE);
        }

        return that;
    }
}
