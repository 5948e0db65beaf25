/*
 * A bottom sheet that lists actions and reports the chosen one to its host activity. The factory
 * methods pack a request type, an optional title resource and the action and icon id lists into
 * the arguments. onCreateDialog inflates and binds the layout, then setupViews reads those
 * arguments to build the ActionListAdapter. A row click reaches onActionClicked, which passes the
 * request type, position and text to the activity captured in onAttach and then dismisses the
 * sheet.
 */
package com.lorsatix.paylahmerchant.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorsatix.paylahmerchant.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.ui.FontUtils;

import java.util.ArrayList;

public class ActionListBottomSheetDialogFragment extends BottomSheetDialogFragment implements ActionListAdapter.ActionClickListener {

    @BindView(R.id.bottomSheetTitleTextView)
    TextView bottomSheetTitleTextView;

    @BindView(R.id.actionsRecyclerView)
    RecyclerView actionsRecyclerView;

    ActionListAdapter adapter;

    BottomSheetActionListener actionListener;


    /**
     * title is a string resource id, and passing 0 gives the same untitled sheet as
     * newInstanceWithoutTitle. actionIconList may be null, which means no icons are shown.
     */
    public static ActionListBottomSheetDialogFragment newInstanceWithTitle(int requestType, int title, ArrayList actionList, ArrayList actionIconList) {
        Bundle args = new Bundle();
        args.putInt("requestType", requestType);
        args.putInt("title", title);
        args.putIntegerArrayList("actionList", actionList);
        args.putIntegerArrayList("actionIconList", actionIconList);

        ActionListBottomSheetDialogFragment fragment = new ActionListBottomSheetDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static ActionListBottomSheetDialogFragment newInstanceWithoutTitle(int requestType, ArrayList actionList, ArrayList actionIconList) {
        Bundle args = new Bundle();
        args.putInt("requestType", requestType);
        // setupViews takes a title of 0 as the signal to hide the title view.
        args.putInt("title", 0);
        args.putIntegerArrayList("actionList", actionList);
        args.putIntegerArrayList("actionIconList", actionIconList);

        ActionListBottomSheetDialogFragment fragment = new ActionListBottomSheetDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflate the bottom sheet layout into the dialog
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        View contentView = View.inflate(getContext(), R.layout.fragment_bottom_sheet, null);
        // Binding has to happen before setupViews, because setupViews uses the bound title view
        // and list view.
        ButterKnife.bind(this, contentView);
        dialog.setContentView(contentView);

        setupViews();

        // Set the sheet container background to transparent
        ((View) contentView.getParent()).setBackground(new ColorDrawable(Color.TRANSPARENT));

        return dialog;
    }

    private void setupViews() {
        bottomSheetTitleTextView.setTypeface(FontUtils.getPrimaryTypeface(getContext()));
        // The arguments are read on each dialog creation, so a recreated fragment rebuilds the
        // same list from its kept Bundle.
        adapter = new ActionListAdapter(getArguments().getIntegerArrayList("actionList"),
                getArguments().getIntegerArrayList("actionIconList"), this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        actionsRecyclerView.setLayoutManager(layoutManager);
        actionsRecyclerView.setAdapter(adapter);

        // hide title
        if (getArguments().getInt("title") == 0) {
            bottomSheetTitleTextView.setVisibility(View.GONE);
        } else {
            // Because the value is an int, setText treats it as a string resource id.
            bottomSheetTitleTextView.setText(getArguments().getInt("title"));
        }
    }

    @Override
    public void onActionClicked(int position, String text) {
        // actionListener is set in onAttach, which runs before the dialog exists, so it is present
        // by the time a row can be clicked.
        actionListener.onActionSelected(getArguments().getInt("requestType"), position, text);
        dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try  {
            // The host activity must implement BottomSheetActionListener. Any other host fails
            // when the fragment is attached, with a ClassCastException that names the context.
            actionListener = (BottomSheetActionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement ActionClickListener");
        }
    }

    public interface BottomSheetActionListener {
        void onActionSelected(int requestType, int position, String text);
    }

}
