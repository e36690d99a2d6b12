/*
 * Declares a server fetch whose parsed result and success flag reach a typed callback.
 */
package com.lanraria.onlinemart.ui;

import com.lanraria.onlinemart.net.RequestVo;

public interface INetSupport {

	/***
	 * 获取网络数据
	 * @param callback
	 */
	void getDataFromServer(RequestVo requestVo, DataCallback callback);


	public interface DataCallback<T> {
		void processData(T result, boolean success);
	}
}
