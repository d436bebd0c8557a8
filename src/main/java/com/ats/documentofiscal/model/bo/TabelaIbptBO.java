/*
 * Declares the operations on IBPT tax-table rows for Pojo bounded by TabelaIBPT, over the generic
 * BO contract. It covers lookups by NCM, NBS or fiscal classification, import and version queries,
 * and sync queries filtered by update date, last id and state. Several queries return a boxed
 * Boolean or a Date, whose types permit null.
 */
package com.ats.documentofiscal.model.bo;

import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.TabelaIBPT;
import com.ats.documentofiscal.model.pojo.auxiliar.TotalImpostometro;
import com.ats.framework.model.bo.BO;
import com.ats.framework.util.collection.Paginator;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.auxiliar.ItemValidadePendenteTabelaIBPT;
import com.google.common.base.Function;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface TabelaIbptBO<Pojo extends TabelaIBPT> extends BO<Pojo> {

    boolean temRegistros();

    Pojo listaDadosUltimaImpotacao();

    void excluirImportados(Estado estado);

    /**
     * Both codes are taken as int, so any leading zeros in a textual code are not kept.
     */
    Pojo peloNcm(int ncm);

    Pojo peloNbs(int nbs);

    Pojo pelaClassificacaoFiscal(ClassificacaoFiscal classificacaoFiscal);

    <T> TotalImpostometro calculaImpostometroPelaClassificacao(Iterable<T> itens, DocumentoFiscal nota,
            Function<T, BigDecimal> totalDocumentoItem, Function<T, ClassificacaoFiscal> classificacaoFiscal, Function<T, String> identificacao);

    String ultimaVersaoImportada();
    
    /**
     * The _v2 form below adds ultimoId and Estado to the date filter.
     */
    Boolean existeDadosTabelaIbptParaSincronizar(Date dataUltimaAtualizacao);
    
    Boolean existeDadosTabelaIbptParaSincronizar_v2(Date dataUltimaAtualizacao, Long ultimoId, Estado estado);

    String retornaMaxVersionTabelaIBPT();

	/**
	 * Returns an untyped Object[], so callers must know the element order and types the
	 * implementation uses.
	 */
	Object[] retornaUltimaVersaoDaTabelaIBPTUtilizacaoECF(Filial filial);

	String retornaUltimaVersaoDaTabelaIBPTParaImportacao(Estado estado);

	/**
	 * Filters by date alone with no paging; the _v2 form below adds id, state and page bounds.
	 */
	List<Pojo> listaRegistrosTabelaIbptSincronizacaoECF(Date dataUltimaAtualizacao);
	
	/**
	 * Takes the same filters as totalRegistrosParaSincronizar, plus posicaoInicial and tamanhoPagina for
	 * paging.
	 */
	Paginator<Pojo> listaRegistrosTabelaIbptSincronizacaoECF_v2(Date dataUltimaAtualizacao, Long ultimoId, Estado estado, int posicaoInicial, int tamanhoPagina);
    
    /**
     * Takes the same three filters as the paged _v2 listing, but no page bounds.
     */
    Long totalRegistrosParaSincronizar(Date dataUltimaAtualizacao, Long ultimoId, Estado estado);

	Boolean contemTabelaIBPTComNovaEstrutura(Estado estado);

	Boolean possuiAlteracao(Pojo pojo);

	void validaCampoFonte(Pojo tabela);

	void incluiDadosPopupUploadTabelaIBPT(Pojo tabela);

    boolean contemFilialSemEstado();

    Estado retoraEstadoFilial(Filial filial);

    Paginator<Pojo> listaDadosTabelaIBPT(Filial filial);

    List<ItemValidadePendenteTabelaIBPT> retornaItensComVigenciaVencida(Collection<PedidoItem> itens);

	Date retornaDataVigenciaVencidaTabelaIBPT(Item item);

}
