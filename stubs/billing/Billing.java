/*
 * Stand-in for the app store's billing service, which can't be had here: every purchase answers
 * unpaid. Only a test's own call to SetPaidForTest makes it answer paid.
 */
package billing;

public class Billing {
    private static boolean mPaid = false;

    /** Asks for the purchase; true only when it was paid. */
    public static boolean Purchase() {
        return mPaid;
    }

    public static void SetPaidForTest(boolean paid) {
        mPaid = paid;
    }
}
