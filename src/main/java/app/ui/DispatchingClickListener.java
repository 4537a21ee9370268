/*
 * One View.OnClickListener class serves thirteen click targets. Each constructor records a kind
 * number, a target (a listener, callback, view holder or adapter) and a payload (the item or view
 * the click concerns). onClick switches on kind, casts both fields back and forwards the click.
 * Most kinds call the target with the payload, while several static row handlers also receive the
 * clicked view. Kind 4 instead builds and shows a bottom popup for the lot number and deletion of
 * a vaccination, whose outcome is handled by a MeasureAddTask once the popup is dismissed.
 */
package app.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.actionbar.KidsAdapter;
import app.measures2.MeasureAddDismissListener;
import app.measures2.MeasureAddTask;
import ba.bilo.app.android.model.profile.City;
import ba.bilo.app.android.model.profile.Kid;
import ba.bilo.app.android.model.profile.User;
import app.onboarding.VaccinationClickListener;
import app.timeline.TimelineAdapter;
import app.ui.binding.ChartBinding;
import app.util.Preconditions;
import androidx.viewbinding.ViewBindings;
import app.vaccination.TimelineElement;
import app.vaccination.Vaccination;
import app.vaccination.Vaccine;
import app.vaccination2.DirtyTextWatcher;
import app.vaccination2.DismissOnDoneListener;
import app.vaccination2.VaccinationAdapter;
import app.vaccination2.VaccineAdapter;

import ba.bilo.app.android.R;

import com.google.android.material.button.MaterialButton;

import io.intercom.android.sdk.helpcenter.articles.ArticleViewState;
import io.intercom.android.sdk.helpcenter.collections.ArticleSectionRow;
import io.intercom.android.sdk.helpcenter.collections.CollectionListRow;
import io.intercom.android.sdk.helpcenter.collections.CollectionViewHolder;
import io.intercom.android.sdk.helpcenter.component.TeammateHelpKt;
import io.intercom.android.sdk.helpcenter.search.ArticleSearchResultRow;
import io.intercom.android.sdk.helpcenter.search.SearchResultAdapter;
import io.intercom.android.sdk.helpcenter.sections.ArticleViewHolder;
import io.intercom.android.sdk.homescreen.ConversationHistoryViewHolder;
import io.intercom.android.sdk.models.Conversation;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Ref;

public final class DispatchingClickListener
implements View.OnClickListener {
    /**
     * Set only by the constructor that was called; onClick casts target and payload to the types
     * that constructor took, so the three fields must always agree or a ClassCastException
     * follows.
     */
    public final int kind; // 0..12
    public final Object target;
    public final Object payload;

    // kind 0
    public DispatchingClickListener(final UserListAdapter.OnUserClickListener listener,
                                    final User bean) {
        this.kind = 0;
        this.target = listener;
        this.payload = bean;
    }

    // kind 1
    public DispatchingClickListener(final KidListAdapter.OnKidClickListener listener,
                                    final Kid bean) {
        this.kind = 1;
        this.target = listener;
        this.payload = bean;
    }

    // kind 2
    public DispatchingClickListener(final Function1 onClick,
                                    final City bean) {
        // Kinds 2 and 6 share the Function1 target type, so the compiler picks between them from
        // the payload's static type: a City gives kind 2 and a Kid gives kind 6.
        this.kind = 2;
        this.target = onClick;
        this.payload = bean;
    }

    // kind 3
    public DispatchingClickListener(final TimelineAdapter.TimelineViewHolder viewHolder,
               final TimelineElement bean) {
        this.kind = 3;
        this.target = viewHolder;
        this.payload = bean;
    }

    // kind 4
    public DispatchingClickListener(final VaccinationAdapter.VaccinationViewHolder vaccinationViewHolder,
                                    final Vaccination bean) {
        this.kind = 4;
        this.target = vaccinationViewHolder;
        this.payload = bean;
    }

    // kind 5
    public DispatchingClickListener(final VaccineAdapter.VaccineListener listener,
                                    final Vaccine vaccine) {
        this.kind = 5;
        this.target = listener;
        this.payload = vaccine;
    }

    // kind 6
    public DispatchingClickListener(final Function1 clickListener,
                                    final Kid bean) {
        this.kind = 6;
        this.target = clickListener;
        this.payload = bean;
    }

    // kind 7
    public DispatchingClickListener(final KidsAdapter.KidViewHolder kidViewHolder,
                                    final Kid kid) {
        this.kind = 7;
        this.target = kidViewHolder;
        this.payload = kid;
    }

    // kind 8
    public DispatchingClickListener(final CollectionViewHolder holder,
                                    final CollectionListRow.CollectionRow row) {
        this.kind = 8;
        this.target = holder;
        this.payload = row;
    }

    // kind 9
    public DispatchingClickListener(final ArticleViewState.TeamPresenceState teamPresenceState,
                                    final MaterialButton materialButton) {
        // Here the payload is a button rather than a data item; it is handed on to the static
        // handler together with the clicked view.
        this.kind = 9;
        this.target = teamPresenceState;
        this.payload = materialButton;
    }

    // kind 10
    public DispatchingClickListener(final SearchResultAdapter searchResultAdapter,
                                    final ArticleSearchResultRow.ArticleResultRow articleResultRow) {
        this.kind = 10;
        this.target = searchResultAdapter;
        this.payload = articleResultRow;
    }

    // kind 11
    public DispatchingClickListener(final ArticleViewHolder articleViewHolder,
                                    final ArticleSectionRow.ArticleRow row) {
        this.kind = 11;
        this.target = articleViewHolder;
        this.payload = row;
    }

    // kind 12
    public DispatchingClickListener(final ConversationHistoryViewHolder conversationHistoryViewHolder,
                                    final Conversation conversation) {
        this.kind = 12;
        this.target = conversationHistoryViewHolder;
        this.payload = conversation;
    }

    @Override
    public final void onClick(final View view) {
        // Each case returns directly after forwarding, so no case falls through to the next.
        switch (kind) {
            case 0: {
                final UserListAdapter.OnUserClickListener listener = (UserListAdapter.OnUserClickListener) this.target;
                final User user = (User) this.payload;
                listener.onUserClick(user);
                return;
            }
            case 1: {
                final KidListAdapter.OnKidClickListener listener = (KidListAdapter.OnKidClickListener) this.target;
                final Kid kid = (Kid) this.payload;
                listener.onKidSelected(kid);
                return;
            }
            case 2: {
                final Function1 onClick = (Function1) this.target;
                final City city = (City) this.payload;
                onClick.invoke(city);
                return;
            }
            case 3: {
                final TimelineAdapter.TimelineViewHolder viewHolder = (TimelineAdapter.TimelineViewHolder) this.target;
                final TimelineElement timelineElement = (TimelineElement) this.payload;
                // The callback receives the row's root itemView rather than the view passed to
                // onClick, which may be a child of the row.
                final Function2<View, TimelineElement, Unit> callback = viewHolder.onElementClick;
                final View itemView = viewHolder.itemView;
                callback.invoke(itemView, timelineElement);
                return;
            }
            case 4: {
                final VaccinationAdapter.VaccinationViewHolder holder = (VaccinationAdapter.VaccinationViewHolder) this.target;
                final Vaccination vaccination = (Vaccination) this.payload;
                final Context context = holder.itemView.getContext();
                // Inflated with no parent; the root is later cast to ConstraintLayout and becomes
                // the popup's whole content.
                final View popupView = LayoutInflater.from(context).inflate(R.layout.dialog_vaccination, null, false);
                // id of the view checked last, reported if it is missing
                int missingId = R.id.date_injection;
                // missingId is advanced before each lookup, so a null view falls out of every
                // enclosing if to the throw with that view's id; for example, a missing delete
                // button reports R.id.delete.
                final TextView dateInjection = (TextView) ViewBindings.findChildViewById(popupView, R.id.date_injection);
                if (dateInjection != null) {
                    missingId = R.id.delete;
                    final ImageButton deleteButton = (ImageButton) ViewBindings.findChildViewById(popupView, R.id.delete);
                    if (deleteButton != null) {
                        missingId = R.id.layout_number;
                        final LinearLayout numberLayout = (LinearLayout) ViewBindings.findChildViewById(popupView, R.id.layout_number);
                        if (numberLayout != null) {
                            missingId = R.id.name_injection;
                            final TextView nameInjection = (TextView) ViewBindings.findChildViewById(popupView, R.id.name_injection);
                            if (nameInjection != null) {
                                missingId = R.id.num_lot;
                                final EditText lotNumber = (EditText) ViewBindings.findChildViewById(popupView, R.id.num_lot);
                                if (lotNumber != null) {
                                    final ConstraintLayout root = (ConstraintLayout) popupView;
                                    final ChartBinding dialogBinding = new ChartBinding(root, dateInjection, deleteButton, numberLayout, nameInjection, lotNumber);
                                    // Full width and only as tall as its content; being focusable
                                    // lets the lot-number field receive input.
                                    final PopupWindow popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    popupWindow.setFocusable(true);
                                    popupWindow.setAnimationStyle(R.style.bottom_dialog_animations);
                                    // deleteVaccination goes to the delete-button listener and
                                    // updateBundleNumber to the text watcher. Both are handed to
                                    // MeasureAddTask, which runs when the popup is dismissed.
                                    final Ref.BooleanRef deleteVaccination = new Ref.BooleanRef();
                                    final Ref.BooleanRef updateBundleNumber = new Ref.BooleanRef();
                                    final VaccinationAdapter adapter = holder.adapter;
                                    // The task holds the same BooleanRef objects that the
                                    // listeners below receive, so values they set after this point
                                    // are the ones it sees when it runs.
                                    final MeasureAddTask measureAddTask = new MeasureAddTask(deleteVaccination, adapter, vaccination, updateBundleNumber, dialogBinding);
                                    popupWindow.setOnDismissListener(new MeasureAddDismissListener(measureAddTask));
                                    // Name and date are copied as already displayed in the row's
                                    // views, not formatted again from the vaccination.
                                    nameInjection.setText(((TextView) holder.binding.vaccineName).getText());
                                    dateInjection.setText(((TextView) holder.binding.vaccinationDate).getText());
                                    lotNumber.setText(vaccination.getBundle_number());
                                    // With hasBoosters the lot number is read-only and delete is
                                    // hidden. No edit or delete listeners are
                                    // attached, so neither flag is passed to them.
                                    if (holder.adapter.hasBoosters) {
                                        lotNumber.setEnabled(false);
                                        deleteButton.setVisibility(View.GONE);
                                    } else {
                                        lotNumber.setOnEditorActionListener(new DismissOnDoneListener(popupWindow));
                                        // The watcher is attached only after the lot number has
                                        // been filled in, so that initial setText does not reach
                                        // it and only later edits do.
                                        lotNumber.addTextChangedListener(new DirtyTextWatcher(updateBundleNumber));
                                        deleteButton.setOnClickListener(new VaccinationClickListener(context, deleteVaccination, popupWindow));
                                    }
                                    // Shown in the row's window, pinned to the bottom edge with no
                                    // offset.
                                    popupWindow.showAtLocation(holder.itemView, Gravity.BOTTOM, 0, 0);
                                    Preconditions.dimBackground(popupWindow, 0.5f);
                                    return;
                                }
                            }
                        }
                    }
                }
                // Reached only when a required child view is null; getResourceName turns missingId
                // into a readable resource name for the message.
                throw new NullPointerException("Missing required view with ID: ".concat(popupView.getResources().getResourceName(missingId)));
            }
            case 5: {
                final VaccineAdapter.VaccineListener vaccineListener = (VaccineAdapter.VaccineListener) this.target;
                final Vaccine vaccine = (Vaccine) this.payload;
                vaccineListener.onVaccineSelected(vaccine);
                return;
            }
            case 6: {
                final Function1 onClick = (Function1) this.target;
                final Kid kid = (Kid) this.payload;
                onClick.invoke(kid);
                return;
            }
            case 7: {
                final KidsAdapter.KidViewHolder kidViewHolder = (KidsAdapter.KidViewHolder) this.target;
                final Kid kid = (Kid) this.payload;
                // Uses the click callback stored on the kid view holder instead of a listener
                // passed to the constructor.
                kidViewHolder.clickListener.invoke(kid);
                return;
            }
            case 8: {
                final CollectionViewHolder collectionViewHolder = (CollectionViewHolder) this.target;
                final CollectionListRow.CollectionRow collectionRow = (CollectionListRow.CollectionRow) this.payload;
                // The handlers for kinds 8, 10, 11 and 12 are static and receive the holder or
                // adapter, the row data and the clicked view.
                CollectionViewHolder.onCollectionClick(collectionViewHolder, collectionRow, view);
                return;
            }
            case 9: {
                final ArticleViewState.TeamPresenceState teamPresenceState = (ArticleViewState.TeamPresenceState) this.target;
                final MaterialButton materialButton = (MaterialButton) this.payload;
                TeammateHelpKt.onTeammateHelpClick(teamPresenceState, materialButton, view);
                return;
            }
            case 10: {
                SearchResultAdapter.SearchResultViewHolder.onArticleResultClick((SearchResultAdapter) this.target, (ArticleSearchResultRow.ArticleResultRow) this.payload, view);
                return;
            }
            case 11: {
                final ArticleViewHolder articleViewHolder = (ArticleViewHolder) this.target;
                final ArticleSectionRow.ArticleRow articleRow = (ArticleSectionRow.ArticleRow) this.payload;
                ArticleViewHolder.onArticleClick(articleViewHolder, articleRow, view);
                return;
            }
            // Handles kind 12; the constructors set only values 0 to 12, so no other value reaches
            // this branch.
            default: {
                ConversationHistoryViewHolder.onConversationClick((ConversationHistoryViewHolder) this.target, (Conversation) this.payload, view);
                return;
            }
        }
    }
}
