package com.sylemex.bianlitong.model;

import java.io.Serializable;

/**
 * The static keys name the fields when user data is stored by key.
 */
public class UserInfo implements Serializable {
	public static String userInfoKey = "UserInfoObject";
	public static String loginNameKey = "LoginName", customerNameKey = "CustomerName",
			emailKey = "Email", cellPhoneKey = "CellPhone", registerTimeKey = "RegisterTime";
	
	private boolean loggedIn; //是否已登录
	private String loginName, customerName, email,
			cellPhone, registerTime;

	/**
	 * A new user starts logged out until setLoggedIn(true) is called.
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

    public void setLoggedIn(boolean flag) {
		this.loggedIn = flag;
	}

    public boolean isLoggedIn() {
		return loggedIn;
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
