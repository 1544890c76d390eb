/*
 * Wraps an integer Code and a YongjinjiluBeanSecond Result in public fields, without accessors.
 */
package com.weldevan.HouseSale.entity.YongJinJiLuJsonData;

public class YongJinJiLuBeanFirst {

    public int Code;

    public YongjinjiluBeanSecond Result;


}
