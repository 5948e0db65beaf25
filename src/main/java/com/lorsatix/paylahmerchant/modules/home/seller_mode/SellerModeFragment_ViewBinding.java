/*
 * Wires the seller-mode fragment's fifteen view fields to views in its inflated layout by resource
 * id, and clears them on unbind. The constructor performs every lookup against the given root
 * view. unbind nulls the same fields and throws if it is called a second time.
 */
package com.lorsatix.paylahmerchant.modules.home.seller_mode;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.lorsatix.paylahmerchant.R;

import butterknife.internal.Utils;

public class SellerModeFragment_ViewBinding implements Unbinder
{
  /**
   * Non-null between construction and the first unbind.
   */
  private SellerModeFragment target;

  public SellerModeFragment_ViewBinding(SellerModeFragment target, View source)
  {
    this.target = target;

    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbarLayout, "field 'toolbarLayout'", ConstraintLayout.class);
    target.toolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.toolbarTitleTextView, "field 'toolbarTitleTextView'", TextView.class);
    target.toolbarLogoImageView = Utils.findRequiredViewAsType(source, R.id.toolbarLogoImageView, "field 'toolbarLogoImageView'", ImageView.class);
    target.addImageView = Utils.findRequiredViewAsType(source, R.id.addImageView, "field 'addImageView'", ImageView.class);
    // The field name differs from the id: stopSellerModeButton is bound to R.id.sellerModeButton,
    // which the fragment's onClick also tests.
    target.stopSellerModeButton = Utils.findRequiredViewAsType(source, R.id.sellerModeButton, "field 'stopSellerModeButton'", Button.class);
    target.editTextView = Utils.findRequiredViewAsType(source, R.id.editTextView, "field 'editTextView'", TextView.class);
    target.inboxImageView = Utils.findRequiredViewAsType(source, R.id.inboxImageView, "field 'inboxImageView'", ImageView.class);
    target.inboxIndicatorImageView = Utils.findRequiredViewAsType(source, R.id.inboxIndicatorImageView, "field 'inboxIndicatorImageView'", ImageView.class);
    // toolbarDivider is looked up without a type check because the field is a plain View.
    target.toolbarDivider = Utils.findRequiredView(source, R.id.toolbarDivider, "field 'toolbarDivider'");
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.dateTextView, "field 'dateTextView'", TextView.class);
    // Required lookups throw if an id is missing, so the layout must contain every id listed here.
    target.transactionRecyclerView = Utils.findRequiredViewAsType(source, R.id.transactionRecyclerView, "field 'transactionRecyclerView'", RecyclerView.class);
    target.singleTransactionTextView = Utils.findRequiredViewAsType(source, R.id.singleTransactionTextView, "field 'singleTransactionTextView'", TextView.class);
    target.noTransactionsCardView = Utils.findRequiredViewAsType(source, R.id.noTransactionsCardView, "field 'noTransactionsCardView'", CardView.class);
    target.noTransactionTextView = Utils.findRequiredViewAsType(source, R.id.noTransactionTextView, "field 'noTransactionTextView'", TextView.class);
    target.noTransactionDescTextView = Utils.findRequiredViewAsType(source, R.id.noTransactionDescTextView, "field 'noTransactionDescTextView'", TextView.class);
  }

  @Override
  public void unbind()
  {
    // target is cleared before the fields, so a repeated unbind fails at the null check instead of
    // touching the fields again.
    SellerModeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarLayout = null;
    target.toolbarTitleTextView = null;
    target.toolbarLogoImageView = null;
    target.addImageView = null;
    target.stopSellerModeButton = null;
    target.editTextView = null;
    target.inboxImageView = null;
    target.inboxIndicatorImageView = null;
    target.toolbarDivider = null;
    target.dateTextView = null;
    // After this, fragment code that reads transactionRecyclerView sees null, which
    // refreshAllTransactions checks for.
    target.transactionRecyclerView = null;
    target.singleTransactionTextView = null;
    target.noTransactionsCardView = null;
    target.noTransactionTextView = null;
    target.noTransactionDescTextView = null;
  }
}
