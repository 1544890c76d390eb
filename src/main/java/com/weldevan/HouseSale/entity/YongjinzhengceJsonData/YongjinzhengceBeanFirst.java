/*
 * Holds a Code and a Result list of YongjinzhengceBeanSecond entries; Result stays null until
 * assigned.
 */
package com.weldevan.HouseSale.entity.YongjinzhengceJsonData;

import java.util.ArrayList;

public class YongjinzhengceBeanFirst {

    public int Code;
    public ArrayList<YongjinzhengceBeanSecond> Result;
}
