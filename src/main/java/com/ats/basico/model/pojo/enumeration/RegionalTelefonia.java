package com.ats.basico.model.pojo.enumeration;

/**
 * Nine telephony regional codes, some state abbreviations and some regional groupings.
 */
public enum RegionalTelefonia {
	RS,
	MG,
	ES,
	RJ,
	CO,
	NO,
	SP,
	BA,
	NE
}
