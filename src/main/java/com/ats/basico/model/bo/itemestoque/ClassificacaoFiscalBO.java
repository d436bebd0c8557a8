/*
 * Contract for fiscal classifications. It joins the generic BO and display operations with a check
 * on NatReceita codes and whether they are required, a sync feed driven by a date and a
 * last-imported id, and a search by classification code.
 */
package com.ats.basico.model.bo.itemestoque;

import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;

import java.util.Date;
import java.util.List;

public interface ClassificacaoFiscalBO<Pojo extends ClassificacaoFiscal> extends BO<Pojo>, ExibicaoBO<Pojo> {

	public boolean verificaExistenciaCodigoNatReceita(String codigo);

	public boolean isCodigoNatReceitaObrigatorio();
	
	public List<Pojo> sincronizaDadosClassificacaoFiscalJava(Date menorSinc, Long ultimoImportado);
	
	public Pojo buscaPorCodigoClassificacao(String codigo);
}
