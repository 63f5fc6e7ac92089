package tr.gov.mirorio.takvim.CustomControls;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The logo row that ends the settings and widget lists.
 */
public class MebLogoViewHolder extends RecyclerView.ViewHolder {

    public MebLogoViewHolder(View view) {
        super(view);
    }
}
