/*
 * Looks up an import cycle by its identifying fields (extract type, sales-agent code, fortnight,
 * month and year) through the DAO, and deletes cycles by id through GenericBO.
 */
package com.ats.venda.model.bo.telefonia.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.enumeration.Quinzena;
import com.ats.framework.util.enumeration.Meses;
import com.ats.telefoniapojo.enumeration.TipoExtrato;
import com.ats.venda.model.bo.telefonia.CicloImportacaoBO;
import com.ats.venda.model.dao.telefonia.CicloImportacaoDAO;
import com.ats.venda.model.pojo.telefonia.CicloImportacao;

/**
 * @see com.ats.venda.model.bo.telefonia.CicloImportacaoBO
 */
public class CicloImportacaoBOImpl<Pojo extends CicloImportacao>
	extends GenericBO<Pojo, Long>
	implements CicloImportacaoBO<Pojo> {

	private static final long serialVersionUID = 3909243282986226711L;

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaPorCamposCiclo(TipoExtrato tipoExtrato, String codigoAgenteVenda, Quinzena quinzena, Meses mes,
	        Integer ano) {
	    // The query is left entirely to CicloImportacaoDAO, so the DAO must be of that type or the
	    // cast fails.
	    return ((CicloImportacaoDAO<Pojo>) getDao()).buscaPorCamposCiclo(tipoExtrato, codigoAgenteVenda, quinzena, mes, ano);
	}

    @Override
    public void excluiPeloId(Long... ids) {
        // Calls GenericBO's implementation with the same ids and adds no behaviour of its own.
        super.excluiPeloId(ids);
    }
}
