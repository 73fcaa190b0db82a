package com.weldatra.paysdk.callback;

public interface PlatformYoukeRegisterCallBack {
	
	/**
	 * Receives the account, the password entered twice, and a key for registration.
	 */
	public void platformRegister(String account,String password,String pwAgain,String key);
	
}
