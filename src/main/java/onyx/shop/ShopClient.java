/*
 * Drives a shop's admin web pages over HTTP through one client that keeps cookies. The constructor
 * posts the login form and needs a 302 reply and an XTCsid session cookie. changeOrderStatus then
 * posts the order update form under that session. Relative pages are resolved against the shop
 * URL.
 */
package onyx.shop;

import java.net.MalformedURLException;
import java.net.URL;

import onyx.http.FormData;
import onyx.http.IHttpResponse;
import onyx.http.MiniHttpClient;

public class ShopClient {
	public enum OrderStatus {
		/**
		 * Each value is the numeric status id sent in the order form's status field.
		 */
		Offen(0),
		PaypalBezahlt(5);

		private OrderStatus(int value) {
			this.value = value;
		}

		public int getValue() {
			return this.value;
		}

		int value;
	}

	private MiniHttpClient httpClient = new MiniHttpClient();
	private URL shopUrl;
	private String user;
	private String password;

	public ShopClient(URL shopUrl, String user, String password) throws Exception {
		this.shopUrl = shopUrl;
		this.user = user;
		this.password = password;
		// Login runs in the constructor, so an instance exists only after a successful login.
		login(user, password);
	}

	public void changeOrderStatus(int orderId, OrderStatus newStatus) throws Exception {
		verifySession("changeOrderStatus");
		// Order 42 posts to .../admin/orders.php?page=1&oID=42&action=update_order.
		URL url = toFullUrl(String.format("admin/orders.php?page=1&oID=%d&action=update_order", orderId));
		FormData data = new FormData()
			.add("comments", "")
			.add("status", String.valueOf(newStatus.getValue()))
			.add("notify_comments", "on");
		IHttpResponse response = httpClient.post(url, data);
		verifyResponse("changeOrderStatus", response);
	}

	public void verifyPaypal() throws Exception {
	}

	private void login(String user, String password) throws Exception {
		FormData data = new FormData()
			.add("email_address", user)
			.add("password", password);

		IHttpResponse response = httpClient.post(toFullUrl("login.php?action=process"), data);
		verifyResponse("Login", response);
		verifySession("Login");
	}

	private void verifySession(String action) {
		if (httpClient.getCookie("XTCsid") == null) {
			throw new RuntimeException(String.format("%s failed no session cookie!", action));
		}
	}

	private void verifyResponse(String action, IHttpResponse response) {
		// Only a 302 redirect counts as success; any other code throws with the response body in
		// the message.
		if (response.getResponseCode() != 302) {
			throw new RuntimeException(String.format("%s failed unexpected response code! %d\n\n%s", action, response.getResponseCode(), response.getAsString()));
		}
	}

	private URL toFullUrl(String urlFrag) {
		try {
			String path = shopUrl.toString();
			if (!path.endsWith("/")) {
				path += "/";
			}

			return new URL(path + urlFrag);
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
	}

}
