/*
 * Declares an entity type that has no fields or methods.
 */
package com.weldevan.HouseSale.entity;

public class YongjinjiluBean {

}
