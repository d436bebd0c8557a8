/*
 * Declares the queries that electronic fiscal coupons add on top of CupomFiscalDAO. These are:
 * coupons looked up by a collection of order codes within a filial, item rows for the fiscal
 * books, and coupon collections for the SPED fiscal and contribution files, filtered by an EFD
 * filter or by filial and period.
 */
package com.ats.ecf.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.ecf.model.pojo.CupomFiscalEletronico;
import com.ats.ecf.model.pojo.auxiliar.ItemCupomLivroFiscal;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;

import java.util.Collection;
import java.util.List;

public interface CupomFiscalEletronicoDAO<Pojo extends CupomFiscalEletronico>
		extends CupomFiscalDAO<Pojo> {
	Collection<String> listaCuponsCodigoPedido(Collection<Integer> codigos, Filial filial);

	List<ItemCupomLivroFiscal> buscaCFeFiscalLivros(RelatorioLivroFiscalFilter filter);

	Collection<Pojo> listaDadosSped(ArquivoEFDFilter filtro);

	Collection<Pojo> listaDadosSpedContribuicao(Filial filial, Periodo periodo);

}
