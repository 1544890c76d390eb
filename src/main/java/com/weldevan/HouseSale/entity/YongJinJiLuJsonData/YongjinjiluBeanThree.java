/*
 * Keeps one record's values in private fields, reachable only through get and set pairs that
 * return or store them unchanged. Identifiers use mixed types: EntId and MemeberId are long,
 * Creator, Price and State are int, and Id and CustomerId are String. Without a declared
 * constructor, the numbers start at 0 and the strings at null.
 */
package com.weldevan.HouseSale.entity.YongJinJiLuJsonData;

public class YongjinjiluBeanThree {

    private String Customer_Title;
    private String Customer_Phone;
    private String EntTitle;
    private String UserEntTitle;
    private String Phone;
    private String RealName;
    /**
     * EntId is a long while Creator is an int, so these two numeric identifiers have different
     * ranges.
     */
    private long EntId;

    /**
     * Price is an int, so it cannot hold fractional amounts, and setPrice accepts negative values
     * without complaint.
     */
    public int getPrice() {
        return Price;
    }

    public void setPrice(int price) {
        Price = price;
    }

    private int Price;
    /**
     * Addtime is stored as raw text and never parsed here.
     */
    private String Addtime;

    public int getCreator() {
        return Creator;
    }

    public void setCreator(int creator) {
        Creator = creator;
    }

    private int Creator;

    /**
     * Id and CustomerId are strings, so ordering them compares text: "10" sorts before "9".
     */
    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    private String Id;

    public String getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(String customerId) {
        CustomerId = customerId;
    }

    private String CustomerId;

    public String getCustomer_Title() {
        return Customer_Title;
    }

    /**
     * Because each parameter shares its field's name, the this. prefix is what makes the
     * assignment reach the field; without it, the parameter would only be assigned to itself.
     */
    public void setCustomer_Title(String Customer_Title) {
        this.Customer_Title = Customer_Title;
    }

    public String getCustomer_Phone() {
        return Customer_Phone;
    }

    public void setCustomer_Phone(String Customer_Phone) {
        this.Customer_Phone = Customer_Phone;
    }

    public String getEntTitle() {
        return EntTitle;
    }

    public void setEntTitle(String EntTitle) {
        this.EntTitle = EntTitle;
    }

    public String getUserEntTitle() {
        return UserEntTitle;
    }

    public void setUserEntTitle(String UserEntTitle) {
        this.UserEntTitle = UserEntTitle;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String RealName) {
        this.RealName = RealName;
    }

    public long getMemeberId() {
        return MemeberId;
    }

    public void setMemeberId(long MemeberId) {
        this.MemeberId = MemeberId;
    }

    public long getEntId() {
        return EntId;
    }

    public void setEntId(long EntId) {
        this.EntId = EntId;
    }

    /**
     * State reads 0 when it is never set, which cannot be told apart from an explicit state of 0.
     */
    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    private int State;

    // The spelling MemeberId is the JSON key's, which the mapping has to match.
    private long MemeberId;

    public String getAddtime() {
        return Addtime;
    }

    public void setAddtime(String Addtime) {
        this.Addtime = Addtime;
    }
}
