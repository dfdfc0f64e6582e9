/*
 * Holds a name, a person in charge, that person's phone, a separate mobile number and an address,
 * all as text. Getters come first and setters after; each touches only its own field, and the
 * class is not Serializable.
 */
package com.ralridex.cd99dna.android.chy.entity;

/**
 * Title: 维保点
 */
public class MaintenanceLocation
{
	private String Name;
	private String InchargePerson;
	/**
	 * Independent of Mobile; setting one leaves the other unchanged.
	 */
	private String InchargePersonTel;
	private String Mobile;
	private String Address;

	public String getAddress()
	{
		return Address;
	}

	public String getInchargePerson()
	{
		return InchargePerson;
	}

	public String getInchargePersonTel()
	{
		return InchargePersonTel;
	}

	public String getMobile()
	{
		return Mobile;
	}

	public String getName()
	{
		return Name;
	}

	public void setAddress(String address)
	{
		Address = address;
	}

	public void setInchargePerson(String inchargePerson)
	{
		InchargePerson = inchargePerson;
	}

	public void setInchargePersonTel(String inchargePersonTel)
	{
		InchargePersonTel = inchargePersonTel;
	}

	public void setMobile(String mobile)
	{
		Mobile = mobile;
	}

	public void setName(String name)
	{
		Name = name;
	}

}
