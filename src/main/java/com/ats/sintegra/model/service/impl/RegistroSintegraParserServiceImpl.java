/*
 * Supplies the Sintegra pieces of the generic record parser: a new ConteudoSintegra content object
 * and the record prefix read from class annotations.
 */
package com.ats.sintegra.model.service.impl;

import com.ats.arquivofiscal.service.impl.RegistroArquivoFiscalParserServiceImpl;
import com.ats.sintegra.model.pojo.annotation.RegistroCupomFiscalSintegra;
import com.ats.sintegra.model.pojo.auxiliar.ConteudoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra;
import com.ats.sintegra.model.service.RegistroSintegraParserService;

public class RegistroSintegraParserServiceImpl
extends RegistroArquivoFiscalParserServiceImpl<RegistroSintegra, ConteudoSintegra>
implements RegistroSintegraParserService<RegistroSintegra> {

@Override
protected ConteudoSintegra criaConteudo() {
	return new ConteudoSintegra();
}

/**
 * Builds the prefix from the type code of the class's RegistroSintegra annotation, followed by the
 * RegistroCupomFiscalSintegra code when that annotation is also present. A class without the first
 * annotation gets null.
 */
protected String montaPrefixo(Class<?>clazz){
	com.ats.sintegra.model.pojo.annotation.RegistroSintegra tipo = clazz.getAnnotation(com.ats.sintegra.model.pojo.annotation.RegistroSintegra.class);
	if (tipo == null) {
		return null;
	}
	StringBuilder sb = new StringBuilder();
	sb.append(tipo.value().getValorArquivoFiscal());
	RegistroCupomFiscalSintegra subTipo = clazz.getAnnotation(RegistroCupomFiscalSintegra.class);
	if (subTipo != null) {
		sb.append(subTipo.value().getValorArquivoFiscal());
	}
	return sb.toString();
}

}
