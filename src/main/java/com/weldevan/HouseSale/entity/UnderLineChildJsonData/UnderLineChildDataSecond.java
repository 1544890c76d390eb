/*
 * Holds one page of UnderLineChildDataThird items in Data, together with its own Code and four
 * paging counters.
 */
package com.weldevan.HouseSale.entity.UnderLineChildJsonData;

import java.util.ArrayList;

public class UnderLineChildDataSecond {

    public int Code;

    /**
     * The four counters are stored independently; nothing here checks that Data's size matches
     * PageSize or that PageIndex stays below PageCount.
     */
    public int PageCount;
    public int PageIndex;
    public int DataCount;
    public int PageSize;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }


    public int getPageCount() {
        return PageCount;
    }

    public void setPageCount(int pageCount) {
        PageCount = pageCount;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public int getDataCount() {
        return DataCount;
    }

    public void setDataCount(int dataCount) {
        DataCount = dataCount;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    /**
     * Data has no accessor and defaults to null, so callers must null-check it before iterating.
     */
    public ArrayList<UnderLineChildDataThird> Data;

}
