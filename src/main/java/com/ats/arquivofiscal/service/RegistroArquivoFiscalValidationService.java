package com.ats.arquivofiscal.service;

import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.framework.service.validation.ValidationService;

/**
 * Padrão de serviço de validação dos registros do arquivo fiscal.
 * @param <T> O tipo de objeto a ser validado o conteúdo através desta classe
 */
public interface RegistroArquivoFiscalValidationService<T extends RegistroArquivoFiscal<?>> extends ValidationService<T> {


}
