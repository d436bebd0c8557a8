/*
 * Getter and setter binding an implementor to one Doc, a DocumentoEncerramentoSaida subtype.
 */
package com.ats.venda.model.pojo.auxiliar;

public interface ReferenciaDocumentoSaida<Doc extends DocumentoEncerramentoSaida> {

    public Doc getDocumento();

    public void setDocumento(Doc documento);

}
