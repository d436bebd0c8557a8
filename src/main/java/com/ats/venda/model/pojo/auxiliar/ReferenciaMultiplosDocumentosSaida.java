package com.ats.venda.model.pojo.auxiliar;

import java.util.Collection;

/**
 * Identifica uma entidade que referencia múltiplos documentos de saida.
 *
 * @param <C>
 *         tipo de coleção de documentos referenciados.
 */
public interface ReferenciaMultiplosDocumentosSaida<C extends Collection<? extends DocumentoEncerramentoSaida>> {

    /**
     * Typed as C rather than Collection, so an implementer's getter and setter keep their concrete
     * collection type.
     */
    public C getDocumentos();

    public void setDocumentos(C documentos);

}
