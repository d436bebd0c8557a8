/*
 * Validates the accounting export filter and reports problems into the caller's message list
 * instead of throwing. valida runs two ValidationDSL blocks in order. The first checks that
 * branches, period and file name are present and that at least one movement flag is set. The
 * second uses validaCentroCustoFiliais to list the branches that have no cost centre. A
 * ValidationException from either block is logged, its messages are copied into msg, and valida
 * returns false; otherwise it returns true.
 */
package com.ats.contabilidade.service.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.contabilidade.model.pojo.filter.ArquivoContabilAlterDataFilter;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.service.validation.AbstractValidationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;

import org.apache.log4j.Logger;

public class ArquivoContabilAlterDataFilterValidationServiceImpl extends AbstractValidationService<ArquivoContabilAlterDataFilter> {

	private static final long serialVersionUID = 5155274636118611775L;
	
	private static final Logger logger = Logger.getLogger(ArquivoContabilAlterDataFilterValidationServiceImpl.class);
	

	@Override
	public boolean valida(ArquivoContabilAlterDataFilter pojo, String descricao, ListaMensagens msg) {
		
		try {
			new ValidationDSL()
				.verdadeiro("Para geração da integração contábil é necessário selecionar pelo menos uma filial.", pojo.getFiliais() != null && pojo.getFiliais().length != 0)
				.naoVazio("Período", pojo.getPeriodo())
				.naoVazio("Nome do arquivo", pojo.getNomeArquivo())
				.verdadeiro("Para geração da integração contábil é necessário selecionar pelo menos uma das movimentações.", pojo.isContabilizarMovimentoBancario() 
						|| pojo.isContabilizarMovimentoCaixa() || pojo.isContabilizarECF() || pojo.isContabilizarNotasEntrada() || pojo.isContabilizarNotasSaida() 
						|| pojo.isContabilizarNotasEntradaEmitidas() || pojo.isContabilizarLiquidacaoPagar() || pojo.isContabilizarLiquidacaoReceber())
				.valida();
			
			// Reached only after the first block's valida() passes, since failures there arrive as
			// the ValidationException caught below; the branch array is therefore non-empty here.
			String filiaisErro = validaCentroCustoFiliais(pojo.getFiliais());
			
			// An empty filiaisErro means every branch has a cost centre; otherwise the names are
			// embedded in the message.
			new ValidationDSL()
				.verdadeiro("Para geração da integração contábil é necessário preencher o campo \"Centro de custo\" da(s) seguinte(s) filial(is): " 
						+ filiaisErro + ".", NullUtil.isEmpty(filiaisErro))
				.valida();
		} catch (ValidationException e) {
			logger.warn("Erro ao validar o filtro da integração contábil.", e);
			msg.adicionarLista(e.getMensagens());
			return false;
		}
		
		return true;		
	}

	/**
	 * Builds a comma-separated "codigo - nome" list of the branches whose centro de custo is
	 * empty; for example, branches 1 "Matriz" and 2 "Loja" both lacking one give "1 - Matriz, 2 -
	 * Loja". It returns "" for a null or empty array, or when every branch has one.
	 */
	private String validaCentroCustoFiliais(Filial[] filiais) {

		if (filiais != null && filiais.length != 0) {

			String mensagem = "";

			for (int i = 0; i < filiais.length; i++) {

				if (NullUtil.isEmpty(filiais[i].getCentroCusto())) {

					if (NullUtil.isEmpty(mensagem)) {
						mensagem = filiais[i].getCodigoFilial() + " - " + filiais[i].getNome();
					} else {
						mensagem = mensagem + ", " + filiais[i].getCodigoFilial() + " - " + filiais[i].getNome();
					}
				}
			}
			
			return mensagem;
		}

		return "";
	}
}
