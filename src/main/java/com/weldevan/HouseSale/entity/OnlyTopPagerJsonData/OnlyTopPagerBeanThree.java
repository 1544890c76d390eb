/*
 * Flat record of one content item with many public fields: ids, class id and title, creator and
 * author, display order, image path, title and text parts, source, times, counters, link and path
 * strings, and paging positions. Every field also has a getter and a setter, listed in a different
 * order from the fields, but each pair still reads and writes the field of the same name. Int
 * fields default to 0 and String fields to null when a value is never set.
 */
package com.weldevan.HouseSale.entity.OnlyTopPagerJsonData;

public class OnlyTopPagerBeanThree {

	public int Id;
	public int Class_Id;
	public String Class_Title;
	public int Creator;
	public String Author;
	public int ShowOrder;
	public String Small_Img;
	public String Title;
	public String Special;
	public String Keyword;
	public String Short_Content;
	public String Res_Content;
	public String Resfrom;
	/**
	 * Uptime and Addtime are raw strings; nothing here parses or compares them.
	 */
	public String Uptime;
	public String Addtime;
	/**
	 * Content_Size and the counters below are plain ints, 0 until set.
	 */
	public int Content_Size;
	public int State;
	public int Total_Hit;
	/**
	 * Relate_List and Page_List are single strings, not collections; any list structure inside
	 * them is left to whoever reads them.
	 */
	public String Relate_List;
	public String Page_List;
	public String Visit_Url;
	public String File_Path;
	public String Go_Url;
	/**
	 * The three Pages_ fields are independent ints; nothing here keeps Pages_Position or
	 * Pages_Head within Pages_Count.
	 */
	public int Pages_Head;
	public int Pages_Position;
	public int Pages_Count;
	public int Share_Count;

	public int getContent_Size() {
		return Content_Size;
	}

	/**
	 * Field and parameter differ only in case, which Java treats as distinct names, so the plain
	 * assignment writes the field; the other setters rely on the same rule.
	 */
	public void setContent_Size(int content_Size) {
		Content_Size = content_Size;
	}

	public int getPages_Position() {
		return Pages_Position;
	}

	public void setPages_Position(int pages_Position) {
		Pages_Position = pages_Position;
	}




	public int getClass_Id() {
		return Class_Id;
	}

	public void setClass_Id(int class_Id) {
		Class_Id = class_Id;
	}



	public int getShowOrder() {
		return ShowOrder;
	}

	public void setShowOrder(int showOrder) {
		ShowOrder = showOrder;
	}

	public int getPages_Count() {
		return Pages_Count;
	}

	public void setPages_Count(int pages_Count) {
		Pages_Count = pages_Count;
	}

	public int getPages_Head() {
		return Pages_Head;
	}

	public void setPages_Head(int pages_Head) {
		Pages_Head = pages_Head;
	}

	public int getTotal_Hit() {
		return Total_Hit;
	}

	public void setTotal_Hit(int total_Hit) {
		Total_Hit = total_Hit;
	}



	public int getCreator() {
		return Creator;
	}

	public void setCreator(int creator) {
		Creator = creator;
	}

	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
	}

	public int getShare_Count() {
		return Share_Count;
	}

	public void setShare_Count(int share_Count) {
		Share_Count = share_Count;
	}





	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getSpecial() {
		return Special;
	}

	public void setSpecial(String special) {
		Special = special;
	}


	public String getKeyword() {
		return Keyword;
	}

	public void setKeyword(String keyword) {
		Keyword = keyword;
	}

	public String getRelate_List() {
		return Relate_List;
	}

	public void setRelate_List(String relate_List) {
		Relate_List = relate_List;
	}

	public String getAuthor() {
		return Author;
	}

	public void setAuthor(String author) {
		Author = author;
	}

	public String getRes_Content() {
		return Res_Content;
	}

	public void setRes_Content(String res_Content) {
		Res_Content = res_Content;
	}

	public String getClass_Title() {
		return Class_Title;
	}

	public void setClass_Title(String class_Title) {
		Class_Title = class_Title;
	}

	public String getPage_List() {
		return Page_List;
	}

	public void setPage_List(String page_List) {
		Page_List = page_List;
	}

	public String getResfrom() {
		return Resfrom;
	}

	public void setResfrom(String resfrom) {
		Resfrom = resfrom;
	}

	public String getVisit_Url() {
		return Visit_Url;
	}

	public void setVisit_Url(String visit_Url) {
		Visit_Url = visit_Url;
	}

	public String getFile_Path() {
		return File_Path;
	}

	public void setFile_Path(String file_Path) {
		File_Path = file_Path;
	}

	public String getGo_Url() {
		return Go_Url;
	}

	public void setGo_Url(String go_Url) {
		Go_Url = go_Url;
	}

	public String getAddtime() {
		return Addtime;
	}

	public void setAddtime(String addtime) {
		Addtime = addtime;
	}

	public String getSmall_Img() {
		return Small_Img;
	}

	public void setSmall_Img(String small_Img) {
		Small_Img = small_Img;
	}

	public String getUptime() {
		return Uptime;
	}

	public void setUptime(String uptime) {
		Uptime = uptime;
	}

	public String getShort_Content() {
		return Short_Content;
	}

	public void setShort_Content(String short_Content) {
		Short_Content = short_Content;
	}



	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}


}
