/*
 * Declares CheckOut operations on top of BO and ExibicaoBO: listing the active entries and
 * checking whether one entry is in use.
 */
package com.ats.ordemservico.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.ordemservico.model.pojo.CheckOut;

import java.util.Collection;

public interface CheckOutBO<Pojo extends CheckOut> extends BO<Pojo>, ExibicaoBO<Pojo> {

	public Collection<Pojo> listaCheckOutAtivos();

	public boolean CheckOutUtilizado(Pojo checkOut);

}
