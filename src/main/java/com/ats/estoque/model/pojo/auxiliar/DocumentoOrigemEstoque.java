package com.ats.estoque.model.pojo.auxiliar;

import com.ats.estoque.model.pojo.RelacaoMovimentoEstoque;
import com.ats.estoque.model.pojo.enumeration.TipoAnexoDocumento;
import com.ats.framework.model.pojo.Persistent;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.Map;

/**
 * Describes the document that gave rise to a stock movement: the movement's relation, the
 * document itself, its number, its value and the ids of attachments that can be shown for it.
 */
public class DocumentoOrigemEstoque<Relacao extends RelacaoMovimentoEstoque, Documento extends Persistent> implements Serializable {

	private static final long serialVersionUID = 1L;

	private Relacao relacaoMovimentoEstoque;
	private Documento documento;
	private String numeroDocumento;
	private Double valor;
	/**
	 * Created with the object, so callers may put into it directly.
	 */
	private Map<TipoAnexoDocumento, Long> anexos = new EnumMap<TipoAnexoDocumento, Long>(TipoAnexoDocumento.class);

	public Relacao getRelacaoMovimentoEstoque() {
		return relacaoMovimentoEstoque;
	}

	public void setRelacaoMovimentoEstoque(Relacao relacaoMovimentoEstoque) {
		this.relacaoMovimentoEstoque = relacaoMovimentoEstoque;
	}

	public Documento getDocumento() {
		return documento;
	}

	public void setDocumento(Documento documento) {
		this.documento = documento;
	}

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public Map<TipoAnexoDocumento, Long> getAnexos() {
		return anexos;
	}
}
