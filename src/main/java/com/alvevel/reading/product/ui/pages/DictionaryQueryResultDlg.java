/*
 * Shows a popup dictionary lookup for one word, switching it between a waiting state, a failure
 * state and a result state. show6 builds the dialog from its layout. Once the frame view is
 * delivered, it binds all view fields and starts queryWord, whose callback then picks
 * showQueryResult or showQueryFailed. Tapping the empty area or the frame dismisses the dialog,
 * and the dismiss listener reports back to the caller. The view fields are shared by every method
 * and stay null until the frame view has been bound, so queryWord and the show methods work only
 * after that point.
 */
package com.alvevel.reading.product.ui.pages;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevel.reading.R;
import com.alvevel.reading.product.model.Dictionary;
import com.alvevel.reading.product.model.DictionaryQueryResult;
import com.alvevel.reading.widgets.WavingImageView;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog;
import com.obvalia.utils.dialog.IDialog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DictionaryQueryResultDlg {

    /**
     * Host activity stored by show6; showQueryResult checks that it is present and not finishing
     * before reading string resources.
     */
    private Activity activity;

    private ViewGroup promptContainer;
    private ViewGroup resultContainer;
    private ImageView failedImage;
    private WavingImageView processingImage;
    private TextView promptText;
    private TextView wordText;
    private TextView explainsText;
    private TextView phoneticText;

    public interface DictionaryQueryResultClickListener {
        /**
         * 查字典窗口关闭
         */
        void onDismissed(boolean confirm);
    }


    /**
     * Reports false to the listener whichever way the dialog was closed; the dialog argument is
     * not read, and a null listener makes this do nothing.
     */
    private static void dispatchDismiss(DictionaryQueryResultClickListener listener, IDialog dlg) {
        if (listener != null) {
            listener.onDismissed(false);
        }
    }

    /**
     * Hides the result area and turns the prompt area into the failure state; the wave animation
     * is stopped here too, since the failed-query callback reaches this without stopping it.
     */
    private void showQueryFailed() {
        resultContainer.setVisibility(View.GONE);

        promptContainer.setVisibility(View.VISIBLE);
        processingImage.stopWave();
        processingImage.setVisibility(View.GONE);
        promptText.setText(R.string.dictionary_process_failed);
        failedImage.setVisibility(View.VISIBLE);
    }

    private void showQueryResult(DictionaryQueryResult result, String word) {
        resultContainer.setVisibility(View.VISIBLE);
        promptContainer.setVisibility(View.GONE);

        wordText.setText(word);

        // The word is shown even when this guard fails, leaving the phonetic and explanation text
        // unchanged.
        if (result != null && activity != null && !activity.isFinishing()) {
            // Fills the phonetic line from the format resource, with the British symbol first and
            // the US symbol second.
            phoneticText.setText(activity.getString(R.string.dictionary_result_phonetic_symbol,
                    result.getEnglandPhoneticSymbol(), result.getUsPhoneticSymbol()));

            // Cleared first because append adds to existing text; each entry ends with a newline,
            // so two explains "a" and "b" give "a\nb\n".
            explainsText.setText("");
            for (String entry : result.getExplains()) {
                explainsText.append(entry + "\n");
            }
        }
    }

    /**
     * Resets the dialog to the waiting state with the animated image, then starts the lookup; it
     * depends on the view fields bound in show6, so calling it earlier would dereference null.
     */
    public void queryWord(final String word) {
        resultContainer.setVisibility(View.GONE);

        promptContainer.setVisibility(View.VISIBLE);
        failedImage.setVisibility(View.GONE);
        processingImage.setVisibility(View.VISIBLE);
        processingImage.startWave();
        promptText.setText(R.string.dictionary_processing);

        Dictionary.Companion.query(word, new Dictionary.OnQureyFinished() {
            @Override
            public void onQueryFailed(String msg) {
                showQueryFailed();
            }

            @Override
            public void onQueryFinished(@NotNull DictionaryQueryResult result) {
                processingImage.stopWave();
                // A finished query without a match is shown the same way as a failed request.
                if (result.isFound()) {
                    showQueryResult(result, word);
                } else {
                    showQueryFailed();
                }
            }
        });
    }

    public void show6(Activity activity, final String word, DictionaryQueryResultClickListener listener) {
        // Kept for the resource lookups in showQueryResult.
        this.activity = activity;
        RendaVelDialog dlg = new RendaVelDialog(activity, R.layout.dlg_dictionary_query_result) {

        };
        // Tapping the empty view dismisses the dialog.
        dlg.addViewHolder(new RendaVelDialog.Companion.ViewHolder<View>(R.id.empty) {
            @Override
            public void onGetView(@Nullable RendaVelDialog dialog, @NotNull View view) {
                view.setOnClickListener(v -> {
                    dialog.dismiss(true);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        }).addViewHolder(new RendaVelDialog.Companion.ViewHolder<View>(R.id.alertDlgFrame) {
            @Override
            public void getView(@Nullable RendaVelDialog dialog, @NotNull View view) {
                // View fields are bound and the query is started here because these views only
                // exist once the dialog hands over its frame.
                super.getView(dialog, view);

                resultContainer = dialog.findViewById(R.id.vgQueryResult);
                promptContainer = dialog.findViewById(R.id.vgPrompt);

                failedImage = dialog.findViewById(R.id.imvFailed);
                processingImage = dialog.findViewById(R.id.processing);
                promptText = dialog.findViewById(R.id.tvPrompt);
                wordText = dialog.findViewById(R.id.tvText);
                explainsText = dialog.findViewById(R.id.tvExplains);
                phoneticText = dialog.findViewById(R.id.tvPhoneticSymbol);

                queryWord(word);

            }

            @Override
            public void onGetView(@Nullable RendaVelDialog dialog, @NotNull View view) {
                view.setOnClickListener(v -> {
                    dialog.dismiss(true);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        }).setCancelAble(true)
                .setCancelableOutSide(true)
                .show();

        // Registered after show(); dismissals from the taps and cancel settings above are
        // forwarded through dispatchDismiss.
        dlg.setOnByDialogDismissListener(dialog -> dispatchDismiss(listener, dialog));

    }
}
