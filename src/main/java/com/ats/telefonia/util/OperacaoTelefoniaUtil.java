/*
 * Static helpers that decide whether a plan's monthly value is enabled for an operation, and that
 * return a fixed code string.
 */
package com.ats.telefonia.util;

import com.ats.telefonia.enumeration.TipoPlano;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.enumeration.TipoOperacao;

public class OperacaoTelefoniaUtil {

	public static Boolean getHabilitaValorMensalPlano(OperacaoTelefonia operacao, TipoPlano tipoPlano) {
		// A service operation disables it whatever the plan. Otherwise only a POS plan enables it,
		// and a null plan gives false.
		if(operacao.getTipoOperacao() != null && operacao.getTipoOperacao().equals(TipoOperacao.SERVICO)){
			return false;
		}
		if(tipoPlano != null && tipoPlano.equals(TipoPlano.POS)){
			return true;
		}
		return false;
	}
	
	public static String getCodigoOficialVendaSoAparelhos(){
		return "15421";
	}
}
