package com.ats.documentofiscal.model.bo;

import com.ats.basico.model.pojo.EnquadramentoIPI;
import com.ats.documentofiscal.model.pojo.IpiItem;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.util.ListaMensagens;

import java.util.Collection;

/**
 * Contract for note items. It covers item validation, description, and IPI CST checks and
 * conversions.
 */
public interface ItemNotaBO<Pojo extends ItemNota> extends BO<Pojo>, ExibicaoBO<Pojo> {

    /**
     * Realiza a regras de negócio de validação dos itens.
     *
     * @param itens Os itens do documento.
     */
    void validaItens(Collection<Pojo> itens);

    /**
     * Descreve o item com dados complementares.
     *
     * @param pojo O item da nota.
     */
    String descreveItem(Pojo pojo);

    /**
     * Returns nothing, so the passed ListaMensagens is the only output in the signature. The flags
     * say whether the document is an exit note and whether it is a NotaEntradaMercadoria.
     */
    void validaDadosIPI(IpiItem ipi, boolean isNotaSaida, boolean isNotaEntradaMercadoria, ListaMensagens mensagens);

    /**
     * Transforma o CST de IPI de saída para correspondente entrada.
     *
     * @param cst O CST do IPI que será transformado.
     *
     * @return O CST do IPI correspondente à entrada.
     */
    String transformaCstIpiParaEntrada(String cst);

    /**
     * Transforma o CST de IPI de entrada para correspondente saída.
     *
     * @param cst O CST do IPI que será transformado.
     *
     * @return O CST do IPI correspondente à saída.
     */
    String transformaCstIpiParaSaida(String cst);

    /**
     * Reports a mismatch between a CST and an EnquadramentoIPI as a boolean instead of through an
     * exception or a message list.
     */
    boolean validaCstIPIEnquadramento(String cst, EnquadramentoIPI enquadramentoIPI);
}
