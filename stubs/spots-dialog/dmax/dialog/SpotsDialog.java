/*
 * Stand-in for the spots-dialog library's SpotsDialog.Builder (the registry serves that library
 * only at versions without the Builder): builds a plain AlertDialog showing a busy indicator.
 */
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ProgressBar;

public class SpotsDialog {

    public static class Builder {
        private Context context;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public AlertDialog build() {
            return new AlertDialog.Builder(context).setView(new ProgressBar(context)).create();
        }
    }
}
