/*
 * Pairs a ParamSet with a name; both stay null until their setters run.
 */
package com.sylemex.bianlitong.request;

public class RequestHolder {


	private ParamSet params;
	private String name;
	public ParamSet getParams() {
		return params;
	}
	public void setParams(ParamSet params) {
		this.params = params;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}

}
