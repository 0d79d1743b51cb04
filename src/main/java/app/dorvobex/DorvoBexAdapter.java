/*
 * Shows FloatingBarMenu items as RecyclerView rows, each with the item's icon and title, and runs
 * the item's action when the row is clicked. onCreateViewHolder inflates the row layout and wraps
 * its icon and title views in an ActionItemViews binding. onBindViewHolder then fills those views
 * from items by position. items starts as an empty list, so no rows appear until another list is
 * assigned.
 */
package app.dorvobex;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import e.e.c.window.R;
import e.e.c.window.views.ActionItemViews;
import e.e.c.j.FloatingBarMenu;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;
import java.util.List;

/**
 * Adapter for the floating bar's action menu.
 */
public final class DorvoBexAdapter
        extends RecyclerView.Adapter<DorvoBexAdapter.ActionViewHolder> {

    /**
     * Assigning a new list here does not by itself refresh the RecyclerView.
     */
    public List<FloatingBarMenu> items = Collections.emptyList();

    @Override
    public final ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sandbox_float_item_bar_action, parent, false);
        // Holds the id of the view looked up last, for the error message
        int missingId = R.id.sandbox_float_action_icon;
        // The icon is looked up before the title, so when both are missing the error names the
        // icon's id.
        AppCompatImageView icon = view.findViewById(missingId);
        if (icon != null) {
            missingId = R.id.sandbox_float_action_title;
            TextView title = view.findViewById(missingId);
            if (title != null) {
                ActionItemViews binding = new ActionItemViews((LinearLayout) view, icon, title);
                Intrinsics.checkNotNullExpressionValue(binding, "inflate(\n            LayoutInflater.from(parent.context), parent, false\n        )");
                return new ActionViewHolder(binding);
            }
        }
        // Reached only when a required view is absent; the message carries the full resource name
        // of the first id not found.
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public void onBindViewHolder(ActionViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        FloatingBarMenu item = items.get(position);
        ActionItemViews b = holder.binding;
        b.icon.setImageDrawable(item.icon);
        b.title.setText(item.title);

        View view = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "holder.itemView");
        // A new listener is set on every bind, so a recycled row runs the action of the item it
        // now shows.
        view.setOnClickListener(new MenuItemClickListener(item));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }


    /** ViewHolder for an action. */
    public static final class ActionViewHolder
            extends RecyclerView.ViewHolder {

        public final ActionItemViews binding;

        public ActionViewHolder(ActionItemViews binding) {
            super(binding.root);
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }
    }
}
