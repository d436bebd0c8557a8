/*
 * Collection validation contract typed to CampoRelatorio or a subtype; it adds no methods of its
 * own.
 */
package com.ats.relatorio.service;

import com.ats.framework.service.validation.CollectionValidationService;
import com.ats.relatorio.model.pojo.CampoRelatorio;

public interface CampoRelatorioValidationService<Pojo extends CampoRelatorio>extends CollectionValidationService<Pojo> {

}
