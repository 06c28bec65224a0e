// Stand-in for the payment service that a recharge (ui.ReChargeActivity) pays through; the real
// channel is not rebuilt here. It answers unpaid, so nothing is charged and the balance stays;
// only a test's own call to setPaid(true) makes it answer paid.
package billing;

public class Billing {
	private static boolean paid;

	/** Pays money yuan; true when the payment went through. */
	public static boolean pay(int money) {
		return paid;
	}

	public static void setPaid(boolean value) {
		paid = value;
	}
}
