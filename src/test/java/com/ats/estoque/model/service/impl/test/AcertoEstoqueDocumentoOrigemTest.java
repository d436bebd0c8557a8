package com.ats.estoque.model.service.impl.test;

import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.AcertoEstoqueMovimento;
import com.ats.estoque.model.pojo.auxiliar.DocumentoOrigemEstoque;
import com.ats.estoque.model.service.impl.AcertoEstoqueMovimentoEstoqueServiceImpl;

import junit.framework.TestCase;

/**
 * The origin that the stock movement query and the serial checks show for a movement of a stock
 * adjustment: the adjustment itself, under its own document number, with no value.
 */
public class AcertoEstoqueDocumentoOrigemTest extends TestCase {

	public void testOrigemDoMovimentoDeAcertoEhOAcerto() {
		AcertoEstoque acerto = new AcertoEstoque();
		acerto.setDocumento("AJ-0042");
		AcertoEstoqueMovimento movimento = new AcertoEstoqueMovimento();
		movimento.setAcerto(acerto);

		DocumentoOrigemEstoque<AcertoEstoqueMovimento, AcertoEstoque> origem =
				new AcertoEstoqueMovimentoEstoqueServiceImpl<AcertoEstoqueMovimento, AcertoEstoque>().descreveDocumento(movimento);

		assertSame(movimento, origem.getRelacaoMovimentoEstoque());
		assertSame(acerto, origem.getDocumento());
		assertEquals("AJ-0042", origem.getNumeroDocumento());
		assertEquals(0.0, origem.getValor(), 0.0);
		assertTrue(origem.getAnexos().isEmpty());
	}
}
