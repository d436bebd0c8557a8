/*
 * Declares queries for LoteNota batches with Long ids: lists by filial with optional narrowing,
 * lists open batches of a fornecedor, runs a filter query and gets the batch number of an entry
 * document.
 */
package com.ats.documentofiscal.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.filtro.ConsultaLoteNotaFilter;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.Periodo;

import java.util.Collection;
import java.util.List;

public interface LoteNotaDAO<Pojo extends LoteNota> extends DAO<Pojo, Long> {

    public Collection<Pojo> getLotesPorFilial(Filial filial);

    /**
     * Extends the filial-only overload with numLote, periodo and fornecedor.
     */
    public Collection<Pojo> getLotesPorFilial(Filial filial, String numLote, Periodo periodo, Fornecedor fornecedor);

    public List<Pojo> listaLotesAbertosFornecedor(Fornecedor fornecedor, Filial filial);

    /**
     * Returns List<LoteNota>, not the typed Pojo, so callers of a typed DAO get the base type.
     */
    public List<LoteNota> realizaConsulta(ConsultaLoteNotaFilter filtro);

    /**
     * Works from the entry document side and answers with a Long, not the batch entity.
     */
    public Long numeroLote(DocumentoEntrada documento);

}
