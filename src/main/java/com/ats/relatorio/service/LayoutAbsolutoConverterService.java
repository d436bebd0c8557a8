/*
 * Converts a configuration string into an absolute-layout filter object.
 */
package com.ats.relatorio.service;

import com.ats.relatorio.model.pojo.FiltroLayoutAbsoluto;

public interface LayoutAbsolutoConverterService {

	FiltroLayoutAbsoluto converte(String configuracao);

}
