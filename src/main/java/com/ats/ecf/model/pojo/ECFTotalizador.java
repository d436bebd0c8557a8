package com.ats.ecf.model.pojo;

import com.ats.ecf.model.pojo.enumeration.TipoTotalizadorECF;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Totalizador (forma de pagamento ou documento não fiscal) programado na impressora ECF, com o
 * código e a descrição que a impressora usa para ele. The foreign key impressora_id is written by
 * the printer's collection, so the link here is read-only.
 */
@Entity
@XStreamAlias("ecfTotalizador")
public class ECFTotalizador extends PersistentImpl {
	private static final long serialVersionUID = -6052377812940237185L;

	private String codigo;
	private String descricao;
	private TipoTotalizadorECF tipoTotalizador;
	private InformacaoImpressoraECF impressora;

	@Column(length = 4)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Column(length = 20)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Enumerated(EnumType.STRING)
	@Column(length = 20, nullable = false)
	public TipoTotalizadorECF getTipoTotalizador() {
		return tipoTotalizador;
	}

	public void setTipoTotalizador(TipoTotalizadorECF tipoTotalizador) {
		this.tipoTotalizador = tipoTotalizador;
	}

	@XmlTransient
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "impressora_id", insertable = false, updatable = false)
	public InformacaoImpressoraECF getImpressora() {
		return impressora;
	}

	public void setImpressora(InformacaoImpressoraECF impressora) {
		this.impressora = impressora;
	}
}
