/*
 * Declares the operations on a lot of notes, for Pojo bounded by LoteNota, on top of the shared BO
 * and ExibicaoBO contracts. Most document operations take the lot plus one document and return a
 * Pojo rather than void. Simple documents are passed as DocumentoEntradaSimples and composite ones
 * as NotaEntradaMercadoria. The validation methods return nothing and report through a
 * MensagensConfirmacao the caller passes in.
 */
package com.ats.documentofiscal.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.filtro.ConsultaLoteNotaFilter;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.util.MensagensConfirmacao;

import java.util.Collection;
import java.util.List;

public interface LoteNotaBO<Pojo extends LoteNota> extends BO<Pojo>, ExibicaoBO<Pojo> {

    Collection<Pojo> buscaLotesPorFilial();

    /**
     * Overload that narrows the search by lot or document number, period and supplier.
     */
    Collection<Pojo> buscaLotesPorFilial(String numLote, Periodo periodo, Fornecedor fornecedor);

    Pojo finalizaLote(Pojo lote);

    Pojo adicionaDocumentoSimples(Pojo lote, DocumentoEntradaSimples documentoSimples);

    Pojo removeDocumentoSimples(Pojo lote, DocumentoEntradaSimples documentoSimples);

    Pojo alteraDocumentoSimples(Pojo lote, DocumentoEntradaSimples documentoSimples);

    /**
     * Only this method takes finaliza, so the caller decides whether a finalized lot is finalized
     * again when adding a composite document; altering it always finalizes it again.
     */
    Pojo adicionaDocumentoComposto(Pojo lote, NotaEntradaMercadoria nota, boolean finaliza);

    Pojo alteraDocumentoComposto(Pojo lote, NotaEntradaMercadoria nota);

    Pojo alteraInformacoesTributarias(Pojo lote, NotaEntradaMercadoria nota);

    /**
     * Removal takes finaliza too, as adicionaDocumentoComposto does, so here as well the caller
     * chooses whether the lot is finalized again.
     */
    Pojo removeDocumentoComposto(Pojo lote, NotaEntradaMercadoria nota, boolean finaliza);

    Collection<Pojo> lotesAbertosFornecedor(Fornecedor fornecedor, Filial filial);
    
    /**
     * Takes the current lot besides the supplier and, unlike lotesAbertosFornecedor, no Filial.
     */
    Collection<Pojo> outrosLotesAbertosFornecedor(Pojo loteAtual, Fornecedor fornecedor);

    void limpaMovimentoEstoqueLote(Pojo lote);

    void limpaMovimentoEstoqueLoteCancelamento(Pojo lote);

    void cancelaMovimentacaoPagar(Pojo lote);

    boolean isFormulaPadraoValida();

    void validaLotesFornecedor(Pojo lote, DocumentoEntrada documentoAlterado);

    /**
     * Returns List<LoteNota> rather than a collection of Pojo, so results are not narrowed to this
     * BO's type parameter.
     */
    List<LoteNota> realizaConsulta(ConsultaLoteNotaFilter filtro);

    /**
     * Returns a boxed Long, whose type permits null, so callers should not unbox it unchecked.
     */
    Long numeroLote(DocumentoEntrada documentoAtual);

    void validaConfirmacoes(DocumentoEntrada documentoAtual, MensagensConfirmacao mensagens);

    void validaDadosDocumentoComposto(NotaEntradaMercadoria notaAtual, MensagensConfirmacao mensagens);
    
}
