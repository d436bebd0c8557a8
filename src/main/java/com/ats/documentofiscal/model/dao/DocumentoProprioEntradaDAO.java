/*
 * Extends the entry-document queries for documents the company issues itself on entry. Besides the
 * inherited lookups it lists return items as ComplementoItemNotaDocProprio rows, found from an
 * order filter, from exit note ids or for commission, and lists documents for the fiscal book and
 * SPED Contribuições.
 */
package com.ats.documentofiscal.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.pojo.ComplementoItemNotaDocProprio;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.framework.model.pojo.Periodo;
import com.ats.venda.model.pojo.filtro.ConsultaComissaoFilter;
import com.ats.venda.model.pojo.filtro.ConsultaVendasClienteFilter;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;

import java.util.Collection;
import java.util.List;

public interface DocumentoProprioEntradaDAO<Pojo extends DocumentoProprioEntrada> extends DocumentoEntradaDAO<Pojo> {
    
    public List<ComplementoItemNotaDocProprio> listaDevolucoesPedido(ConsultaVendasClienteFilter filtro);
    
    /**
     * Overload taking exit-note ids directly; the next one derives its scope from the
     * ConsultaVendasClienteFilter instead.
     */
    public List<ComplementoItemNotaDocProprio> listaDevolucoesNota(List<Long> idsNotaSaida);
    
    public List<ComplementoItemNotaDocProprio> listaDevolucoesNota(ConsultaVendasClienteFilter filtro);
    
    public Collection<Pojo> listaNotasEmitidasSpedContribuicao(Filial filialSelecionada, Periodo periodo);
    
    public List<ComplementoItemNotaDocProprio> buscaDevolucoesComissao(ConsultaComissaoFilter filtro);
    
    public List<Pojo> buscaDocumentosProprioEntrada(RelatorioLivroFiscalFilter filter);
    
}
