/*
 * Appends the H990 record with the inventory block's line count and, when that count is 2 or less,
 * marks the H001 opening record NAO_INFORMADOS.
 */
package com.ats.efd.service.conteudo.inventario;

import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.inventario.RegistroH001RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.inventario.RegistroH990RegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoBlocoEFD;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;
import com.ats.efd.service.ConteudoArquivoEFDService;
import com.ats.framework.exception.ValidationException;

public class FechamentoInventarioConteudoArquivoEFDService implements ConteudoArquivoEFDService {

	@Override
	public int numeroSequencia() {
		return 60990;
	}

	@Override
	public void geraConteudo(ConteudoArquivoEFD conteudo) {
		
		int qtd = contaRegistros(conteudo);

		RegistroH990RegistroEFD reg = montaRegistro(qtd);
		conteudo.getRegistros().add(reg);
		
		// Se não possui dados no bloco, coloca o cabeçalho como 'não informados'
		if (reg.getQuantidadeLinhas() <= 2) {
			buscaCabecalhoInventario(conteudo).setIndicadorMovimento(TipoIndicadorMovimentoEFD.NAO_INFORMADOS);
		}
		
	}
	
	/**
	 * Returns the first H001 in the content. It throws ValidationException when none exists, which
	 * happens if the opening service did not run before this one.
	 */
	private RegistroH001RegistroEFD buscaCabecalhoInventario(ConteudoArquivoEFD conteudo) {
		
		// Como é um registro pai, não tenho referencia única para ele...
		for (RegistroArquivoFiscal<TipoRegistroEFD> reg : conteudo.getRegistros()) {
			if (reg instanceof RegistroH001RegistroEFD) {
				return (RegistroH001RegistroEFD)reg;
			}
		}
		
		throw new ValidationException("Falha interna: cabeçalho do inventário não encontrado.");
	}
	
	private RegistroH990RegistroEFD montaRegistro(int qtd) {
		
		RegistroH990RegistroEFD reg = new RegistroH990RegistroEFD();
		reg.setQuantidadeLinhas(qtd);
		
		return reg;
		
	}
	
	private int contaRegistros(ConteudoArquivoEFD conteudo) {
		
		int qtd = 0;
		
		for(RegistroArquivoFiscal<TipoRegistroEFD> reg : conteudo.getRegistros()) {
			final TipoRegistroEFD tipo = reg.tipoRegistro();
			
			if (tipo.getTipoBloco() == TipoBlocoEFD.INVENTARIO_FISICO) {
				qtd++;
			}
			
		}
		
		// Adds 1 for this H990 record, which is not yet in the list when the count is taken.
		return (qtd + 1);
	}
	
}
