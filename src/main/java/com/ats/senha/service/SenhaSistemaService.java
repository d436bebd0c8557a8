/*
 * Contract to obtain a SenhaSistema by parsing text or by CNPJ.
 */
package com.ats.senha.service;

import com.ats.senha.pojo.auxiliar.SenhaSistema;

public interface SenhaSistemaService {
	SenhaSistema parse(String senha);
	SenhaSistema buscaCnpj(String cnpj);
}
