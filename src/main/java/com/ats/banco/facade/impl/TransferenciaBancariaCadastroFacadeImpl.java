/*
 * Registration facade for bank transfers that takes all behaviour from GenericCadastroFacade and
 * only binds the entity type to TransferenciaBancaria.
 */
package com.ats.banco.facade.impl;

import com.ats.banco.facade.TransferenciaBancariaCadastroFacade;
import com.ats.banco.model.pojo.TransferenciaBancaria;
import com.ats.framework.facade.impl.GenericCadastroFacade;

public class TransferenciaBancariaCadastroFacadeImpl<Pojo extends TransferenciaBancaria> 
	extends GenericCadastroFacade<Pojo>
	implements TransferenciaBancariaCadastroFacade<Pojo>{}
