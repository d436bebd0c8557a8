/*
 * Tests how MovimentoCaixaArquivoContabilAlterDataService turns a MovimentoCaixa into a
 * RegistroContabilAlterData and validates it, through the nested ClasseTestada that re-exposes the
 * protected methods in this package. The other side of every cash entry is the asset cash account
 * read from ParametroContabilidade, which setUp replaces with a jMock mock returning an account
 * with code 147. testGeraRegistro checks both directions, and testIsMovimentoValido adds fields
 * one at a time until the movement becomes valid.
 */
package com.ats.venda.integracaocontabil.service.conteudo.test;

import static com.ats.framework.util.BigDecimalUtil.currency;
import static com.ats.framework.util.DateUtil.stringParaData;

import com.ats.basico.config.ParametroContabilidade;
import com.ats.basico.model.pojo.ContaContabil;
import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.contabilidade.model.pojo.auxiliar.RegistroContabilAlterData;
import com.ats.venda.integracaocontabil.service.conteudo.MovimentoCaixaArquivoContabilAlterDataService;

import java.math.BigDecimal;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class MovimentoCaixaArquivoContabilAlterDataServiceTest extends TestCase {

	private Mockery mockery;

	private ClasseTestada classeTestada;
	
	private ParametroContabilidade parametro;
	
	private ContaContabil contaCaixaAtivo;
	
	@Override
	protected void setUp() throws Exception {
		mockery = new Mockery();
		classeTestada = new ClasseTestada();
		contaCaixaAtivo = new ContaContabil();
		contaCaixaAtivo.setCodigoReduzido(147);
				
		
		// The mock is injected before its expectations are declared; allowing lets
		// getContaCaixaAtivo be called any number of times, zero included, always returning the
		// account with code 147.
		parametro = mockery.mock(ParametroContabilidade.class);		
		classeTestada.setParametro(parametro);
		
		mockery.checking(
				new Expectations() {{				
					allowing(parametro).getContaCaixaAtivo();
					will(returnValue(contaCaixaAtivo));
				}	
		});
		
		super.setUp();
	}

	public void testGeraRegistro() {
		
		MovimentoCaixa mov = null;
		RegistroContabilAlterData reg;
		
		mov = new MovimentoCaixa();
		mov.setDataMovimento(stringParaData("23/01/2014"));
		mov.setFilial(new Filial());
		mov.getFilial().setCentroCusto("582");
		// Direction is a plain String here, D for debit and C for credit, unlike the TipoDebCred
		// enum used for bank movements.
		mov.setDebitoCredito("D");
		mov.setContaCaixa(new ContaCaixa());
		mov.getContaCaixa().setContaContabil(new ContaContabil());
		mov.getContaCaixa().getContaContabil().setCodigoReduzido(678);
		mov.setValorMovimento(155D);
		
		reg = classeTestada.geraRegistro(mov);
		
		// With D the cash box account 678 is debited and the parameter's asset cash account 147
		// credited, both zero-padded to five digits.
		assertEquals("00678", reg.getCodigoContaDebito());
		assertEquals("00147", reg.getCodigoContaCredito());
		assertEquals("582", reg.getCodigoCentroCusto());
		assertEquals(currency(new BigDecimal(155)), reg.getValorLancamento());
		assertEquals(stringParaData("23/01/2014"), reg.getDataLancamento());		
		
		mov = new MovimentoCaixa();
		mov.setDataMovimento(stringParaData("23/01/2014"));
		mov.setFilial(new Filial());
		mov.getFilial().setCentroCusto("582");
		mov.setDebitoCredito("C");
		mov.setContaCaixa(new ContaCaixa());
		mov.getContaCaixa().setContaContabil(new ContaContabil());
		mov.getContaCaixa().getContaContabil().setCodigoReduzido(678);
		mov.setValorMovimento(155D);
		
		reg = classeTestada.geraRegistro(mov);
		
		// With C the sides swap: 00147 is debited and 00678 credited, with centre of cost, value
		// and date unchanged.
		assertEquals("00147", reg.getCodigoContaDebito());
		assertEquals("00678", reg.getCodigoContaCredito());
		assertEquals("582", reg.getCodigoCentroCusto());
		assertEquals(currency(new BigDecimal(155)), reg.getValorLancamento());
		assertEquals(stringParaData("23/01/2014"), reg.getDataLancamento());		
	}

	public void testIsMovimentoValido() {
		boolean isMovValido;
		MovimentoCaixa mov;
		
		mov = new MovimentoCaixa();
		
		//nenhum campo valido
		isMovValido = classeTestada.isMovimentoValido(mov);
		// Only one account chain is built here, so filial, direction and the cash box's contabil
		// account with a code are enough to reach true.
		assertEquals(false, isMovValido);
		
		//movimento começa a ser validado
		mov.setFilial(new Filial());
		isMovValido = classeTestada.isMovimentoValido(mov);
		assertEquals(false, isMovValido);
		
		mov.setDebitoCredito("D");
		isMovValido = classeTestada.isMovimentoValido(mov);
		assertEquals(false, isMovValido);
		
		mov.setContaCaixa(new ContaCaixa());
		isMovValido = classeTestada.isMovimentoValido(mov);
		assertEquals(false, isMovValido);
		
		mov.getContaCaixa().setContaContabil(new ContaContabil());
		mov.getContaCaixa().getContaContabil().setCodigoReduzido(678);
		isMovValido = classeTestada.isMovimentoValido(mov);
		assertEquals(true, isMovValido);
	}
	
	/**
	 * The overrides only delegate to super; they exist so this test package can invoke the
	 * protected methods.
	 */
	private static class ClasseTestada extends MovimentoCaixaArquivoContabilAlterDataService {

		@Override
		protected RegistroContabilAlterData geraRegistro(MovimentoCaixa mov) {
			return super.geraRegistro(mov);
		}

		@Override
		protected boolean isMovimentoValido(MovimentoCaixa mov) {
			return super.isMovimentoValido(mov);
		}
		
	}
}
