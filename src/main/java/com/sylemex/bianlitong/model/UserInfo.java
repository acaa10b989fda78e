/*
 * Account profile whose login name, customer name, email, phone and registration time are fixed by
 * the constructor. Only the bound flag can change later, through setBound, and the static strings
 * are key names kept alongside the class.
 */
package com.sylemex.bianlitong.model;

import java.io.Serializable;

public class UserInfo implements Serializable {
	public static String userInfoKey = "UserInfoObject";
	public static String loginNameKey = "LoginName", customerNameKey = "CustomerName",
			emailKey = "Email", cellPhoneKey = "CellPhone", registerTimeKey = "RegisterTime";
	
	private boolean bound; //是否已绑定
	private String loginName, customerName, email,
			cellPhone, registerTime;

	/**
	 * A new user starts unbound until setBound(true) is called.
	 */
	public UserInfo(String loginName, String customerName, String email, String cellPhone,
            String registerTime) {
        this.loginName = loginName;
        this.customerName = customerName;
        this.email = email;
        this.cellPhone = cellPhone;
        this.registerTime = registerTime;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setBound(boolean flag) {
		this.bound = flag;
	}

    public boolean isBound() {
		return bound;
	}

    public String getEmail() {
		return email;
	}

    public String getCellPhone() {
		return cellPhone;
	}
    
    public String getRegisterTime() {
		return registerTime;
	}
}
