/*
 * Shared dialog fragment base whose public activity and root-view fields subclasses assign
 * themselves.
 */
package tr.gov.mirorio.takvim.Dialog;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import tr.gov.mirorio.takvim.Bases.BaseActivity;

public class BaseDialog extends DialogFragment {

    public BaseActivity activity;
    public View rootView;
}
