/*
 * Appends the trailer record to the stock file content. It copies the CNPJ and state registration
 * from the header record already in the content's record list, and stores how many stock records
 * that list holds. The header must be added to the list before this runs.
 */
package com.ats.ecf.service.atocotepe.impl;

import com.ats.arquivofiscal.estoque.pojo.auxiliar.CabecalhoArquivoEstoque;
import com.ats.arquivofiscal.estoque.pojo.auxiliar.ConteudoArquivoEstoque;
import com.ats.arquivofiscal.estoque.pojo.auxiliar.EstoqueArquivoEstoque;
import com.ats.arquivofiscal.estoque.pojo.auxiliar.RodapeArquivoEstoque;
import com.ats.arquivofiscal.estoque.service.ConteudoArquivoEstoqueService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;

public class RodapeConteudoArquivoEstoqueServiceImpl implements ConteudoArquivoEstoqueService {

	public int numeroSequencia() {
		return 9;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ats.arquivofiscal.estoque.service.ConteudoArquivoEstoqueService#geraConteudo(com.ats.arquivofiscal.estoque.pojo.auxiliar.ConteudoArquivoEstoque)
	 */
	@Override
	public void geraConteudo(ConteudoArquivoEstoque conteudo) {
		final CabecalhoArquivoEstoque cab = this.buscaCabecalho(conteudo);
		final RodapeArquivoEstoque rod = new RodapeArquivoEstoque();
		rod.setCnpj(cab.getCnpj());
		rod.setInscricaoEstadual(cab.getInscricaoEstadual());
		// The count covers only the stock records already in the list when this runs, so stock
		// records added afterwards are left out of the total.
		rod.setTotalE2(this.contaE2(conteudo));
		conteudo.getRegistros().add(rod);
	}

	private int contaE2(ConteudoArquivoEstoque conteudo) {
		return CollectionUtil.contaClasse(conteudo.getRegistros(), EstoqueArquivoEstoque.class);
	}

	private CabecalhoArquivoEstoque buscaCabecalho(ConteudoArquivoEstoque conteudo) {
		// The header found in the list is passed through NullUtil.notNull with the message that
		// the header was not generated.
		return NullUtil.notNull(CollectionUtil.buscaClasse(conteudo.getRegistros(), CabecalhoArquivoEstoque.class), "O cabeçalho não foi gerado.");
	}

}
