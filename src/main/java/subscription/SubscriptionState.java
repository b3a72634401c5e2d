/*
 * A mutable flag shared by reference, so screens see later changes.
 */
package subscription;

/**
 * The purchase state. Billing answers unpaid, so nothing in the app sets subscribed.
 */
public class SubscriptionState {
    public boolean subscribed;
}
