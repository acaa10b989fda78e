/*
 * Holds three strings, empty until setValues replaces them; obtain is the only way to create one,
 * and setValues returns the same object for chaining.
 */
package com.sylemex.bianlitong.request;

public class ParamSet	{

	private String first = "";
	private String second = "";
	private String third = "";
	private ParamSet()	{

	}

	public static ParamSet obtain()	{
		return new ParamSet();
	}

	public ParamSet setValues(String first, String second, String third)	{
		this.first = first;
		this.second = second;
		this.third = third;
		return this;
	}

	public String getMessage() {
		return first;
	}

	public String getCode() {
		return second;
	}

	public String getThird() {
		return third;
	}
}
