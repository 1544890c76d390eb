/*
 * Holds an integer Code and a nested TrendBeanSecond Result as public fields, with no accessors.
 */
package com.weldevan.HouseSale.entity.TrendJsonData;

public class TrendBeanFirst {
    public int Code;
    public TrendBeanSecond Result;
}
