/*
 * RecyclerView adapter that lists users by id and narrows them with a search query. The complete
 * list sits in users and the displayed rows in filteredUsers. filter rebuilds filteredUsers from
 * users and refreshes the view, while getItemCount and onBindViewHolder read only filteredUsers.
 * Each bound row gets a DispatchingClickListener that passes its user to the OnUserClickListener
 * given at construction.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import ba.bilo.app.android.model.profile.User;
import app.ui.binding.LabelRowBinding;
import androidx.viewbinding.ViewBindings;

import kotlin.text.StringsKt;

import ba.bilo.app.android.R;

import java.util.ArrayList;
import java.util.Collection;

public final class UserListAdapter extends RecyclerView.Adapter {

    /**
     * Source list; filter only reads from it and never changes it.
     */
    public final ArrayList<User> users;
    /**
     * Starts empty, like users, and within this class only filter fills it.
     */
    public final ArrayList<User> filteredUsers;

    public final UserListAdapter.OnUserClickListener listener;

    public UserListAdapter(final UserListAdapter.OnUserClickListener listener) {
        this.listener = listener;
        this.users = new ArrayList<>();
        this.filteredUsers = new ArrayList<>();
    }

    /**
     * A null query shows every user. Any other query keeps only users whose non-null id passes
     * StringsKt.contains, so users with a null id are hidden whenever a query is given.
     */
    public final void filter(final String query) {
        filteredUsers.clear();

        if (query == null) {
            filteredUsers.addAll(users);
        } else {
            final Collection<User> matches = new ArrayList<>();
            for (final User user : users) {
                final String id = user.getId();
                // Matching is a case-insensitive substring test: the query "ab" keeps the id
                // "xABy" and drops "xay".
                if (id != null && StringsKt.contains(id, query, true)) {
                    matches.add(user);
                }
            }
            filteredUsers.addAll(matches);
        }

        // The whole list is redrawn because any number of rows may have been added or removed.
        notifyDataSetChanged();
    }

    public interface OnUserClickListener {

        void onUserClick(User user);
    }

    @Override
    public int getItemCount() {
        return filteredUsers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        final View view = layoutInflater.inflate(R.layout.item_user, parent, false);

        // The layout must contain the identifier view; without it the holder fails at creation,
        // with that view's resource name in the message.
        final TextView labelText = (TextView) ViewBindings.findChildViewById(view, R.id.identifier);
        if (labelText == null) {
            final String resourceName = view.getResources().getResourceName(R.id.identifier);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        final LabelRowBinding binding = new LabelRowBinding((ConstraintLayout) view, labelText, 0);
        return new UserListAdapter.UserViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final UserListAdapter.UserViewHolder userViewHolder = (UserListAdapter.UserViewHolder) holder;
        // position indexes filteredUsers, the same list getItemCount measures.
        final User user = filteredUsers.get(position);
        final UserListAdapter.OnUserClickListener listener = this.listener;
        userViewHolder.binding.labelText.setText(user.getId());

        // A new listener is set on every bind, so a recycled row reports the user now bound to it
        // rather than an earlier one.
        userViewHolder.itemView.setOnClickListener(new DispatchingClickListener(listener, user));

    }

    /**
     * Keeps the binding so onBindViewHolder can reach the label without looking it up again.
     */
    public final class UserViewHolder extends RecyclerView.ViewHolder {

        public final LabelRowBinding binding;

        public UserViewHolder(final LabelRowBinding binding) {
            super(binding.root);
            this.binding = binding;
        }
    }
}
