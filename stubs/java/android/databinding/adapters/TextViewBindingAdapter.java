/*
 * Stand-in for the Android data-binding runtime (android.databinding): the text setter the app's
 * binding classes call.
 */
package android.databinding.adapters;

import android.widget.TextView;

public class TextViewBindingAdapter {
    /**
     * Sets the text only when it differs, so a rebind does not disturb the cursor of an unchanged
     * field.
     */
    public static void setText(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        if (text == old || (text == null && old.length() == 0)) {
            return;
        }
        if (text != null && text.toString().equals(old.toString())) {
            return;
        }
        view.setText(text);
    }
}
