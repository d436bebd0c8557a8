/*
 * Exercises the two protected steps of MovimentoBancarioArquivoContabilAlterDataService that turn
 * a MovimentoBancario into a RegistroContabilAlterData: geraRegistro builds the record and
 * isMovimentoValido decides whether a movement carries the fields needed. The nested ClasseTestada
 * overrides both only to call super, which makes them callable from this test package.
 * testGeraRegistro checks how the debit and credit accounts swap for each TipoDebCred value, and
 * testIsMovimentoValido fills fields one by one to find where validity turns true.
 */
package com.ats.venda.integracaocontabil.service.conteudo.test;

import static com.ats.framework.util.BigDecimalUtil.currency;
import static com.ats.framework.util.DateUtil.stringParaData;

import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.ContaContabil;
import com.ats.basico.model.pojo.Filial;
import com.ats.contabilidade.model.pojo.auxiliar.RegistroContabilAlterData;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.venda.integracaocontabil.service.conteudo.MovimentoBancarioArquivoContabilAlterDataService;

import java.math.BigDecimal;

import junit.framework.TestCase;

public class MovimentoBancarioArquivoContabilAlterDataServiceTest extends TestCase {

	private ClasseTestada classeTestada;
	
	@Override
	protected void setUp() throws Exception {
		classeTestada = new ClasseTestada();
		super.setUp();
	}

	/**
	 * Builds two movements that differ only in TipoDebCred, so any difference between the two
	 * records comes from the debit/credit direction alone.
	 */
	public void testGeraRegistro() {
		
		MovimentoBancario movBan;
		RegistroContabilAlterData reg;
		
		movBan = new MovimentoBancario();
		movBan.setDataMovimento(stringParaData("23/01/2014"));
		movBan.setFilial(new Filial());
		movBan.getFilial().setCentroCusto("321");
		movBan.setDebitoCredito(TipoDebCred.DEBITO);
		movBan.setTipoLancamentoBanco(new TipoLancamentoBanco());
		movBan.getTipoLancamentoBanco().setContaContabil(new ContaContabil());
		// The launch-type account (12345) and the bank account (123) get distinct codes so the
		// asserts can tell which account landed on which side.
		movBan.getTipoLancamentoBanco().getContaContabil().setCodigoReduzido(12345);
		movBan.setContaBancaria(new ContaBancaria());
		movBan.getContaBancaria().setContaContabil(new ContaContabil());
		movBan.getContaBancaria().getContaContabil().setCodigoReduzido(123);
		movBan.setValorMovimento(155D);
		
		reg = classeTestada.geraRegistro(movBan);
		
		// For DEBITO the launch-type account is debited and the bank account credited; codes come
		// out as five digits zero-padded on the left, so 12345 stays as is and 123 becomes 00123.
		assertEquals("12345", reg.getCodigoContaDebito());
		assertEquals("00123", reg.getCodigoContaCredito());
		assertEquals("321", reg.getCodigoCentroCusto());
		// The double 155 is compared with currency(new BigDecimal(155)), so the record value must
		// carry the same scale that currency applies.
		assertEquals(currency(new BigDecimal(155)), reg.getValorLancamento());
		assertEquals(stringParaData("23/01/2014"), reg.getDataLancamento());		
		
		movBan = new MovimentoBancario();
		movBan.setDataMovimento(stringParaData("23/01/2014"));
		movBan.setFilial(new Filial());
		movBan.getFilial().setCentroCusto("321");
		movBan.setDebitoCredito(TipoDebCred.CREDITO);
		movBan.setTipoLancamentoBanco(new TipoLancamentoBanco());
		movBan.getTipoLancamentoBanco().setContaContabil(new ContaContabil());
		movBan.getTipoLancamentoBanco().getContaContabil().setCodigoReduzido(12345);
		movBan.setContaBancaria(new ContaBancaria());
		movBan.getContaBancaria().setContaContabil(new ContaContabil());
		movBan.getContaBancaria().getContaContabil().setCodigoReduzido(123);
		movBan.setValorMovimento(155D);
		
		reg = classeTestada.geraRegistro(movBan);
		
		// CREDITO swaps the sides: bank account 00123 is debited and launch-type account 12345
		// credited, while centre of cost, value and date stay the same.
		assertEquals("00123", reg.getCodigoContaDebito());
		assertEquals("12345", reg.getCodigoContaCredito());
		assertEquals("321", reg.getCodigoCentroCusto());
		assertEquals(currency(new BigDecimal(155)), reg.getValorLancamento());
		assertEquals(stringParaData("23/01/2014"), reg.getDataLancamento());		
	}

	public void testIsMovimentoValido() {
		boolean isMovValido;
		MovimentoBancario movBan;
		
		movBan = new MovimentoBancario();
		
		//nenhum campo valido
		isMovValido = classeTestada.isMovimentoValido(movBan);
		// Each following step adds one more field; the result must stay false until the last
		// required one is present.
		assertEquals(false, isMovValido);
		
		//movimento começa a ser validado
		movBan.setFilial(new Filial());
		isMovValido = classeTestada.isMovimentoValido(movBan);
		assertEquals(false, isMovValido);
		
		movBan.setDebitoCredito(TipoDebCred.CREDITO);
		isMovValido = classeTestada.isMovimentoValido(movBan);
		assertEquals(false, isMovValido);
		
		movBan.setTipoLancamentoBanco(new TipoLancamentoBanco());
		isMovValido = classeTestada.isMovimentoValido(movBan);
		assertEquals(false, isMovValido);
		
		movBan.getTipoLancamentoBanco().setContaContabil(new ContaContabil());
		movBan.getTipoLancamentoBanco().getContaContabil().setCodigoReduzido(12345);
		isMovValido = classeTestada.isMovimentoValido(movBan);
		assertEquals(false, isMovValido);
		
		movBan.setContaBancaria(new ContaBancaria());
		isMovValido = classeTestada.isMovimentoValido(movBan);
		assertEquals(false, isMovValido);
		
		movBan.getContaBancaria().setContaContabil(new ContaContabil());
		movBan.getContaBancaria().getContaContabil().setCodigoReduzido(123);
		isMovValido = classeTestada.isMovimentoValido(movBan);
		// True is reached without date, value or centre of cost ever being set, so none of those
		// is required for a movement to be valid.
		assertEquals(true, isMovValido);
	}
	
	private static class ClasseTestada extends MovimentoBancarioArquivoContabilAlterDataService {

		@Override
		protected RegistroContabilAlterData geraRegistro(MovimentoBancario movBan) {
			return super.geraRegistro(movBan);
		}

		@Override
		protected boolean isMovimentoValido(MovimentoBancario movBan) {
			return super.isMovimentoValido(movBan);
		}
		
	}

}
