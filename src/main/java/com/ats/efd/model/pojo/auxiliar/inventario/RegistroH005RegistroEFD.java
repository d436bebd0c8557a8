package com.ats.efd.model.pojo.auxiliar.inventario;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.enumeration.MotivoInventarioEFD;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

import java.util.Date;

/**
 * 
 * 3.5.1.3 - Registro REGISTRO_H005: TOTAIS DO INVENTÁRIO
 *
 */
public class RegistroH005RegistroEFD extends AbstractRegistroEFD {

	private static final long serialVersionUID = 7917406618754781846L;
	
	/**
	 * Rendered as eight digits, day-month-year with no separators: 30/08/2010 becomes "30082010".
	 */
	private Date data;
	/**
	 * Written with two decimals and a decimal comma: 12345.22 becomes "12345,22". It is a total
	 * the caller supplies; it is not summed from H010 records here.
	 */
	private double totalValorEstoque;
	/**
	 * Written as a two-character code; the test expects FINAL_PERIODO as "01".
	 */
	private MotivoInventarioEFD motivoInventario;
	
	/**
	 * @see com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD#tipoRegistro()
	 */
	@Override
	public TipoRegistroEFD tipoRegistro() {
		// Fields follow this code in posicaoInicial order 2, 3, 4.
		return TipoRegistroEFD.REGISTRO_H005;
	}

	/**
	 * Data do inventário.
	 * 
	 * Informar a data do fechamento do inventário.
	 * 
	 * @return data
	 */
	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 2)
	public Date getData() {
		return data;
	}

	/**
	 * Data do inventário.
	 * 
	 * Informar a data do fechamento do inventário.
	 * 
	 * @param valor
	 */
	public void setData(Date valor) {
		this.data = valor;
	}

	/**
	 * Total valor do estoque.
	 * 
	 * Informar o total geral do inventário.
	 *  
	 * @return totalValorEstoque
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 3)
	public double getTotalValorEstoque() {
		return totalValorEstoque;
	}

	/**
	 * Total valor do estoque.
	 * 
	 * Informar o total geral do inventário.
	 *  
	 * @param valor
	 */
	public void setTotalValorEstoque(double valor) {
		this.totalValorEstoque = valor;
	}

	/**
	 * Motivo do inventário.
	 * 
	 * Informar o código do motivo do inventáriofinal
	 * de ano, mês e ANO
	 * 
	 * @return motivoInventario
	 */
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 4)
	public MotivoInventarioEFD getMotivoInventario() {
		return motivoInventario;
	}

	/**
	 * Motivo do inventário.
	 * 
	 * Informar o código do motivo do inventáriofinal
	 * de ano, mês e ANO
	 * 
	 * @param motivoInventario
	 */
	public void setMotivoInventario(MotivoInventarioEFD motivoInventario) {
		this.motivoInventario = motivoInventario;
	}
	
}
