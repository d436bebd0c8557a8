/*
 * Lets a type expose and replace its associated Serial.
 */
package com.ats.estoque.model.util;

import com.ats.estoque.model.pojo.Serial;

public interface ReferenciaSerial {

	public Serial getSerial();
	
	public void setSerial(Serial serial);
}
