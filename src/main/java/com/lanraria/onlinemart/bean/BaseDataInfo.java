/*
 * Result holding only a code and a message.
 */
package com.lanraria.onlinemart.bean;

/**
 * 只有返回信号和信息的接口结果
 */
public class BaseDataInfo {

	/**
	 * 返回信号
	 */
	public int resultCode;

	/**
	 * 返回信息
	 */
	public String info;

	public int getResultCode() {
		return resultCode;
	}

	public String getInfo() {
		return info;
	}

	@Override
	public String toString() {
		// Prints both fields; for example, code 1 and info "ok" give BaseDataInfo [resultCode=1,
		// info=ok].
		return "BaseDataInfo [resultCode=" + resultCode + ", info=" + info + "]";
	}
}
