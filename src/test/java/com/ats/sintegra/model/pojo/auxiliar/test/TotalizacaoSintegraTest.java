/*
 * Builds a totalization record with a CNPJ, a state registration, per-record-type counts and a
 * record-90 count, then checks the generated line against EXEMPLO.
 */
package com.ats.sintegra.model.pojo.auxiliar.test;

import com.ats.framework.util.collection.CollectionUtil;
import com.ats.sintegra.model.pojo.auxiliar.ItemTotalizacaoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.TotalizacaoSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra;

public class TotalizacaoSintegraTest extends AbstractRegistroSintegraTest<TotalizacaoSintegra> {
	
	/**
	 * Layout read from this string: "90", the CNPJ, the state registration padded with one space,
	 * then each total as its record code plus an eight-digit zero-padded count (such as
	 * "5000000245"), then spaces, and finally the record-90 count "2".
	 */
	private static String EXEMPLO = "90172768660001220620110550063 500000024551000002435300000036540000094160000000006100000000700000009074000000007500000684     2";
	
	public void testGeracao() {
		TotalizacaoSintegra dado;
		dado = new TotalizacaoSintegra();
		dado.setCnpj(17276866000122L);
		dado.setInscricaoEstadual("0620110550063");
		dado.setTotais(CollectionUtil.listOf(
				new ItemTotalizacaoSintegra(TipoRegistroSintegra.NOTA_FISCAL,                     245), 
				new ItemTotalizacaoSintegra(TipoRegistroSintegra.NOTA_FISCAL_IPI,                 243), 
				new ItemTotalizacaoSintegra(TipoRegistroSintegra.SUBSTITUICAO_TRIBUTARIA,          36),
				new ItemTotalizacaoSintegra(TipoRegistroSintegra.PRODUTO,                         941),
				new ItemTotalizacaoSintegra(TipoRegistroSintegra.CUPOM_FISCAL,                    0),
				new ItemTotalizacaoSintegra(TipoRegistroSintegra.BILHETE,                         0),
				new ItemTotalizacaoSintegra(TipoRegistroSintegra.NOTA_FISCAL_SERVICO_TRANSPORTE,  90),
				new ItemTotalizacaoSintegra(TipoRegistroSintegra.INVENTARIO,                      0),
				new ItemTotalizacaoSintegra(TipoRegistroSintegra.CODIGO_PRODUTO,                  684)
				));
		dado.setQuantidadeRegistros90(2);
		
		assertGeracao(EXEMPLO, dado);
	}
}
