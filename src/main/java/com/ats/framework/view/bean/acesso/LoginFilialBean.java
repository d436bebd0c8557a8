/*
 * Adds the branch and the date chosen at login to the login contract.
 */
package com.ats.framework.view.bean.acesso;

import com.ats.basico.model.pojo.Filial;

import java.util.Date;

public interface LoginFilialBean extends LoginBean {
	
	public Filial getFilial();
	
	public Date getData();

}
