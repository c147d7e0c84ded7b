/*
 * Hides the on-screen keyboard for the window of the given view. Constructing the object does this
 * at once, and hideKeyboard can be called again later.
 */
package pt.elvador.bebe.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import pt.elvador.bebe.MainActivity;

public class RemoverTeclado {

    public RemoverTeclado(View view, MainActivity act) {
        this.hideKeyboard(view, act);
    }

    public void hideKeyboard(View v, MainActivity act) {
        InputMethodManager imm = (InputMethodManager) act.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Flags 0 hide the keyboard however it was shown; the view must be attached to a window
        // for its token to be valid.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

}
