/*
 * Turns the lotes matching a filter into master–detail rows, with each lote as master and its
 * entry documents as details, and returns them through PaginatorUtil.paginate. The lotes come from
 * the injected LoteNotaBO, and before each row is built, its documents and each document's pessoa
 * are initialized with PersistentUtil.
 */
package com.ats.documentofiscal.model.facade.impl;

import com.ats.documentofiscal.model.bo.LoteNotaBO;
import com.ats.documentofiscal.model.facade.LoteNotaConsultaFacade;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.filtro.ConsultaLoteNotaFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

import java.util.ArrayList;
import java.util.List;

public class LoteNotaConsultaFacadeImpl<Filtro extends ConsultaLoteNotaFilter, Mestre extends PersistentImpl, Detalhe extends PersistentImpl> implements LoteNotaConsultaFacade<Filtro, Mestre, Detalhe> {

    private LoteNotaBO<LoteNota> loteNotaBO;

    @SuppressWarnings({
            "unchecked",
            "rawtypes" })
    @Override
    public Paginator<MestreDetalhe<Mestre, Detalhe>> listaDados(final Filtro filter) {
        final List<MestreDetalhe<Mestre, Detalhe>> retorno = new ArrayList<MestreDetalhe<Mestre, Detalhe>>();
        for (final LoteNota loteNota : NullUtil.collectionNotNull(getLoteNotaBO().realizaConsulta(filter))) {
            // Initializes the document collection first, then each document's pessoa, so the
            // details are loaded before the rows leave this method.
            PersistentUtil.inicializa(loteNota.getDocumentos());
            for (DocumentoEntrada doc : NullUtil.collectionNotNull(loteNota.getDocumentos())) {
                PersistentUtil.inicializa(doc.getPessoa());
            }
            MestreDetalhe<Mestre, Detalhe> mestreDetalhe = new MestreDetalhe<Mestre, Detalhe>();
            mestreDetalhe.setMestre((Mestre) loteNota);
            // Raw cast: the documents list is handed over as the Detalhe list without converting
            // its elements, so Detalhe has to match the documents' actual type.
            mestreDetalhe.setDetalhes((List) loteNota.getDocumentos());
            retorno.add(mestreDetalhe);
        }
        // Every matching row is built in memory first and paginated only afterwards.
        return PaginatorUtil.paginate(retorno);
    }

    public LoteNotaBO<LoteNota> getLoteNotaBO() {
        if (loteNotaBO == null) {
            throw new ConfigurationException("LoteNotaBO não foi configurado");
        }
        return loteNotaBO;
    }

    public void setLoteNotaBO(LoteNotaBO<LoteNota> loteNotaBO) {
        this.loteNotaBO = loteNotaBO;
    }

}
