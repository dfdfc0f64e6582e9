/*
 * Holds an account, a password and a remember flag as a Serializable value, which
 * UserSerializer.saveUser writes to a file.
 */
package com.ralridex.cd99dna.android.chy.user;

import java.io.Serializable;

public class LoginUser implements Serializable {
	public String account;
	public String password;
	public boolean remember;
	
	public LoginUser(String account, String password,boolean remember){
		this.account = account;
		this.password = password;
		this.remember = remember;
	}
	
	public LoginUser(){}
}
