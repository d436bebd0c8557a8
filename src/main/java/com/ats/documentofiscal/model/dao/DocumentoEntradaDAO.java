package com.ats.documentofiscal.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.model.pojo.auxiliar.QuantidadeDevolvidaItemNota;
import com.ats.documentofiscal.model.pojo.filtro.NotaDevolucaoCompraFilter;
import com.ats.documentofiscal.model.pojo.filtro.SelecaoNotaCompraDevolverFilter;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.framework.model.pojo.Periodo;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;
import com.ats.venda.model.pojo.DevolucaoCompra;
import com.ats.venda.model.pojo.auxiliar.abc.ItemCurvaAbcDinamica;
import com.ats.venda.model.pojo.filtro.CurvaAbcDinamicaFilter;
import com.ats.venda.model.pojo.filtro.FiltrarItensDevolverFilter;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;
import com.ats.venda.model.pojo.filtro.VendaAcumuladaFilter;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * DAO for incoming fiscal documents. Pojo is bound to DocumentoEntrada, so each query returning
 * Pojo yields that subtype, and subinterfaces narrow it further.
 */
public interface DocumentoEntradaDAO<Pojo extends DocumentoEntrada> extends DocumentoFiscalDAO<Pojo> {

    /**
     * Returns a boxed Double, so callers that unbox it directly depend on a value being returned.
     */
    public Double buscaPrecoUltimaEntrada(Produto produto, RelacionamentoGrade relacGrade, Date data);

    /**
     * inicio and quantidade page the result. The overload below takes no paging and returns
     * results grouped under String keys.
     */
    public Collection<ItemNota> listaUltimasEntradas(Produto produto, RelacionamentoGrade relacGrade, Date data, int inicio,
            int quantidade);

    public Map<String, Collection<ItemNota>> listaUltimasEntradas(Filial filial, Collection<String> codigosProduto, Date data);

    public Collection<Pojo> listaDocumentosDevolucaoSintegra(SintegraFilter filtro);

    public List<Pojo> buscaNotaEtiquetaProduto(Periodo periodo, Fornecedor fornecedor, String chaveAcesso);

    /**
     * Returns Pojo here, while DocumentoSaidaDAO's method of the same name returns an auxiliary
     * type.
     */
    public Pojo buscaOrigemDocumento(Documento documento);

    public List<ItemCurvaAbcDinamica> listaItens(CurvaAbcDinamicaFilter filtro);

    public BigDecimal totalDevolucao(VendaAcumuladaFilter vendaAcumuladaFilter);

    public List<Pojo> buscaDocumentosEntrada(RelatorioLivroFiscalFilter filtro);

    public List<Pojo> buscaDocumentoPorOC(OrdemCompra ordemCompra);

    public List<Pojo> listaEntradasParaDevolucao(NotaDevolucaoCompraFilter filtro);

    /**
     * Results are per-item auxiliary rows, not Pojo, and depend on both the note and the
     * devolucao.
     */
    public List<QuantidadeDevolvidaItemNota> listaQuantidadesDevolvidas(Pojo nota, DevolucaoCompra devolucao);

    /**
     * Always typed as NotaEntradaMercadoria, so a subinterface that narrows Pojo still gets this
     * fixed type.
     */
    public List<NotaEntradaMercadoria> buscaNotas(SelecaoNotaCompraDevolverFilter filtro);

    public List<ItemNota> listaItensParaDevolucao(FiltrarItensDevolverFilter filtro);

}
