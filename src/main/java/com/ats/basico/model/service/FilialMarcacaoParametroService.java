/*
 * Narrows MarcacaoParametroService to Filial and its subtypes, adding no methods of its own.
 */
package com.ats.basico.model.service;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.facade.util.MarcacaoParametroService;

public interface FilialMarcacaoParametroService<Pojo extends Filial> extends MarcacaoParametroService<Pojo> {

}
