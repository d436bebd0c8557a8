/*
 * Contract for TabelaPreco business operations on top of BO and ExibicaoBO. It offers
 * default-table lookups with or without a Filial, usage checks, and active or valid table
 * listings. It also serves promotion data: a count and a paged slice of promotion rows for one
 * filter, item promotion details, and the promotion price for an item, unit, grade, Filial and
 * date. Finally it covers item reloading, ECF synchronisation data and lookup by código oficial.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ItemPromocaoTabelaPreco;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.auxiliar.DadosPesquisaTabelaPrecoPromocao;
import com.ats.basico.model.pojo.auxiliar.DadosPromocaoJavaSincronizacaoECF;
import com.ats.basico.model.pojo.auxiliar.DetalheItemPromocao;
import com.ats.basico.model.pojo.filtro.ItensTabelaPrecoPromocaoFilter;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

public interface TabelaPrecoBO<Pojo extends TabelaPreco> extends BO<Pojo>, ExibicaoBO<Pojo> {

	/**
	 * Despite the plural name, this returns a single TabelaPreco.
	 */
	public TabelaPreco listaTabelasPrecoValidas();

	/**
	 * This overload takes no Filial; the next one resolves the default for a given Filial.
	 */
	public TabelaPreco retornaTabelaPrecoPadrao();
	
	public TabelaPreco retornaTabelaPrecoPadrao(Filial filial);
	
	/**
	 * Returns a primitive boolean, so a result is always true or false.
	 */
	public boolean tabelaPrecoJaUtilizada(Pojo tabelaPreco);

	public Collection<Pojo> listaTabelasValidasFilialLogada();

	/**
	 * Counts rows for the same ItensTabelaPrecoPromocaoFilter that listaDadosTabelaPrecoPromocao
	 * pages through. For example, a count of 45 with pages of 20 means three calls to fetch every
	 * row.
	 */
	public Long totalItensDadosTabelaPrecoPromocao(ItensTabelaPrecoPromocaoFilter searchFilter);
	
	/**
	 * posicaoInicial and tamanhoPagina select which slice of the matching rows is returned.
	 */
	public List<DadosPesquisaTabelaPrecoPromocao> listaDadosTabelaPrecoPromocao(
																		ItensTabelaPrecoPromocaoFilter searchFilter,
																		int posicaoInicial,
																		int tamanhoPagina);
	
	/**
	 * Returns the DetalheItemPromocao for the given Item.
	 */
	public DetalheItemPromocao buscaDetalheItemPromocao(Item item);

	/**
	 * Takes the same five arguments as buscaPrecoPromocial below but returns a Long instead of a
	 * BigDecimal price.
	 */
	public Long buscaTabelaPrecoPromocao(Item item, Unidade unidade, RelacionamentoGrade grade, Filial filial,
			Date dataFiltro);

	public BigDecimal buscaPrecoPromocial(Item item, Unidade unidade, RelacionamentoGrade grade, Filial filial,
			Date dataFiltro);
	
	/**
	 * The boolean listaTabelasPromocionais decides whether promotional tables are part of the
	 * listing; the no-argument overload below takes neither a Filial nor this flag.
	 */
	public Collection<Pojo> listaTabelasAtivas(Filial filialLogada, boolean listaTabelasPromocionais);

	/**
	 * The boolean means the same as in the two-argument overload; tabelaPrecoPedido is left out
	 * of the result.
	 */
	public Collection<Pojo> listaTabelasAtivas(Filial filialLogada, boolean listaTabelasPromocionais, TabelaPreco tabelaPrecoPedido);

	public Collection<Pojo> listaTabelasAtivas();
	
	/**
	 * The result is a Set, so each ItemPromocaoTabelaPreco appears at most once by equals.
	 */
	public Set<ItemPromocaoTabelaPreco> recarregaItensTabelaPreco(TabelaPreco tabelaPreco);
	
	/**
	 * Filters by a synchronisation date and a Long id, and returns
	 * DadosPromocaoJavaSincronizacaoECF rows rather than entities.
	 */
	public List<DadosPromocaoJavaSincronizacaoECF> getItensPromocaoParaSincronizacaoECF(Date dataSinc, Long id);

	/**
	 * Looks up a table by its código oficial string.
	 */
	public TabelaPreco buscaPeloCodigoOficial(String codigoOficialTabPrecoValor);
	
}
