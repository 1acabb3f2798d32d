/*
 * Bound to one row of the solution list. A tap reads that row's item from the activity's items
 * list and opens the detail screen with its title and HTML in the "title" and "detail" extras.
 */
package app.click.dialogs;

import android.content.Intent;
import android.view.View;

import app.model.SolutionItem;

import tr.brirovex.farmasigoldmanager.activity.leftMenu.PracticalDetail;
import tr.brirovex.farmasigoldmanager.activity.leftMenu.PracticalSolution;

/**
 * Opens the tapped solution's HTML on the detail screen.
 */
public class SolutionClickListener implements View.OnClickListener {
    public final PracticalSolution.SolutionAdapter owner;
    /**
     * Index into the activity's items, fixed when the row's listener is made.
     */
    public final int position;

    public SolutionClickListener(PracticalSolution.SolutionAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PracticalSolution activity = owner.practicalSolution;
        SolutionItem item = activity.items.get(position);
        activity.startActivity(new Intent(activity, PracticalDetail.class).putExtra("title", item.title).putExtra("detail", item.detail));
    }
}
