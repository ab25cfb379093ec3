/*
 * Holds the four views of one project row, found once by id when the holder is created so binding
 * code can reuse them.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldetro.app.R;

public final class ProjectViewHolder extends RecyclerView.ViewHolder {
    public final TextView projectTypeView;

    public final TextView wkidView;

    public final TextView projectNameView;

    public final LinearLayout projectLayout;

    /**
     * Each cast assumes the layout's view with that id has that type; a missing id leaves the
     * field null.
     */
    public ProjectViewHolder(View itemView) {
        super(itemView);

        View temp1 = itemView.findViewById(R.id.project_type);
        this.projectTypeView = (TextView) temp1;

        View temp2 = itemView.findViewById(R.id.WKID);
        this.wkidView = (TextView) temp2;

        View temp3 = itemView.findViewById(R.id.project_name);
        this.projectNameView = (TextView) temp3;


        View temp4 = itemView.findViewById(R.id.project_layout);
        this.projectLayout = (LinearLayout) temp4;
    }


}
