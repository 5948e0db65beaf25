/*
 * Wires each view field of a TransactionDetailsAdapter.ViewHolder to its view in an inflated row,
 * and later clears those fields. The constructor looks up every view by id in the source row
 * through ButterKnife's Utils.findRequiredViewAsType, which fails if the id is absent or the view
 * has another type, and keeps the holder as target. unbind() then drops the target and nulls each
 * field. It must run after construction, and only once for each binding.
 */
package com.lorsatix.paylahmerchant.modules.transaction_details;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lorsatix.paylahmerchant.R;

import butterknife.internal.Utils;

public class TransactionDetailsAdapter$ViewHolder_ViewBinding implements Unbinder {
   /**
    * Holder whose fields get filled. It is non-null from construction until unbind(), and a null
    * value here marks the bindings as cleared.
    */
   private TransactionDetailsAdapter.ViewHolder target;

   /**
    * Assigns all seventeen fields from source: sixteen TextViews and the single ImageView for the
    * payment brand. The description string passed with each lookup names the field, so a failed
    * lookup can report which binding it could not satisfy.
    */
   public TransactionDetailsAdapter$ViewHolder_ViewBinding(TransactionDetailsAdapter.ViewHolder target, View source) {
      this.target = target;
      target.txnStatusLabelTextView = Utils.findRequiredViewAsType(source, R.id.txnStatusLabelTextView, "field 'txnStatusLabelTextView'", TextView.class);
      target.amountTextView = Utils.findRequiredViewAsType(source, R.id.amountTextView, "field 'amountTextView'", TextView.class);
      target.txnStatusDateTextView = Utils.findRequiredViewAsType(source, R.id.txnStatusDateTextView, "field 'txnStatusDateTextView'", TextView.class);
      target.collectionIdLabelTextView = Utils.findRequiredViewAsType(source, R.id.collectionIdLabelTextView, "field 'collectionIdLabelTextView'", TextView.class);
      target.collectionIdTextView = Utils.findRequiredViewAsType(source, R.id.collectionIdTextView, "field 'collectionIdTextView'", TextView.class);
      target.txnIdLabelTextView = Utils.findRequiredViewAsType(source, R.id.txnIdLabelTextView, "field 'txnIdLabelTextView'", TextView.class);
      target.txnIdTextView = Utils.findRequiredViewAsType(source, R.id.txnIdTextView, "field 'txnIdTextView'", TextView.class);
      target.billingNoLabelTextView = Utils.findRequiredViewAsType(source, R.id.billingNoLabelTextView, "field 'billingNoLabelTextView'", TextView.class);
      target.billingNoTextView = Utils.findRequiredViewAsType(source, R.id.billingNoTextView, "field 'billingNoTextView'", TextView.class);
      target.descriptionLabelTextView = Utils.findRequiredViewAsType(source, R.id.descriptionLabelTextView, "field 'descriptionLabelTextView'", TextView.class);
      target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.descriptionTextView, "field 'descriptionTextView'", TextView.class);
      target.lblPaymentMethodTextView = Utils.findRequiredViewAsType(source, R.id.lblPaymentMethodTextView, "field 'lblPaymentMethodTextView'", TextView.class);
      target.paymentBrandImageView = Utils.findRequiredViewAsType(source, R.id.paymentBrandImageView, "field 'paymentBrandImageView'", ImageView.class);
      target.itemNameLabelTextView = Utils.findRequiredViewAsType(source, R.id.itemNameLabelTextView, "field 'itemNameLabelTextView'", TextView.class);
      target.itemNameTextView = Utils.findRequiredViewAsType(source, R.id.itemNameTextView, "field 'itemNameTextView'", TextView.class);
      target.itemDescLabelTextView = Utils.findRequiredViewAsType(source, R.id.itemDescLabelTextView, "field 'itemDescLabelTextView'", TextView.class);
      target.itemDescTextView = Utils.findRequiredViewAsType(source, R.id.itemDescTextView, "field 'itemDescTextView'", TextView.class);
   }

   @Override
   public void unbind() {
      TransactionDetailsAdapter.ViewHolder target = this.target;
      // A second unbind() finds target already null and throws IllegalStateException rather than
      // returning quietly.
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // Clearing target first makes any later call hit the check above. The holder's fields are
         // then nulled so it keeps no references to the row's views.
         this.target = null;
         target.txnStatusLabelTextView = null;
         target.amountTextView = null;
         target.txnStatusDateTextView = null;
         target.collectionIdLabelTextView = null;
         target.collectionIdTextView = null;
         target.txnIdLabelTextView = null;
         target.txnIdTextView = null;
         target.billingNoLabelTextView = null;
         target.billingNoTextView = null;
         target.descriptionLabelTextView = null;
         target.descriptionTextView = null;
         target.lblPaymentMethodTextView = null;
         target.paymentBrandImageView = null;
         target.itemNameLabelTextView = null;
         target.itemNameTextView = null;
         target.itemDescLabelTextView = null;
         target.itemDescTextView = null;
      }
   }
}
