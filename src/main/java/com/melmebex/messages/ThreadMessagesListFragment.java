/*
 * Shows the current attendee's message threads in an inbox or sent view. It reads them from the
 * local MessagesDAOImpl store and refreshes that store from the server. onCreateView binds views
 * and listeners, onActivityCreated builds the shared list and adapter and parses the attendee and
 * website ids, and onResume then loads threads through fetchMessagesLocally. Tapping a thread
 * either opens a single message directly, first marking it read on the server when needed, or
 * pushes a preview fragment. Deletions post an update request and, on success, store the server's
 * reply and reload, with isInboxClicked choosing which query refills the list.
 */
package com.melmebex.messages;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.melmebex.ClickCountDAOImpl;
import com.melmebex.OnFragmentInteractionListener;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.customViews.TBDialog;
import com.melmebex.myshow.MyShowFragmentTransitionListener;
import com.melmebex.network.HttpAsyncTaskNew;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.sql.SQLException;
import java.util.ArrayList;

public class ThreadMessagesListFragment extends MessagesBaseListFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, TextView.OnEditorActionListener, SearchCallback, TextWatcher, EditListener,
        MessageDeleteListener, ThreadMessagesActCallback, SwipeRefreshLayout.OnRefreshListener {
    public SwipeRefreshLayout swipeLayout;
    public String TAG = ThreadMessagesListFragment.class.getName();

    public Button btn_messages_edit;
    public TextView empty;
    public CheckedTextView btn_inbox, btn_sent;

    public EditText edit_search_text;
    public ListView listView;

    /**
     * Single list instance shared with mlAdapter; the DAO queries fill it in place and the adapter
     * is then notified, so reassigning it would leave the adapter showing the old list.
     */
    public ArrayList<ThreadModel> listThreadMessageModel;
    public ThreadMessagesListAdapter mlAdapter;
    public Context context;
    public String attendeeId;
    /**
     * Parsed form of the attendee id: -1 when the id cannot be parsed, left at 0 when the id is
     * empty. It decides deleted_by flags and whether an opened message is marked read.
     */
    public int attendedId;
    public MessagesDAOImpl msgDAOImpl;
    /**
     * True selects the inbox queries and false the sent queries, both here and in every reload
     * through fetchMessagesLocally.
     */
    public boolean isInboxClicked = true;
    /**
     * editListener is the adapter, set in onActivityCreated; activityEditListener is the hosting
     * activity and is only set on phones.
     */
    public EditListener editListener, activityEditListener;
    public boolean isTablet, isEdit = false;
    public View cancelSearch;
    public OnFragmentInteractionListener fragListener;

    /**
     * Parsed the same way as attendedId, becoming -1 when the stored value is not a number.
     */
    public int websiteId;

    @Override
    public void afterTextChanged(Editable arg0) {

        if (TextUtils.isEmpty(arg0)) {
            cancelSearch.setVisibility(View.GONE);
        } else {
            cancelSearch.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void deleteMessage(final ThreadModel thread) {
        final ThreadModel modelList = new ThreadModel();

        for (final MessageModel m : thread) {
            MessageModel model = new MessageModel();
            model.setMessage_id(m.getMessage_id());
            if (m.getSender_id().intValue() == m.getReceiver_id().intValue()) {
                model.setDeleted_by("SR");
            } else if (m.getSender_id().intValue() == attendedId) {
                model.setDeleted_by("S");
            } else {
                model.setDeleted_by("R");
            }
            modelList.add(model);
        }

        // The reduced messages are wrapped with action "update" and sent as the JSON body of the
        // request.
        ItemsModel itemsModel = new ItemsModel();
        itemsModel.setItems(modelList);
        itemsModel.setAction("update");

        // ProgressDialog.show already displays the dialog; the callback dismisses it whatever the
        // outcome.
        final ProgressDialog dialog = ProgressDialog.show(getActivity(), null, "Deleting...");
        dialog.show();
        String url = getString(R.string.server_url) + getString(R.string.send_thread_url);
        Gson gson = new Gson();
        Logger.d(TAG, gson.toJson(itemsModel, ItemsModel.class));
        HttpAsyncTaskNew httpTask = new HttpAsyncTaskNew(new ServiceInterfaceNew<String>() {

            @Override
            public void onComplete(String data, String message, String statusCode) {
                Logger.d(TAG, "data: " + data);
                boolean success = false;
                if (TextUtils.isEmpty(data)) {
                    success = false;
                } else {
                    try {
                        Gson gson = new Gson();
                        ThreadModel objects = gson.fromJson(data, ThreadModel.class);
                        for (MessageModel model : objects) {
                            msgDAOImpl.insertOrReplaceArrayMessageModel(new MessageModel[] { model });
                        }
                        success = true;
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        success = false;
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                        success = false;
                    }
                }
                if (success) {
                    fetchMessagesLocally();
                    TBToast.makeToast(getActivity(), message, Toast.LENGTH_SHORT).show();
                } else {
                    TBToast.makeToast(getActivity(), "Conversation delete failed!", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });

        // The task receives the URL, the JSON body and the user token, in that order.
        httpTask.execute(url, gson.toJson(itemsModel, ItemsModel.class), ((TBApplication) getActivity()
                .getApplicationContext()).getUserToken());
    }

    @Override
    public void fetchMessagesLocally() {
        MessageUtils.updateUnreadCount(context);
        if (isInboxClicked) {

            msgDAOImpl.getInboxThread(listThreadMessageModel);

            int unread = msgDAOImpl.getUnreadMessageCount();
            // When the store reports unread messages but the inbox query returned no threads, a
            // dialog explains this to the user.
            if (unread > 0 && listThreadMessageModel.size() <= 0) {
                TBDialog.show(getActivity(), R.string.message_not_attendee_msg);
            }
            btn_inbox.setChecked(true);
            btn_sent.setChecked(false);

        } else {
            msgDAOImpl.getSentThread(listThreadMessageModel);
            btn_inbox.setChecked(false);
            btn_sent.setChecked(true);
        }
        mlAdapter.notifyDataSetChanged();
        showEdit(!(listThreadMessageModel == null || listThreadMessageModel.isEmpty()));

    }

    @Override
    public void isEdit(boolean visibility) {
        if (editListener != null) {
            editListener.isEdit(visibility);
        }

        if (isTablet) {
            if (!visibility) {
                btn_messages_edit.setText(context.getString(R.string.edit));
            } else {
                btn_messages_edit.setText(context.getString(R.string.done));
            }
        }

    }

    @Override
    public void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
        // On phones the host activity owns search and the edit toggle, so the fragment registers
        // itself with it as the callback for both.
        if (!isTablet && getActivity() instanceof ThreadMessagesListActivity) {
            ((ThreadMessagesListActivity) getActivity()).setSearchCallback(this);
            ((EditListener) getActivity()).isEdit(true);
            ((ThreadMessagesListActivity) getActivity()).setEditToggleListener(this);
            ((ThreadMessagesListActivity) getActivity()).setThreadMessagesActCallback(this);
        }
        getActivity().setTitle(TBConfiguration.getInstence(getActivity()).getMessageModuleInfo().getIcon_name());
        fragListener = (OnFragmentInteractionListener) getActivity();
        String id = ((TBApplication) context.getApplicationContext()).getAttendeeId();
        if (!TextUtils.isEmpty(id)) {
            try {
                attendedId = Integer.parseInt((id));
            } catch (NumberFormatException e) {
                attendedId = -1;
                e.printStackTrace();
            }
        }
        String webId = ((TBApplication) context.getApplicationContext()).getmWebsiteId();
        if (!TextUtils.isEmpty(webId)) {
            try {
                websiteId = Integer.parseInt((webId));
            } catch (NumberFormatException e) {
                websiteId = -1;
                e.printStackTrace();
            }
        }

        // The adapter gets this fragment both as owner and as delete listener, and it also becomes
        // editListener so edit mode reaches the rows.
        listThreadMessageModel = new ArrayList<ThreadModel>();
        mlAdapter = new ThreadMessagesListAdapter(this, listThreadMessageModel, this);
        editListener = mlAdapter;
        listView.setAdapter(mlAdapter);
        attendeeId = ((TBApplication) context.getApplicationContext()).getAttendeeId();
        // The DAO is created last, before onResume first calls fetchMessagesLocally.
        msgDAOImpl = new MessagesDAOImpl(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 999 && resultCode == Activity.RESULT_OK && data != null) {
            MessageModel msgModel = data.getExtras().getParcelable("message_details");
            ThreadModel tModel = new ThreadModel();
            tModel.add(msgModel);
            deleteMessage(tModel);
        }
    }

    /**
     * Deletes of a single message arrive here but do nothing; deletions run through the
     * ThreadModel overload.
     */
    @Override
    public void deleteMessage(MessageModel model) {
    }

    @Override
    public boolean onEditorAction(TextView arg0, int actionId, KeyEvent arg2) {
        if (arg0.getId() == R.id.edit_search_text) {
            String key = edit_search_text.getText().toString().trim();
            search(arg0, key);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Tapping the empty view asks the server again.
        case R.id.empty: {
            fetchMessagesFromServer();
        }
            break;

        case R.id.btn_messages_edit:
            toggleEdit();
            break;
        case R.id.btn_inbox: {

            if (null != fragListener) {
                fragListener.onFragmentInteraction(null);
            }
            isInboxClicked = true;
            btn_inbox.setChecked(true);
            btn_sent.setChecked(false);
            msgDAOImpl.getInboxThread(listThreadMessageModel);
            mlAdapter.notifyDataSetChanged();
            showEdit(!(listThreadMessageModel == null || listThreadMessageModel
                    .isEmpty()));
        }
            break;

        case R.id.btn_sent: {

            if (null != fragListener) {
                fragListener.onFragmentInteraction(null);
            }

            isInboxClicked = false;
            btn_inbox.setChecked(false);
            btn_sent.setChecked(true);
            msgDAOImpl.getSentThread(listThreadMessageModel);
            mlAdapter.notifyDataSetChanged();
            showEdit(!(listThreadMessageModel == null || listThreadMessageModel
                    .isEmpty()));
        }
            break;

        // Clearing the search also resets the adapter filter to an empty query.
        case R.id.cancel_search:
            edit_search_text.setText("");
            if (mlAdapter != null) {
                mlAdapter.getFilter().filter("");
            }
            break;
        default:
            break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.messages_list, container, false);
        context = this.getActivity();
        isTablet = TBUtils.isTablet(context);
        listView = (ListView) view.findViewById(R.id.list);
        empty = (TextView) view.findViewById(R.id.empty);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.message_swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.main_color);
        swipeLayout.setEnabled(true);
        // The empty text view replaces the list whenever the adapter holds no threads.
        listView.setEmptyView(empty);
        listView.setOnItemClickListener(this);

        // Pull-to-refresh is only enabled while the list is scrolled to its top
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: first item at position 0 with its top at 0 keeps refresh enabled; after
                // scrolling so that top is -40, refresh is disabled. An empty list always allows
                // refresh.
                if (totalItemCount == 0) {
                    swipeLayout.setEnabled(true);
                } else if (firstVisibleItem == 0 && visibleItemCount > 0
                        && absListView.getChildAt(0).getTop() >= 0) {
                    swipeLayout.setEnabled(true);
                } else {
                    swipeLayout.setEnabled(false);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

        });

        btn_inbox = (CheckedTextView) view.findViewById(R.id.btn_inbox);
        btn_sent = (CheckedTextView) view.findViewById(R.id.btn_sent);

        btn_inbox.setOnClickListener(this);
        btn_sent.setOnClickListener(this);

        // Tablet-only views; on phones the edit button, search field and cancel control stay null,
        // which is why showEdit and onClick guard them.
        if (isTablet) {
            btn_messages_edit = (Button) view.findViewById(R.id.btn_messages_edit);
            btn_messages_edit.setOnClickListener(this);
            edit_search_text = (EditText) view.findViewById(R.id.edit_search_text);
            edit_search_text.setOnEditorActionListener(this);
            edit_search_text.setHint(getString(R.string.search_subject));
            edit_search_text.addTextChangedListener(this);
            cancelSearch = view.findViewById(R.id.cancel_search);
            cancelSearch.setOnClickListener(this);
        }

        // Records a click count for this module; a database error is only printed.
        try {
            String moduleName = "MYMessages";
            int position = 127;

            new ClickCountDAOImpl(getActivity()).insertClickCount(position, 0, moduleName);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (!isTablet) {
            // A failed cast is only logged, leaving activityEditListener null so showEdit skips
            // the activity.
            try {
                activityEditListener = (ThreadMessagesListActivity) getActivity();
            } catch (ClassCastException e) {
                Logger.d(TAG, "Activity: " + getActivity().getClass().getName() + " must implement: "
                        + MyShowFragmentTransitionListener.class.getName());
            }
        }

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, final View arg1, int position, long arg3) {

        if (null != fragListener) {
            fragListener.onFragmentInteraction(null);
        }

        MessagePreviewListFragment prevFragment = new MessagePreviewListFragment();

        ThreadModel currThreads = (ThreadModel) adapterView.getItemAtPosition(position);
        if (currThreads.size() == 1) {
            openMessageDirectly(currThreads);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("parentId", currThreads.get(0).getParent_message_id());
            bundle.putLong("messageId", currThreads.get(0).getMessage_id());
            bundle.putBoolean("message_type", isInboxClicked);
            prevFragment.setArguments(bundle);
            FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
            trans.addToBackStack(null);
            trans.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            if (isTablet) {
                trans.replace(R.id.left_container, prevFragment, "message_list");
            } else {
                trans.replace(R.id.root_single_panel, prevFragment, "message_list");
            }
            trans.commit();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        fetchMessagesLocally();
    }

    @Override
    public void search(View nsv, String message) {
        if (mlAdapter != null) {
            mlAdapter.getFilter().filter(message);
        }
        if (nsv != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(nsv.getWindowToken(), 0);
        }
    }

    @Override
    public void showEdit(boolean visibility) {

        if (!visibility) {
            isEdit = false;
            isEdit(false);
        }

        if (btn_messages_edit != null) {
            if (visibility) {
                btn_messages_edit.setVisibility(View.VISIBLE);
            } else {
                btn_messages_edit.setVisibility(View.GONE);
            }
        }

        if (activityEditListener != null) {
            activityEditListener.showEdit(visibility);
        }
    }

    @Override
    public void toggleEdit() {
        if (editListener != null) {
            if (isEdit) {
                isEdit = false;
                isEdit(false);
            } else {
                isEdit = true;
                isEdit(true);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onRefresh() {

        swipeLayout.setRefreshing(true);
        fetchMessagesFromServer();

    }

    @Override
    public void setRefreshing(boolean isRefreshing) {

    }

    @Override
    public void onRefreshComplete() {
        swipeLayout.setRefreshing(false);
    }

    /**
     * Opens the thread's first message. When its status is set, is not "read", and the attendee is
     * its receiver, a read update is posted in the background; the details screen opens without
     * waiting for it.
     */
    private void openMessageDirectly(final ThreadModel currThreads) {
        final MessageModel msg = currThreads.get(0);

        if (msg.getMessage_status() != null
                && !"read".equalsIgnoreCase(msg.getMessage_status())) {
            if (msg.getReceiver_id().intValue() == attendedId) {
                MessageModel msgModel = new MessageModel();
                msgModel.setMessage_id(msg.getMessage_id());
                msgModel.setMessage_status("read");
                msgModel.setAction("update");

                final ProgressDialog dialog = ProgressDialog
                        .show(getActivity(), null, "Updating...");
                dialog.show();
                String url = getString(R.string.server_url) + getString(R.string.send_message_url);
                Gson gson = new Gson();
                HttpAsyncTaskNew httpTask = new HttpAsyncTaskNew(new ServiceInterfaceNew<String>() {

                    @Override
                    public void onComplete(String data, String message, String statusCode) {
                        Logger.d(TAG, "data: " + data);
                        boolean success = false;
                        if (TextUtils.isEmpty(data)) {
                            success = false;
                        } else {
                            try {
                                Gson gson = new Gson();
                                MessageModel[] object = new MessageModel[] { gson.fromJson(data,
                                        MessageModel.class) };
                                msgDAOImpl.insertOrReplaceArrayMessageModel(object);
                                success = true;
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                success = false;
                            }
                        }
                        // Only a parsable reply updates the store and reloads the list; a failed
                        // update is just logged and the dialog is closed.
                        if (success) {
                            fetchMessagesLocally();
                        }
                        dialog.dismiss();

                    }
                });

                httpTask.execute(url, gson.toJson(msgModel, MessageModel.class), ((TBApplication) getActivity()
                        .getApplicationContext()).getUserToken());

            }
        }

        // Targeting this fragment with code 999 routes the details screen's result back to
        // onActivityResult. The host then displays it through fragListener.
        MessagesDetailsFragmentConatiner prevFragment = new MessagesDetailsFragmentConatiner();
        prevFragment.setTargetFragment(this, 999);
        Bundle bundle = new Bundle();
        bundle.putBoolean("can_back", false);
        bundle.putParcelable("message_details", msg);
        prevFragment.setArguments(bundle);

        fragListener.onFragmentInteraction(prevFragment);
    }
}
