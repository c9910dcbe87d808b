/*
 * Holds one notification's serial number, status code and message, tied to its CheckoutNotifier.
 */
package app.util;

class NotificationInfo {
	public String serialNumber;
	public int statusCode;
	public String message;
	
	final CheckoutNotifier owner;
	
	NotificationInfo( final CheckoutNotifier owner ) {
		this.owner = owner;
	}
}
