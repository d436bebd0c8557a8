/*
 * Builds the tax-withholding report. It fetches the rows from DocumentoSaidaBO and sums four money
 * columns over them. Then it stores the rows and totals on the filter, as a side effect, and
 * returns the same rows paginated. Callers that need the totals must read them from the filter
 * after listaDados returns.
 */
package com.ats.venda.model.facade.impl;

import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.etiqueta.exception.ConfiguracaoEtiquetaException;
import com.ats.framework.facade.impl.PesquisaSemLuceneFacadeImpl;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.venda.model.facade.RelatorioRetencaoImpostosFacade;
import com.ats.venda.model.pojo.auxiliar.DadosRelatorioRetencaoImpostos;
import com.ats.venda.model.pojo.auxiliar.RelatorioRetencoesImpostos;
import com.ats.venda.model.pojo.filtro.RelatorioRetencoesImpostosFilter;

import java.math.BigDecimal;
import java.util.List;

public class RelatorioRetencaoImpostosFacadeImpl<Pojo extends RelatorioRetencoesImpostos, Filtro extends RelatorioRetencoesImpostosFilter>
        extends PesquisaSemLuceneFacadeImpl<Pojo, Filtro> implements RelatorioRetencaoImpostosFacade {

    private static final long serialVersionUID = -5073128792722894073L;

    private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;

    @Override
    public Paginator<Pojo> listaDados(Filtro filtro) {
        List<RelatorioRetencoesImpostos> dados = getDocumentoSaidaBO().listaDadosRelatorioRetencaoImpostos(filtro);
        // The print reads the rows and their totals from the filter.
        DadosRelatorioRetencaoImpostos dadosRelatorio = new DadosRelatorioRetencaoImpostos();
        dadosRelatorio.setDados(NullUtil.listNotNull(dados));
        // All four totals start at BigDecimal.ZERO. An empty result therefore yields zero totals
        // rather than null, and add never runs on a null accumulator.
        dadosRelatorio.setTotalNFS(BigDecimal.ZERO);
        dadosRelatorio.setTotalISSRetido(BigDecimal.ZERO);
        dadosRelatorio.setTotalIRRRetido(BigDecimal.ZERO);
        dadosRelatorio.setTotalPisCofinsCsllRetido(BigDecimal.ZERO);
        // BigDecimal.add keeps exact decimal sums. For example, rows with valorNF 100.10 and 50.25
        // give totalNFS 150.35. Each column value passes through bigDecimalNotNull before it is
        // added.
        for (RelatorioRetencoesImpostos item : dadosRelatorio.getDados()) {
            dadosRelatorio.setTotalNFS(dadosRelatorio.getTotalNFS().add(NullUtil.bigDecimalNotNull(item.getValorNF())));
            dadosRelatorio.setTotalISSRetido(dadosRelatorio.getTotalISSRetido().add(NullUtil.bigDecimalNotNull(item.getTotalISSRetido())));
            // The row's getTotalIRRetido feeds the report's TotalIRRRetido.
            dadosRelatorio.setTotalIRRRetido(dadosRelatorio.getTotalIRRRetido().add(NullUtil.bigDecimalNotNull(item.getTotalIRRetido())));
            dadosRelatorio.setTotalPisCofinsCsllRetido(dadosRelatorio.getTotalPisCofinsCsllRetido().add(NullUtil.bigDecimalNotNull(item.getTotalPisCofinsCSLLRetido())));
        }
        // The totals exist only on the filter. The Paginator returned below carries just the rows.
        filtro.setDados(dadosRelatorio);
        // listNotNull is applied again, so a null BO result paginates as an empty list instead of
        // failing.
        return (Paginator) PaginatorUtil.paginate(NullUtil.listNotNull(dados));
    }

    public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
        if (documentoSaidaBO == null) {
            // Thrown when setDocumentoSaidaBO was never called, before any query runs.
            throw new ConfiguracaoEtiquetaException("BO de documento de saida não foi configurado corretamente.");
        }

        return documentoSaidaBO;
    }

    public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
        this.documentoSaidaBO = documentoSaidaBO;
    }
}
