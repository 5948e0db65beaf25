package com.lorsatix.paylahmerchant.modules.inbox;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity;

import app.model.Page;
import app.model.Section;
import app.ui.AppPreferences;
import app.ui.FontUtils;
import app.ui.TextViewUtils;

/**
 * Inbox screen. The presenter calls back through Page and supplies the message list that this
 * screen renders.
 */
public class InboxActivity extends BaseActivity implements Page, InboxRecyclerViewAdapter.OnItemClickListener {

    @BindView(R.id.toolbarTitleTextView)
    TextView toolbarTitleTextView;

    @BindView(R.id.backImageView)
    ImageView backImageView;

    @BindView(R.id.inboxRecyclerView)
    RecyclerView inboxRecyclerView;
    @BindView(R.id.noDataTextView)
    TextView noDataTextView;

    private Section presenter;
    private InboxRecyclerViewAdapter adapter;

    private void setupViews() {

        toolbarTitleTextView.setText(getResources().getString(R.string.inbox_title));
        toolbarTitleTextView.setTypeface(FontUtils.getBoldTypeface(this));
        noDataTextView.setTypeface(FontUtils.getRegularTypeface(this));
        TextViewUtils.applyFontSize(toolbarTitleTextView);
        backImageView.setVisibility(View.VISIBLE);
        inboxRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built on the presenter's list as it stands now. onMessagesLoaded() builds a new
        // adapter after a response replaces that list.
        adapter = new InboxRecyclerViewAdapter(this, presenter.getMessages(), this);
        inboxRecyclerView.setAdapter(adapter);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);

        // The presenter must exist before setupViews(), which reads presenter.getMessages().
        presenter = new InboxPresenter(this);
        setupViews();
        // The empty state shows until the first response. onMessagesLoaded() switches to the list only when
        // it has items.
        showEmptyState();
        // The unread count is cleared as soon as the screen opens, before the fetch returns.
        AppPreferences.getInstance().setNotificationUnreadCount(0);
        presenter.loadMessages();

    }

    public void showList() {
        noDataTextView.setVisibility(View.GONE);
        inboxRecyclerView.setVisibility(View.VISIBLE);
    }

    public void showEmptyState() {

        noDataTextView.setVisibility(View.VISIBLE);
        inboxRecyclerView.setVisibility(View.GONE);
        noDataTextView.setText(R.string.no_messages_available);
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onMessagesLoaded() {

        // The title may carry the unread count, so it is set on every load, not just in
        // setupViews().
        toolbarTitleTextView.setText(presenter.getTitle());

        // An empty list leaves the "no messages" text showing and keeps the existing adapter.
        if (presenter.getMessages().size() != 0) {
            showList();
            inboxRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new InboxRecyclerViewAdapter(this, presenter.getMessages(), this);
            inboxRecyclerView.setAdapter(adapter);
        } else {
            showEmptyState();
        }

    }
}
