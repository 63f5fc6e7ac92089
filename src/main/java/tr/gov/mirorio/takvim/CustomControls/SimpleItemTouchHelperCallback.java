/*
 * Drives ItemTouchHelper for the settings list. Only SettingsViewHolder rows move, and only
 * vertically, and each move is handed to the adapter. The holder is told when a drag begins and
 * when it is over. Starting a drag is left to whoever owns the handle.
 */
package tr.gov.mirorio.takvim.CustomControls;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import tr.gov.mirorio.takvim.Activities.SettingsActivity;

/**
 * Lets content rows of the settings list be dragged up and down by their handle. The logo row
 * neither moves nor takes a drop, and nothing is swiped.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final SettingsActivity.SettingsAdapter adapter;

    public SimpleItemTouchHelperCallback(SettingsActivity.SettingsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Drags start from the handle, through ItemTouchHelper.startDrag.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof SettingsActivity.SettingsViewHolder) {
            // Up and down for dragging and 0 for swiping. Any other holder, such as the logo row,
            // gets 0 and cannot be picked up.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }
        return 0;
    }

    @Override
    public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder current, @NonNull RecyclerView.ViewHolder target) {
        return target instanceof SettingsActivity.SettingsViewHolder;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // These are the adapter positions of the dragged row and the row under it. The adapter's
        // answer tells ItemTouchHelper whether the move was made.
        return adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only a non-idle state reaches onItemSelected. When a drag ends, the state is idle and
        // clearView handles the row instead.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof SettingsActivity.SettingsViewHolder) {
            ((SettingsActivity.SettingsViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // The holder is told after the default reset of the row's view has run.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof SettingsActivity.SettingsViewHolder) {
            ((SettingsActivity.SettingsViewHolder) viewHolder).onItemClear();
        }
    }

    public interface OnStartDragListener {
    }
}
