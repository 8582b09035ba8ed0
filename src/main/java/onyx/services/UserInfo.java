/*
 * Immutable pair of a user token and an email address, both set once in the constructor, token
 * first.
 */
package onyx.services;

/**
 * A minimal user info.
 * 
 */
public class UserInfo
{
	private String email;
	private String userToken;	
	
	public UserInfo(String token, String email)
	{
		this.email = email;
		this.userToken = token;
	}
	
	public String getUserToken ()
	{
		return userToken;
	}
		
	public String getEmail()
	{
		return email;
	}		
}
