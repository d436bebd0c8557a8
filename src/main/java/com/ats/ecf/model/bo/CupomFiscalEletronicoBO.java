/*
 * Extends the fiscal receipt business contract with operations for electronic receipts. It maps
 * order codes of a branch to the codes of the receipts noted for them, and builds fiscal-book item
 * lines. It also lists receipts for two SPED exports: one driven by an EFD file filter, the other
 * by branch and period.
 */
package com.ats.ecf.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.ecf.model.pojo.CupomFiscalEletronico;
import com.ats.ecf.model.pojo.auxiliar.ItemCupomLivroFiscal;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;

import java.util.Collection;
import java.util.List;

public interface CupomFiscalEletronicoBO<Pojo extends CupomFiscalEletronico> extends CupomFiscalBO<Pojo> {

	/**
	 * @return uma lista com os CODIGOS dos cupons anotados a partir dos CODIGOS
	 *         DE PEDIDO informados.
	 */
	Collection<String> listaCuponsCodigoPedido(Collection<Integer> codigoPedidoCupons, Filial filial);

	List<ItemCupomLivroFiscal> buscaCFeFiscalLivros(RelatorioLivroFiscalFilter filtro);

	Collection<Pojo> listaDadosSped(ArquivoEFDFilter filter);

	Collection<Pojo> listaDadosSpedContribuicao(Filial filial, Periodo periodo);

}
