package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.ConvenioFinanceiro;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.bo.SearchBO;

import java.util.Collection;
import java.util.Date;

/**
 * Shares its parent contracts with AdmCartaoFinanceiraBO. Its ECF query likewise returns the base
 * ConvenioFinanceiro type, not Pojo.
 */
public interface ConvenioFinanceiroBO<Pojo extends ConvenioFinanceiro>
		extends IntermediadorFinanceiroBO<Pojo>, SearchBO<Pojo>, FlushingBO {

	/**
	 * Método que traz os convênios para sincronização com o ECF a partir da data
	 * de corte
	 * 
	 * @return Lista de convênios cadastrados
	 */
	public Collection<ConvenioFinanceiro> getConveniosParaSincronizacaoECF(Date dataCorte);

}
