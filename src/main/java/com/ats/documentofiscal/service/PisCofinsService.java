package com.ats.documentofiscal.service;

import com.ats.framework.util.ValidationDSL;

/**
 * Serviço utilizado para auxiliar no controle do PIS COFINS
 */
public interface PisCofinsService {
	
	
	/**
	 * Converter CST para CST de entrada, na CST ddo CST de saida
	 *
	 * @param cstPisCofinsSaida CST de saida
	 * @return O CST de entrada correspondente
	 */
	String converteCstSaidaEntrada(String cstPisCofinsSaida);
	
    /**
     * Valida a CST de PIS e Cofins da entrada
     * 
     * @param descricao
     * @param validationDSL
     */
    void validaCstPisCofinsEntrada(String descricao, ValidationDSL validationDSL, String cst);

}
