/*
 * Holds one detail line of a ReducaoZ as an embedded file record plus a hash string. It has no
 * reference to its parent; the reducaoZ_id column that ties it to one is written through the
 * parent's mapping, so items are created and removed by saving the ReducaoZ.
 */
package com.ats.ecf.model.pojo.atocotepe;

import com.ats.arquivofiscal.ecf.pojo.auxiliar.DetalheReducaoZArquivoECF;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;

@Entity
public class ReducaoZItem extends PersistentImpl {

	private static final long serialVersionUID = 638812400816234216L;

	private DetalheReducaoZArquivoECF registro;

	private String hashCampos;

	@Embedded
	public DetalheReducaoZArquivoECF getRegistro() {
		return registro;
	}

	public void setRegistro(DetalheReducaoZArquivoECF registro) {
		this.registro = registro;
	}

	@Column(length = 40)
	public String getHashCampos() {
		return hashCampos;
	}

	public void setHashCampos(String hashCampos) {
		this.hashCampos = hashCampos;
	}

}
