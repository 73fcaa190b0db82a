package com.weldatra.paysdk.callback;

public interface PlatformYoukeRegisterCallBack {
	
	/**
	 * Receives the account and password to register, and the guest's sysid and password.
	 */
	public void platformRegister(String account,String password,String sysid,String syspwd);
	
}
