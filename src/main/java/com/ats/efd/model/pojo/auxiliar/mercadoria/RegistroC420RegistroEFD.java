package com.ats.efd.model.pojo.auxiliar.mercadoria;
// SKELETON
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

public class RegistroC420RegistroEFD extends AbstractRegistroEFD {
	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_C420;
	}
}
