/*
 * Contract for sending a named call with its parameters, answered through a LoadDataListener.
 */
package com.example.WriteLogLib.Model;

public interface ProcessDate {
	void GetDatafrom_net(String uri, String Name, String params,
			LoadDataListener loadDataListener);
}
