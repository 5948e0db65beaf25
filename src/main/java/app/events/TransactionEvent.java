package app.events;

import com.lorsatix.webapilibrary.model.Transaction;

/**
 * Posted on the event bus when a push message carries a new transaction; screens announce it.
 */
public class TransactionEvent {
    public final Transaction transaction;

    public TransactionEvent(Transaction transaction) {
        this.transaction = transaction;
    }
}
