package com.ats.compra.model.facade;

import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.basico.model.pojo.itemestoque.auxiliar.EstoqueMinMaxAuxiliar;
import com.ats.basico.model.pojo.itemestoque.enumeration.SugestaoCompraAgrupamento;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaSugestaoCompraFilter;
import com.ats.compra.model.pojo.CotacaoCompra;
import com.ats.compra.model.pojo.auxiliar.DetalheSugestaoCompra;
import com.ats.compra.model.pojo.auxiliar.MestreAgrupadoSugestaoCompra;
import com.ats.compra.model.pojo.auxiliar.MestreProdutoSugestaoCompra;
import com.ats.framework.facade.PesquisaSemLuceneFacade;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.util.collection.Paginator;

import java.util.List;

/**
 * Purchase suggestion screen. Pojo is a flat stock row. The sugestão results nest a group master
 * over product masters, each over its details. reagrupa rebuilds that nesting for another
 * SugestaoCompraAgrupamento. geraCotacaoCompras receives product-level master/detail entries, not
 * group-level ones. Filter carries the screen's criteria for both listings.
 */
public interface ConsultaSugestaoCompraFacade<Pojo extends EstoqueMinMaxAuxiliar, MestreAgrup extends MestreAgrupadoSugestaoCompra, 
		MestreProd extends MestreProdutoSugestaoCompra, Detalhe extends DetalheSugestaoCompra, 
		Filter extends ConsultaSugestaoCompraFilter> extends PesquisaSemLuceneFacade<Pojo, Filter>{

	/**
	 * Retorna os subgrupos pertencentes aos grupos informados
	 * @param grupos
	 * @return
	 */
	public List<SubGrupo> getSubGrupos(Grupo[] grupos);
	
	/**
	 * Calcula os dados para a sugestão de compra
	 * 
	 * @param filtro
	 * 
	 * @return
	 */
	public Paginator<Pojo> listaDadosEstoque(Filter filtro);
	
	/**
	 * Mescla os dados para exibição da tela de sugestão de compra
	 * Aqui são feitos os cálculos dos valores a ser comprado, e demais informações pertinentes
	 * da tela de Sugestão de Compra  
	 * 
	 * @param filtro
	 * 
	 * @return Paginator<MestreDetalhe<MestreAgrup, MestreDetalhe<MestreProd, Detalhe>>>
	 */
	public Paginator<MestreDetalhe<MestreAgrup, MestreDetalhe<MestreProd, Detalhe>>> listaDadosSugestao(Filter filtro);
	
	/**
	 * Atualiza os dados para exibição do grid de sugestão de compra de acordo com o agrupamento 
	 * selecionado.
	 * 
	 * @param list
	 * @param agrupamento
	 * 
	 * @return Paginator<MestreDetalhe<MestreAgrup, MestreDetalhe<MestreProd, Detalhe>>>
	 */
	public Paginator<MestreDetalhe<MestreAgrup, MestreDetalhe<MestreProd, Detalhe>>> reagrupa(List<MestreDetalhe<MestreAgrup, 
			MestreDetalhe<MestreProd, Detalhe>>> list, SugestaoCompraAgrupamento agrupamento);
	
	/**
	 * Gera uma cotação de compras a partir da seleção da tela de Sugestão de Compras
	 * 
	 * @param produtosSelecionados
	 * 
	 * @return
	 */
	public CotacaoCompra geraCotacaoCompras(List<MestreDetalhe<MestreProd, Detalhe>> produtosSelecionados);
}
