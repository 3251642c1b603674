/*
 * Wraps a Dialog around the progress_bar layout to show a message, a determinate bar with
 * "completed/total" and percentage text, and a button. The constructor inflates the layout and
 * looks up its views once. After that, show, setProgress, setButton and close act on those views.
 * Each of them skips its work when a view is missing, and prints any exception instead of throwing
 * it. DownloadFileFromServer calls show before the transfer, setProgress with a value from 0 to
 * 100 during it, and close at the end.
 */
package jj.app.wallpaper.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import java.text.MessageFormat;

import jj.app.wallpaper.R;

public class MyProgressBar {
    private Dialog dialog;
    private Activity context;
    private ContentLoadingProgressBar progressBar;
    private TextView tvDetailed;
    private TextView tvDialogMessage, tvPercentage;
    private View v;
    private Button dialogButton;

    public MyProgressBar(Activity context) {
        this.context = context;
        v = LayoutInflater.from(context).inflate(R.layout.progress_bar, null);
        initDialog();
        initViews();
    }

    private void initDialog() {
        dialog = new Dialog(context);
        dialog.setContentView(v);
    }

    private void initViews() {
        tvDialogMessage = v.findViewById(R.id.tvDialogMessage);
        tvPercentage = v.findViewById(R.id.tvPercentage);
        tvDetailed = v.findViewById(R.id.tvDetailed);
        progressBar = v.findViewById(R.id.progressbar);
        dialogButton = v.findViewById(R.id.dialogButton);
    }

    /**
     * Shows the button with the given label and click handler. If the layout has no dialogButton
     * view, nothing happens.
     */
    public void setButton(String text, View.OnClickListener clickListener) {
        try {
            if (dialogButton == null) {
                return;
            }
            dialogButton.setVisibility(View.VISIBLE);
            dialogButton.setText(text);
            dialogButton.setOnClickListener(clickListener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void show(String dialogMessage, boolean isCancelable) {
        try {
            if (tvDialogMessage == null) {
                return;
            }
            // A null or empty message hides the message line so no blank gap is left above the
            // bar.
            if (TextUtils.isEmpty(dialogMessage)) {
                tvDialogMessage.setVisibility(View.GONE);
            }
            tvDialogMessage.setText(dialogMessage);
            if (dialog == null) {
                return;
            }
            dialog.setCancelable(isCancelable);
            dialog.show();
            // Sizing is applied after show(), widening the dialog to the full screen width while
            // its height follows the content.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setProgress(int completed, int total) {
        try {
            if (progressBar == null) {
                return;
            }
            progressBar.setIndeterminate(false);
            // A completed value above total is dropped, but by this point the bar has already been
            // switched out of indeterminate mode.
            if (total < completed) {
                return;
            }
            progressBar.setMax(total);
            progressBar.setProgress(completed);
            if (tvDetailed == null) {
                return;
            }
            tvDetailed.setVisibility(View.VISIBLE);
            tvDetailed.setText(completed + "/" + total);
            if (tvPercentage == null) {
                return;
            }
            tvPercentage.setVisibility(View.VISIBLE);
            // Example: setProgress(25, 100) shows "25/100" and "25%". With a total of 0, the
            // division throws and the catch only prints the error.
            tvPercentage.setText(MessageFormat.format("{0}%", String.valueOf(completed * 100 / total)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void close() {
        try {
            // Dismisses the dialog only while it is showing, so calling close twice, or before
            // show, does nothing.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
