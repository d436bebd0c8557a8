package com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria;
// SKELETON
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

public class RegistroC380RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {
	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_C380;
	}
}
