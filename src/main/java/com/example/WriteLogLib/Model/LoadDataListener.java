package com.example.WriteLogLib.Model;

/**
 * 数据加载完成回调：在主线程上收到服务器的回复，失败时 m_date 为 null、success 为 false
 */
public interface LoadDataListener {
	/**
	 * funcName and params echo the request, so one listener can tell its calls apart.
	 */
	void loadComplete(String funcName, String params, M_Date m_date, boolean success);
}
