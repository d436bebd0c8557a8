/*
 * Fixed-width bar-code record of the adicional type. Each getter carries its layout slot, and
 * together the slots cover positions 3 through 126 without gaps, from the three-position subtype
 * to a 32-position blank filler. Records order and compare equal by the parent's fields, then by
 * product code.
 */
package com.ats.sintegra.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.sintegra.model.pojo.enumeration.SubTipoAdicionalSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoEanSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra;

@com.ats.sintegra.model.pojo.annotation.RegistroSintegra(TipoRegistroSintegra.ADICIONAL)
public class CodigoBarraSintegra extends AbstractAdicionalSintegra {

	private static final long serialVersionUID = -77958139350130469L;

	private TipoEanSintegra tipoEAN;
	private String codigoProduto;
	private String descricao;
	private String unidade;
	private String codigoBarra;
	private String brancos;

	/**
	 * Returns a constant because the parent constructor calls this before this class's fields
	 * exist.
	 */
	@Override
	protected SubTipoAdicionalSintegra determinaSubTipo() {
		return SubTipoAdicionalSintegra.CODIGO_BARRA;
	}

	/**
	 * Overridden only to attach the three-position layout slot; the value still lives in the
	 * parent.
	 */
	@CampoArquivoFiscal(tamanho = 3, posicaoInicial = 3, posicaoFinal = 5)
	@Override
	public SubTipoAdicionalSintegra getSubTipo() {
		return super.getSubTipo();
	}

	@Override
	public void setSubTipo(SubTipoAdicionalSintegra subTipo) {
		super.setSubTipo(subTipo);
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 6, posicaoFinal = 7)
	public TipoEanSintegra getTipoEAN() {
		return tipoEAN;
	}

	public void setTipoEAN(TipoEanSintegra tipoEAN) {
		this.tipoEAN = tipoEAN;
	}

	/**
	 * Worked size: positions 8 to 21 inclusive give 21 - 8 + 1 = 14, matching tamanho, and the
	 * same relation holds for every slot here.
	 */
	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 8, posicaoFinal = 21)
	public String getCodigoProduto() {
		return codigoProduto;
	}

	public void setCodigoProduto(String codigoProduto) {
		this.codigoProduto = codigoProduto;
	}

	@CampoArquivoFiscal(tamanho = 53, posicaoInicial = 22, posicaoFinal = 74)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 75, posicaoFinal = 80)
	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(String unidade) {
		this.unidade = unidade;
	}

	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 81, posicaoFinal = 94)
	public String getCodigoBarra() {
		return codigoBarra;
	}

	public void setCodigoBarra(String codigoBarra) {
		this.codigoBarra = codigoBarra;
	}

	/**
	 * The value is stored and returned as given; nothing here pads it to 32 characters.
	 */
	@CampoArquivoFiscal(tamanho = 32, posicaoInicial = 95, posicaoFinal = 126)
	public String getBrancos() {
		return brancos;
	}

	public void setBrancos(String brancos) {
		this.brancos = brancos;
	}

	@Override
	public int compareTo(RegistroSintegra o) {

		int cmd = super.compareTo(o);
		if (cmd != 0) {
			return cmd;
		}

		// Reached only when the parent ties, which includes equal subtypes; the cast assumes o is
		// also a bar-code record, and both product codes must be non-null.
		return getCodigoProduto().compareTo(((CodigoBarraSintegra) o).getCodigoProduto());
	}

	@Override
	public boolean equals(Object obj) {
		if (super.equals(obj) && obj instanceof CodigoBarraSintegra
				&& ((CodigoBarraSintegra) obj).getCodigoProduto().equals(getCodigoProduto())) {
			return true;
		}

		return false;
	}
}
