/*
 * Holds price, image URL, product name, introduction, type and specification as text; each setter
 * stores its argument unchecked and each getter returns it, null until set, and the class is not
 * Serializable.
 */
package com.ralridex.cd99dna.android.chy.entity;

/**
 * Title: 产品注册
 */
public class ProductRegist 
{
	/**
	 * Kept as text, so a value such as "12.50" must be parsed before comparisons or sums.
	 */
	private String Price;
	private String ImageUrl;
	private String ProductName;
	private String ProduIntro;
	private String ProduType;
	private String Specific;
	public String reSolve()
	{
		return null;
		
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getImageUrl() {
		return ImageUrl;
	}
	public String getProductName() {
		return ProductName;
	}
	public String getProduIntro() {
		return ProduIntro;
	}
	public String getProduType() {
		return ProduType;
	}
	public String getSpecific() {
		return Specific;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public void setProduIntro(String produIntro) {
		ProduIntro = produIntro;
	}
	public void setProduType(String produType) {
		ProduType = produType;
	}
	public void setSpecific(String specific) {
		Specific = specific;
	}

}
