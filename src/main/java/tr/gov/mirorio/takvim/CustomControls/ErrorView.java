/*
 * Builds a white, centred overlay whose try-again button forwards taps to the listener, and which
 * can detach itself from its parent.
 */
package tr.gov.mirorio.takvim.CustomControls;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import tr.gov.mirorio.takvim.R;

/**
 * A full-screen message with a try-again control, laid over a screen by BaseActivity.
 */
public class ErrorView extends LinearLayout {

    private OnTryAgainListener listener;

    public ErrorView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        // Keeps touches from reaching the screen underneath.
        setClickable(true);
        inflate(context, R.layout.layout_error_view, this);

        findViewById(R.id.tryAgainButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a tap does nothing.
                if (listener != null) {
                    listener.onTryAgain();
                }
            }
        });
    }

    public void setListener(OnTryAgainListener listener) {
        this.listener = listener;
    }

    public void removeFromParent() {
        // Does nothing when the view has no parent, so repeated calls are harmless.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public interface OnTryAgainListener {
        void onTryAgain();
    }
}
