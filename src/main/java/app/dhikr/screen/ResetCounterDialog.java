/*
 * Bottom-sheet dialog that asks whether to reset a counter. create inflates the reset layout with
 * a fullscreen bottom-sheet style and wires two buttons. Reset reports an Intent with extra
 * "action" set to 1, and cancel reports 0. Each button then dismisses the dialog.
 * setOnResultListener must be called before either button is clicked, because both handlers call
 * the listener without a null check.
 */
package app.dhikr.screen;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.beltero.android.sajde.R;

import dialog.BaseDialog;

public class ResetCounterDialog extends BaseDialog {

    public interface ResultListener {
        void onResult(Intent result);
    }

    private ResultListener resultListener;

    public void setOnResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public ResetCounterDialog(Context context, int layout) {
        super(context, R.style.AppTheme_BottomSheetDialog_Fullscreen, layout);
    }

    public static ResetCounterDialog create(Context context) {
        ResetCounterDialog resultBoard = new ResetCounterDialog(context, R.layout.zikr_reset_counter);
        resultBoard.contentView.findViewById(R.id.reset).setOnClickListener(view ->
        {
            Intent intent = new Intent();
            intent.putExtra("action", 1);
            resultBoard.resultListener.onResult(intent);
            resultBoard.dismiss();
        });
        resultBoard.contentView.findViewById(R.id.cancel).setOnClickListener(view ->
        {
            Intent intent = new Intent();
            intent.putExtra("action", 0);
            resultBoard.resultListener.onResult(intent);
            resultBoard.dismiss();
        });
        return resultBoard;
    }
}
