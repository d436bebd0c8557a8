package com.ats.documentofiscal.model.dao;

import com.ats.basico.model.pojo.Estado;
import com.ats.documentofiscal.model.pojo.TabelaIBPT;
import com.ats.documentofiscal.model.pojo.enumeration.TipoCodigoTabelaIBPT;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.collection.Paginator;

import java.util.Date;
import java.util.List;

/**
 * DAO for TabelaIBPT keyed by Long. Most lookups are scoped per Estado.
 */
public interface TabelaIbptDAO<Pojo extends TabelaIBPT> extends DAO<Pojo, Long> {

    /**
     * Takes no arguments. temRegistro below checks one given record.
     */
    public boolean temRegistros();

    public void excluirTabelaImportada(Estado estado);

    public Pojo listaUltimaDadosImportacao(Estado estado);

    /**
     * codigo is a primitive int, so null cannot be passed.
     */
    public Pojo buscaPeloCodigo(int codigo, TipoCodigoTabelaIBPT tipoEnum, Estado estado);

    public String ultimaVersaoImportada();

    public Boolean existeDadosTabelaIbptParaSincronizar(Date modelTimestamp);

    /**
     * The _v2 variant adds the table version and Estado to the timestamp check.
     */
    public Boolean existeDadosTabelaIbptParaSincronizar_v2(Date modelTimestamp, Long ultimoIdSincronizado, Estado estado);

    public String retornaMaxVersionTabelaIBPT();

    /**
     * Returns an untyped Object[], so callers read values by position.
     */
    public Object[] retornaUltimaVersaoDaTabelaIBPTUtilizacaoECF(Estado estado);

    public String retornaUltimaVersaoDaTabelaIBPTParaImportacao(Estado estado);

    public List<Pojo> listaRegistrosTabelaIbptSincronizacaoECF(Date modelTimestamp);

    /**
     * inicio and quantidade page the result. totalRegistrosParaSincronizar takes the same
     * criteria, so callers can size the pages.
     */
    public Paginator<Pojo> listaRegistrosTabelaIbptSincronizacaoECF_v2(Date modelTimestamp, Long ultimoIdSincronizado, Estado estado, int inicio, int quantidade);

    public boolean temRegistro(Pojo registro);

    public Long totalRegistrosParaSincronizar(Date modelTimestamp, Long ultimoIdSincronizado, Estado estado);

    public Boolean contemTabelaIBPTComNovaEstrutura(Estado estado);

    Boolean possuiAlteracao(Pojo registro);

    /**
     * Paged in the same way as the _v2 sync query. totalItensParaAlteracaoDeFonte gives the
     * matching count.
     */
    Paginator<Pojo> buscaDadosParaAlteracaoDeFonte(Estado estado, int inicio, int quantidade);

    Long totalItensParaAlteracaoDeFonte(Estado estado);

    public Paginator<Pojo> listaDadosTabelaIBPT(Estado estado);

    Paginator<Pojo> busca(SearchFilter searchFilter, Estado estadobjIBPT);

}
