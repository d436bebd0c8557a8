/*
 * Exposes electronic fiscal coupon queries to the business layer. Each public method passes its
 * arguments unchanged to the DAO and returns the DAO's result, with no checks, caching or
 * transformation in between. The class holds no state, so the order of calls does not matter.
 */
package com.ats.ecf.model.bo.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.pojo.auxiliar.ReceitasIsentasEFDContribuicaoAux;
import com.ats.ecf.model.bo.CupomFiscalEletronicoBO;
import com.ats.ecf.model.dao.CupomFiscalEletronicoDAO;
import com.ats.ecf.model.pojo.CupomFiscalEletronico;
import com.ats.ecf.model.pojo.auxiliar.ItemCupomLivroFiscal;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;

import java.util.Collection;
import java.util.List;

public class CupomFiscalEletronicoBOImpl<Pojo extends CupomFiscalEletronico>
		extends CupomFiscalBOImpl<Pojo> implements CupomFiscalEletronicoBO<Pojo> {

	private static final long serialVersionUID = -1407357002962478405L;

	@Override
	public Collection<String> listaCuponsCodigoPedido(Collection<Integer> codigos, Filial filial) {
		return getCupomFiscalEletronicoDAO().listaCuponsCodigoPedido(codigos, filial);
	}

	@Override
	public List<ItemCupomLivroFiscal> buscaCFeFiscalLivros(RelatorioLivroFiscalFilter filter) {
		return getCupomFiscalEletronicoDAO().buscaCFeFiscalLivros(filter);
	}

	@Override
	public Collection<Pojo> listaDadosSped(ArquivoEFDFilter filtro) {
		return getCupomFiscalEletronicoDAO().listaDadosSped(filtro);
	}

	@Override
	public Collection<Pojo> listaDadosSpedContribuicao(Filial filial, Periodo periodo) {
		return getCupomFiscalEletronicoDAO().listaDadosSpedContribuicao(filial, periodo);
	}

	public Collection<ReceitasIsentasEFDContribuicaoAux> buscaReceitasConsolidadasEFDContribuicao(Collection<Filial> filiais,
			Periodo periodo) {
		return getCupomFiscalEletronicoDAO().buscaReceitasConsolidadasEFDContribuicao(filiais, periodo);
	}

	/**
	 * The cast is unchecked: getDao() must hold a CupomFiscalEletronicoDAO, or every public method
	 * here fails with a ClassCastException on first use. The generic argument itself is not
	 * verified at runtime.
	 */
	private CupomFiscalEletronicoDAO<Pojo> getCupomFiscalEletronicoDAO() {
		return (CupomFiscalEletronicoDAO<Pojo>) getDao();
	}
}
