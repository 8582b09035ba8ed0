package onyx.services;

/**
 * Sends a mail through the platform's mail composer.
 */
public interface IMailService extends IService
{
	/**
	 * Opens the composer with the given recipients, subject, text and attached files (file URLs
	 * or paths).
	 */
	public void sendEmailUi(Object context, IAsyncResult result_cb, String[] recipients, String subject, String content,
		String[] attachments);
}
