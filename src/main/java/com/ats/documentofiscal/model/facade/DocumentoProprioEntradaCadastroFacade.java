package com.ats.documentofiscal.model.facade;

import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Interface de servico de cadastro das Notas de Entrada próprias
 *
 */
public interface DocumentoProprioEntradaCadastroFacade<Pojo extends DocumentoProprioEntrada> extends DocumentoEntradaCadastroFacade<Pojo> {

	/**
	 * Gera as movimentações de saida de faturamento por conta da nota de entrada
	 * @param nota nota que gera a movimentação
	 */
	@Transactional(readOnly=false,propagation=Propagation.REQUIRED)
	void gerarMovimentacoesFaturamento(Pojo nota);
	
	/**
	 * Gera o caixa da nota quando a mesma se tratar de uma devolução de crédito.
	 * @param nota de entrada.
	 */
	@Transactional(readOnly=false,propagation=Propagation.REQUIRED)
	void geraCaixaDevolucaoCredito(DocumentoEntrada nota);

	/**
	 * Cancela o fatuamento de envio de uma nota de entrada
	 * @param fatura faturamento a ser cancelado
	 */
	@Transactional(readOnly=false,propagation=Propagation.REQUIRED)
	void cancelaFaturamentoEnvio(Pojo fatura);
	
	/**
	 * Define que a nota foi impressa
	 * @param idNota id da nota a ser definida
	 */
	@Transactional(readOnly=false)
	void marcaQueFoiImpressoDanfe(Long idNota);
	
	/**
	 * Valida se a nota pode ser impressa, atualizando o número de vias
	 * impressas e liberando para impressão novamente, se necessário
	 * @param idNota id da nota
	 */
	@Transactional(readOnly=false)
	void validaImpressaoNota(Long idNota);
	
}
