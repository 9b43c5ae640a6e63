package com.melmebex.clone;

/**
 * Data for one clone item. It is serialized to JSON with Gson for the detail fragment, so renaming
 * a field changes the JSON keys. For a search request, title holds the query and cloneName the
 * filter.
 */
public class CloneModel {

	public int id;
	public String description;
	public String cloneImage;
	public String title;
	public String url;
	public int orderIndex;
	public String uploadFile;
	public String cloneName;
	/**
	 * Compared with CLONETYPE.Grid to decide whether a click is counted.
	 */
	public CloneDAOImpl.CLONETYPE cloneType;
	
	public CloneModel(){
		
	}
	/**
	 * @return the cloneImage
	 */
	public String getCloneImage() {
		return cloneImage;
	}
	/**
	 * @param cloneImage the cloneImage to set
	 */
	public void setCloneImage(String cloneImage) {
		this.cloneImage = cloneImage;
	}
	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}
	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * @return the orderIndex
	 */
	public int getOrderIndex() {
		return orderIndex;
	}
	/**
	 * @param orderIndex the orderIndex to set
	 */
	public void setOrderIndex(int orderIndex) {
		this.orderIndex = orderIndex;
	}
	/**
	 * @return the uploadFile
	 */
	public String getUploadFile() {
		return uploadFile;
	}
	/**
	 * @param uploadFile the uploadFile to set
	 */
	public void setUploadFile(String uploadFile) {
		this.uploadFile = uploadFile;
	}
	public String getCloneName() {
		return cloneName;
	}
	public void setCloneName(String cloneName) {
		this.cloneName = cloneName;
	}
	public CloneDAOImpl.CLONETYPE getCloneType() {
		return cloneType;
	}
	public void setCloneType(CloneDAOImpl.CLONETYPE cloneType) {
		this.cloneType = cloneType;
	}
}
