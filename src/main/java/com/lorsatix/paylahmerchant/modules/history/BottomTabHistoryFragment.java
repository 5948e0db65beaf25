/*
 * Shows transaction history as a sectioned list with sticky headers that loads more pages as the
 * user scrolls, with a toolbar for refresh, inbox, search and ending seller mode. onCreate creates
 * a HistoryPresenter for this fragment, and each load is requested with the fragment as the
 * listener; the callbacks onLoadStart, showSections and onLoadExhausted update the adapter's
 * indicators and answer any pending scroll-listener notifier. Each onResume registers for inbox
 * events and reloads from page 0, and onPause unregisters, so inbox events are handled only while
 * the fragment is resumed. The toolbar's look follows MyApplication.sessionActive at the time the
 * view is created.
 */
package com.lorsatix.paylahmerchant.modules.history;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseFragment;
import com.lorsatix.paylahmerchant.common.MyApplication;
import com.lorsatix.paylahmerchant.modules.home.seller_mode.SellerModeSummaryActivity;
import com.lorsatix.paylahmerchant.modules.inbox.InboxActivity;
import com.lorsatix.paylahmerchant.modules.transaction_details.TransactionDetailsActivity;

import analytics.AnalyticsTracker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.events.InboxNotificationEvent;

import app.sdk.core.LoggerRegistry;

import views.HistoryView;

import app.ui.AppPreferences;
import app.ui.FontUtils;
import app.ui.TextViewUtils;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.zakariya.stickyheaders.PagedLoadScrollListener;
import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

public class BottomTabHistoryFragment  extends BaseFragment implements HistoryView, BottomTabHistoryAdapter.HistoryAdapterListener,
        HistoryPresenterImpl.HistoryListener, View.OnClickListener{

    /**
     * Request code for the inbox screen; onActivityResult hides the unread dot when a result with
     * this code comes back.
     */
    private final int inboxRequestCode;

    @BindView(R.id.toolbarLayout)
    ConstraintLayout toolbarLayout;
    @BindView(R.id.toolbarLogoImageView)
    ImageView toolbarLogoImageView;
    @BindView(R.id.addImageView)
    ImageView addImageView;
    @BindView(R.id.sellerModeButton)
    Button sellerModeButton;
    @BindView(R.id.toolbarTitleTextView)
    TextView toolbarTitleTextView;
    @BindView(R.id.editTextView)
    TextView editTextView;
    @BindView(R.id.inboxImageView)
    ImageView inboxImageView;
    @BindView(R.id.inboxIndicatorImageView)
    ImageView inboxIndicatorImageView;
    @BindView(R.id.searchTransactionEditText)
    EditText searchTransactionEditText;
    @BindView(R.id.noDataTextView)
    TextView noDataTextView;
    @BindView(R.id.historyRecyclerView)
    RecyclerView historyRecyclerView;
    @BindView(R.id.searchImageView)
    ImageView searchImageView;


    /**
     * Created in onCreate, which runs before onCreateView, so the click handlers and reloadHistory
     * can use it.
     */
    HistoryPresenter presenter;
    private BottomTabHistoryAdapter adapter;
    private PagedLoadScrollListener scrollListener;
    private StickyHeaderLayoutManager layoutManager;
    /**
     * Notifier the scroll listener hands over for the page it asked for. showSections or
     * onLoadExhausted answers it and then clears it, so each page load is reported once.
     * reloadHistory does not set it when it starts page 0 itself.
     */
    private PagedLoadScrollListener.LoadCompleteNotifier loadCompleteCallback;
    
    /**
     * The final request code is set here because Android recreates fragments through this public
     * no-argument constructor.
     */
    public BottomTabHistoryFragment(){
        inboxRequestCode = 100;
    }

    public static BottomTabHistoryFragment newInstance(){
        Bundle bundle = new Bundle();
        BottomTabHistoryFragment fragment = new BottomTabHistoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Lets the screen turn off again, clears the application session, logs the end event, then
     * opens the summary screen with the application's total amount and a fade-in.
     */
    @Override public void onSellerModeEnded(){
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ((MyApplication)getActivity().getApplication()).clearSession();

        AnalyticsTracker.getInstance().trackEvent("smd:end");

        Intent intent = new Intent(getContext(), SellerModeSummaryActivity.class);
        intent.putExtra("amount", ((MyApplication)getActivity().getApplication()).getTotalAmount());

        startActivity(intent);
        getActivity().overridePendingTransition(android.R.anim.fade_in, 0);
    }

    @Override
    public String getSearchText(){
        // Gives "" when the field is not bound, which is the case before binding and after unbind.
        // Otherwise it gives the trimmed text, so "  abc " becomes "abc".
        return searchTransactionEditText != null ? searchTransactionEditText.getText().toString().trim() : "";
    }

    @Override public void searchTransactions() {
        reloadHistory(getSearchText());
    }

    @Override public void clearSearch(){
        // Emptying the field fires onInputChanged, which reloads the unfiltered history.
        addImageView.clearAnimation();
        searchTransactionEditText.setText("");
    }

    /**
     * Sends the presenter's current transaction response and type, plus the given channel type, to
     * the details screen.
     */
    @Override public void openTransactionDetails(String payChannelType){
        Intent intent = new Intent(getContext(), TransactionDetailsActivity.class);
        intent.putExtra("transaction_details", presenter.getTransactionResponse());
        intent.putExtra("transaction_type", presenter.getTransactionType());
        intent.putExtra("key_pay_channel_type", payChannelType);
        openActivityWithIntent(intent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
    }

    @Override public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        this.presenter = new HistoryPresenterImpl(this);
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        // Views must be bound before the setup calls below, because each one reads bound fields.
        // setupRecyclerView creates the layout manager that the load-more listener needs later, in
        // onResume.
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        super.bindViews(view);
        setupToolbar();
        setClickListeners();
        setupRecyclerView();
        applyTextSizes();
        return view;
    }

    @Override public void stopRefreshAnimation(){
        addImageView.clearAnimation();
    }

    @Override public void onItemClick(int section, int row){
        // The adapter maps the section and row to its transaction before the presenter handles the
        // click.
        presenter.onTransactionClicked(adapter.getTransaction(section, row));
    }

    // Clears the list and paging state, then loads the first page again
    public void reloadHistory(String searchText){
        // A new scroll listener replaces the old one, so its page count starts again along with
        // the cleared adapter and presenter paging.
        resetLoadMore();
        adapter.reset();
        presenter.resetPaging();
        presenter.loadHistory(0, this);
    }

    @Override
    public void showNoData(boolean isEmpty){
        // For example, isEmpty true shows the "no history" text and hides the list, and false does
        // the opposite.
        int empty = isEmpty ? View.VISIBLE : View.GONE;
        noDataTextView.setVisibility(empty);
        empty = isEmpty ? View.GONE : View.VISIBLE;
        historyRecyclerView.setVisibility(empty);
        noDataTextView.setText(R.string.no_history_found);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == inboxRequestCode){
            inboxIndicatorImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Butter Knife calls this through a TextWatcher on every edit. It reloads only once the field
     * is empty, for example after the last character is deleted or after clearSearch.
     */
    @OnTextChanged(value={R.id.searchTransactionEditText}, callback=OnTextChanged.Callback.TEXT_CHANGED)
    public void onInputChanged(){
        if(TextUtils.isEmpty(searchTransactionEditText.getText().toString())){
            reloadHistory(getSearchText());
        }
    }

    @Override public void onPause(){
        // This undoes the register call in onResume, so the fragment is registered once per
        // resume.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so it can change the indicator view.
     */
    @Subscribe(threadMode=ThreadMode.MAIN)
    public void onNewInboxNotification(InboxNotificationEvent event){
        inboxIndicatorImageView.setVisibility(View.VISIBLE);
    }

    private void setupLoadMoreListener(){
        // PagedLoadScrollListener supplies the page number to load. The notifier is stored before
        // the request goes to the presenter, so the result callbacks can answer it.
        this.scrollListener = new PagedLoadScrollListener(this.layoutManager) {
            @Override
            public void onLoadMore(int page, PagedLoadScrollListener.LoadCompleteNotifier loadComplete){
                LoggerRegistry.getLogger().d("HistoryFragmentNew", "onLoadMore() called with: page = [" + page + "], loadComplete = [" + loadComplete + "]");
                BottomTabHistoryFragment.this.loadCompleteCallback = loadComplete;
                BottomTabHistoryFragment.this.presenter.loadHistory(page, BottomTabHistoryFragment.this);
            }
        };
        historyRecyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Tells the scroll listener that no pages remain, so it stops requesting more. The adapter
     * then shows the end-of-list marker instead of the loading row.
     */
    @Override public void onLoadExhausted(){
        dismissProgressDialog();
        adapter.hideLoadingIndicator();
        adapter.showLoadExhaustedIndicator();
        if(loadCompleteCallback != null){
            loadCompleteCallback.notifyNoMoreDataToLoad();
            loadCompleteCallback = null;
        }
    }

    @Override public void onClick(View view){
        // Dispatches on the view id for the four views registered in setClickListeners. Any other
        // id does nothing.
        switch(view.getId()){
            case R.id.sellerModeButton:
                presenter.stopSellerMode();
                break;
            case R.id.addImageView:
                // The refresh icon starts spinning here. stopRefreshAnimation or clearSearch stops
                // it.
                startRotateAnimation();
                presenter.onRefreshClicked();
                break;
            case R.id.inboxImageView:
                openActivityForResult(new Intent(getContext(), InboxActivity.class),
                        false, inboxRequestCode);
                break;
            case R.id.searchImageView:
                hideLoadingDialog();
                presenter.onSearchClicked();
                break;
        }
    }

    private void removeLoadMoreListener(){
        // scrollListener is null on the first reset, before any listener exists.
        historyRecyclerView.removeOnScrollListener(this.scrollListener);
        scrollListener = null;
    }

    /**
     * Adds the new sections after the ones already in the adapter. A null list adds nothing but
     * still answers the pending notifier, so the scroll listener can load again.
     */
    @Override public void showSections(List sections){
        dismissProgressDialog();
        adapter.hideLoadingIndicator();
        if(sections != null){
            adapter.addSections(sections);
        }
        if(loadCompleteCallback != null){
            loadCompleteCallback.notifyLoadComplete();
            loadCompleteCallback = null;
        }
    }

    /**
     * Shows both the progress dialog and the adapter's loading row. showSections or
     * onLoadExhausted hides them again.
     */
    @Override public void onLoadStart(){
        showEmptyProgressDialog();
        adapter.showLoadingIndicator();
    }

    private void resetLoadMore(){
        removeLoadMoreListener();
        setupLoadMoreListener();
    }

    private void setClickListeners(){
        addImageView.setOnClickListener(this);
        sellerModeButton.setOnClickListener(this);
        inboxImageView.setOnClickListener(this);
        searchImageView.setOnClickListener(this);
    }

    /**
     * The sticky-header layout manager is kept in a field because setupLoadMoreListener builds the
     * scroll listener from it.
     */
    private void setupRecyclerView(){
        adapter = new BottomTabHistoryAdapter(this);
        layoutManager = new StickyHeaderLayoutManager();
        historyRecyclerView.setLayoutManager(layoutManager);
        historyRecyclerView.setAdapter(adapter);
    }

    private void setupToolbar(){
        toolbarLogoImageView.setVisibility(View.GONE);
        editTextView.setVisibility(View.GONE);
        toolbarTitleTextView.setGravity(Gravity.CENTER);
        toolbarTitleTextView.setPadding(0, 0, 0, 0);
        toolbarTitleTextView.setTypeface(FontUtils.getTitleTypeface(getContext()));
        searchTransactionEditText.setTypeface(FontUtils.getInputTypeface(getContext()));
        sellerModeButton.setTypeface(FontUtils.getTitleTypeface(getActivity()));
        toolbarTitleTextView.setText(R.string.history);

        // During a seller-mode session the title is replaced by a white-on-accent stop button and
        // white icons. Outside a session the title is shown and the button is hidden.
        if(MyApplication.sessionActive){
            toolbarTitleTextView.setVisibility(View.GONE);
            sellerModeButton.setVisibility(View.VISIBLE);
            toolbarLayout.setBackgroundResource(R.color.sellerModeTopBackground);
            addImageView.setImageResource(R.drawable.ic_refresh_white);
            inboxImageView.setImageResource(R.drawable.ic_inbox_white);
            sellerModeButton.setText(R.string.stop_seller_mode);
            sellerModeButton.setBackgroundResource(R.drawable.rect_rounded_corner_color_white);
            sellerModeButton.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        }
        else{
            toolbarTitleTextView.setVisibility(View.VISIBLE);
            sellerModeButton.setVisibility(View.GONE);
            toolbarLayout.setBackgroundResource(android.R.color.white);
            addImageView.setImageResource(R.drawable.ic_refresh);
            inboxImageView.setImageResource(R.drawable.ic_inbox);
            sellerModeButton.setBackgroundResource(R.drawable.rect_rounded_corner_color_accent);
            sellerModeButton.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
        }
        updateInboxIndicator();
    }

    private void applyTextSizes(){
        TextViewUtils.applyFontSize(toolbarTitleTextView);
        TextViewUtils.applyFontSize(searchTransactionEditText);
    }

    private void startRotateAnimation(){
        addImageView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate));
    }

    private void updateInboxIndicator(){
        // A stored unread count above zero shows the dot, so 3 shows it and 0 hides it.
        if(AppPreferences.getInstance().getNotificationUnreadCount() > 0){
            inboxIndicatorImageView.setVisibility(View.VISIBLE);
        }
        else{
            inboxIndicatorImageView.setVisibility(View.GONE);
        }
    }

    @Override public void onResume(){
        // Registration comes before the reload so that inbox events arriving during the load are
        // received. The full reload runs on every resume, including the return from the details
        // screen.
        super.onResume();
        EventBus.getDefault().register(this);
        updateInboxIndicator();
        reloadHistory("");
    }

}
