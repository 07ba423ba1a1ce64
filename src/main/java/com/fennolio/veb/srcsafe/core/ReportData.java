package com.fennolio.veb.srcsafe.core;

/**
 * This is a value object class to hold information enough to create a row of the report.
 * It is a pair of the string array of margin items, which forms the beginning of the 
 * report, and another object which could be a string of other details such as version no, date, etc
 *
 */class ReportData{
	
	/**
	 * String array of margin items, such as project Name, SSheet, Keep Folder Structure
	 */
	String[] itemInfo;
	
	/**
	 * Other details, required for further processing
	 */
	Object object;
	
	/**
	 * Holds the imageToBeDisplayed for the FileReport
	 */
	String image;
	
	/**
	 * Constructor for ReportData
	 * @param itemInfo
	 * @param image
	 * @param object
	 */
	public ReportData(String[] itemInfo,String image,Object object){
		// References are stored as given. getItemInfo returns the same array, so changes on either
		// side show on the other. Nothing here checks image or object for null.
		this.itemInfo = itemInfo;
		this.image = image;
		this.object = object;
	}
	
	/**
	 * Returns String[] itemInfo
	 * @return itemInfo
	 */
	public String[] getItemInfo(){
		return itemInfo;
	}
	
	/**
	 * Returns Object
	 * @return object
	 */
	public Object getObject(){
		return object;
	}
	
	/**
	 * Returns image to be displayed for the particular row selected
	 * @return String, image name
	 */
	public String getImage(){
		return image;
	}
}
