/*
 * The page's YongjinjiluBeanThree items live in Data. Each accessor pair reads or writes one
 * public field directly, so the fields and the accessors share the same values.
 */
package com.weldevan.HouseSale.entity.YongJinJiLuJsonData;

import java.util.ArrayList;

/**
 * One page of YongJinJiLu records with its paging counters.
 */
public class YongjinjiluBeanSecond {

    /**
     * These counters are independent ints; no code here checks them against Data's size.
     */
    public int PageSize;
    public int PageCount;
    public int DataCount;

    /**
     * getData returns the stored list itself rather than a copy, so a caller's changes to it alter
     * this object's Data.
     */
    public ArrayList<YongjinjiluBeanThree> getData() {
        return Data;
    }

    public void setData(ArrayList<YongjinjiluBeanThree> data) {
        Data = data;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public int getPageCount() {
        return PageCount;
    }

    public void setPageCount(int pageCount) {
        PageCount = pageCount;
    }

    public int getDataCount() {
        return DataCount;
    }

    public void setDataCount(int dataCount) {
        DataCount = dataCount;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    /**
     * PageIndex and Data are declared after the accessors that use them, which Java allows; Data
     * stays null until it is set.
     */
    public int PageIndex;
    public ArrayList<YongjinjiluBeanThree> Data;
}
