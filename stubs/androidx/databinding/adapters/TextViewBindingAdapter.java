// Stand-in for the AndroidX data-binding runtime (not served on Maven Central): the text setter
// the generated bindings call for android:text.
package androidx.databinding.adapters;

import android.text.Spanned;
import android.widget.TextView;

public class TextViewBindingAdapter {

    private TextViewBindingAdapter() {
    }

    /** Sets the text unless the view already shows the same text (keeps cursor and spans). */
    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        if (text == oldText || (text == null && oldText.length() == 0)) {
            return;
        }
        if (text instanceof Spanned) {
            if (text.equals(oldText)) {
                return;
            }
        } else if (text != null && oldText != null && text.toString().equals(oldText.toString())) {
            return;
        }
        view.setText(text);
    }

    /** The name some generated bindings of the app call setText by. */
    public static void b(TextView view, CharSequence text) {
        setText(view, text);
    }
}
