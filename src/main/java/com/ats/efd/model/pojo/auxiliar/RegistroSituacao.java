/*
 * Contract for records that report a SituacaoDocumentoFiscalEFD value.
 */
package com.ats.efd.model.pojo.auxiliar;

import com.ats.efd.model.pojo.enumeration.SituacaoDocumentoFiscalEFD;

public interface RegistroSituacao {

	SituacaoDocumentoFiscalEFD getSituacao();
}
