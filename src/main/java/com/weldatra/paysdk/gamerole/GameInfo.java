/*
 * Reports a game role's details: post hands its six string values to one shared h instance through
 * that class's single-letter setters, then calls h's no-argument a().
 */
package com.weldatra.paysdk.gamerole;

import com.weldatra.paysdk.http.process.h;

public class GameInfo {

	private static GameInfo instance;
	private static h gameRoleProcess;

	/**
	 * The first call creates both the singleton and the shared h, so post always finds
	 * gameRoleProcess set when reached through getInstance.
	 */
	public static GameInfo getInstance(){
		if(instance == null){
			instance = new GameInfo();
			gameRoleProcess = new h();
		}
		return instance;
	}
	
	public void post(String type, String uid, String server_name, String player_name, String player_level, String ctime){
		if(gameRoleProcess != null){
			gameRoleProcess.a(type);
			gameRoleProcess.b(uid);
			gameRoleProcess.c(server_name);
			gameRoleProcess.d(player_name);
			gameRoleProcess.e(player_level);
			gameRoleProcess.f(ctime);
			gameRoleProcess.a();
		}else{
			gameRoleProcess = new h();
		}
	}
	
}
