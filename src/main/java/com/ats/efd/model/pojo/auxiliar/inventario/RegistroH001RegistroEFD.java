package com.ats.efd.model.pojo.auxiliar.inventario;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

/**
 * 
 * 3.5.1.2 - Registro REGISTRO_H001: ABERTURA DO BLOCO H 
 * 
 * Este registro deve existir para abertura
 * do bloco de Inventário. O encerramento é
 * feito (obrigatoriamente) pelo REGISTRO_H990.
 * AS INFORMAÇÕES SOBRE O INVENTÁRIO
 * SÃO EXIGIDAS APENAS NO PERÍODO DE
 * JANEIRO A MARÇO. NOS DEMAIS PERÍODOS
 * APENAS DEVERÁ SER INFORMADA A
 * ABERTURA E O ENCERRAMENTO, SEM
 * NENHUM REGISTRO ENTRE ELES.
 * NO PRPRIO PERÍODO, DEVE SER
 * APRESENTADO TODO O INVENTÁRIO DE FIM
 * DE ANO, MESMO QUE TENHA ENCERRADO AS
 * ATIVIDADES.
 *
 */
public class RegistroH001RegistroEFD extends AbstractRegistroEFD {
	
	/**
	 * Keep fixed: serialized instances are matched against this value.
	 */
	private static final long serialVersionUID = -8734722964696058906L;
	
	/**
	 * Written as the enum's one-character code. The test expects NAO_INFORMADOS as "1", meaning
	 * the block has no inventory records between H001 and H990.
	 */
	private TipoIndicadorMovimentoEFD indicadorMovimento;

	/**
	 * @see com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD#tipoRegistro()
	 */
	@Override
	public TipoRegistroEFD tipoRegistro() {
		// The register code fills the first field, so getter fields start at posicaoInicial 2.
		return TipoRegistroEFD.REGISTRO_H001;
	}

	/**
	 * 0 - Bloco de Inventário com dados informados;
	 * 1 - Bloco de Inventário sem dados informados.
	 * 
	 * @return the indicadorMovimento
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 1, posicaoInicial = 2)
	public TipoIndicadorMovimentoEFD getIndicadorMovimento() {
		return indicadorMovimento;
	}

	/** 
	 * 0 - Bloco de Inventário com dados informados;
	 * 1 - Bloco de Inventário sem dados informados.
	 * @param valor the indicadorMovimento to set
	 */
	public void setIndicadorMovimento(TipoIndicadorMovimentoEFD valor) {
		this.indicadorMovimento = valor;
	}
	
}
