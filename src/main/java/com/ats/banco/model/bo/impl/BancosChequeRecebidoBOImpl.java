/*
 * Resolves a bank code to a string through the DAO behind this BO, reaching the lookup by casting
 * getDao() to the cheque-received DAO type.
 */
package com.ats.banco.model.bo.impl;

import com.ats.banco.dao.BancosChequeRecebidoDAO;
import com.ats.banco.model.bo.BancosChequeRecebidoBO;
import com.ats.banco.model.pojo.BancosChequeRecebido;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.NullUtil;

public class BancosChequeRecebidoBOImpl<Pojo extends BancosChequeRecebido> extends GenericBO<Pojo, Long> implements BancosChequeRecebidoBO<Pojo> {

	public String buscaBancoPeloCodigo(String codigo) {
		if (!NullUtil.isEmpty(codigo)) {
			// A code that passes the emptiness check is trimmed, so " 001 " and "001" hit the same
			// lookup; empty input skips the DAO and gives "" instead of null.
			return getBancosChequeRecebidoDAO().buscaBancoPeloCodigo(codigo.trim());
		}
		
		return "";
	}

	private BancosChequeRecebidoDAO<BancosChequeRecebido> getBancosChequeRecebidoDAO() {
		return (BancosChequeRecebidoDAO<BancosChequeRecebido>) getDao();
	}
	
}
