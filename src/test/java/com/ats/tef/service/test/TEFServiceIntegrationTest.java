/*
 * Runs interactive integration tests of TEFServiceImpl against the real file-based
 * ArquivoTEFServiceImpl and a running TEF DIAL manager. Each test first calls criaServicos to
 * build fresh services. It then sets the brand and a transaction identifier, and shows modal
 * dialogs that tell the operator what to do before each assertion. Because the dialogs block, the
 * tests need a display and a person at the machine.
 */
package com.ats.tef.service.test;

import com.ats.framework.util.DateUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.tef.model.enumeration.TipoBandeiraTEF;
import com.ats.tef.model.enumeration.TipoPessoaTEF;
import com.ats.tef.service.MensagemTEFService;
import com.ats.tef.service.impl.ArquivoTEFServiceImpl;
import com.ats.tef.service.impl.DialDiretorioTEFImpl;
import com.ats.tef.service.impl.DiscDiretorioTEFImpl;
import com.ats.tef.service.impl.HiperDiretorioTEFImpl;
import com.ats.tef.service.impl.NullDiretorioTEFImpl;
import com.ats.tef.service.impl.TEFServiceImpl;

import javax.swing.JOptionPane;

import junit.framework.TestCase;

import org.jmock.Mockery;

public class TEFServiceIntegrationTest extends TestCase {

	private Mockery mockery;
	private TEFServiceImpl tefService;
	private ArquivoTEFServiceImpl arquivoTEFService;

	/**
	 * Must run before anything else in a test, since the service fields stay null until it is
	 * called. It rebuilds every object, so no pending state carries from one test to the next.
	 */
	protected void criaServicos() {
		mockery = new Mockery();
		tefService = new TEFServiceImpl();
		arquivoTEFService = new ArquivoTEFServiceImpl();
		tefService.setArquivoTEFService(arquivoTEFService);
		// This message service shows blocking Swing dialogs, so the test pauses until the operator
		// clicks.
		tefService.setMensagemTEFService(new MensagemTEFService() {

			@Override
			public void exibeTemporario(String mensagem) {
				JOptionPane
						.showMessageDialog(
								null,
								"No sistema real, esta mensagem fecharia em 5s.\n"
										+ mensagem);
			}

			@Override
			public void exibeAguarda(String mensagem) {
				JOptionPane.showMessageDialog(null, mensagem);
			}

			@Override
			public boolean mensagemFalhaImpressora() {
				// Returns true only when the operator picks Yes. No, Cancel or closing the dialog
				// all give false.
				if (JOptionPane.showConfirmDialog(null, "Buh?") == JOptionPane.YES_OPTION)
					return true;
				else
					return false;
			}

		});
		// The null key maps to NullDiretorioTEFImpl, so looking up folders with no brand set
		// raises ArquivoTEFException instead of returning a path.
		arquivoTEFService.setDiretorios(new MapBuilder().put(
				TipoBandeiraTEF.TEF_DIAL, new DialDiretorioTEFImpl()).put(
				TipoBandeiraTEF.TEF_DISC, new DiscDiretorioTEFImpl()).put(
				TipoBandeiraTEF.HIPER_TEF, new HiperDiretorioTEFImpl()).put(
				null, new NullDiretorioTEFImpl())
			.getMap());
	}
	
	/**
	 * Blocks until the operator acknowledges, so the instruction is carried out before the next
	 * call.
	 */
	private void mensagem(String msg) {
		JOptionPane.showMessageDialog(null, msg);
	}

	/**
	 * The operator turns the manager off and then on between calls, so one test checks detection
	 * in both directions.
	 */
	public void testVerificaGerenciadorPadrao() {
		criaServicos();
		tefService.setBandeira(TipoBandeiraTEF.TEF_DIAL);
		mensagem("Desligue o TEF DIAL e então clique em OK.");
		assertFalse(tefService.verificaGerenciadorPadrao());
		mensagem("Ligue o TEF DIAL e então clique em OK.");
		assertTrue(tefService.verificaGerenciadorPadrao());
	}

	public void testInvocaModuloAdministrativo() {
		criaServicos();
		tefService.setBandeira(TipoBandeiraTEF.TEF_DIAL);
		tefService.naoConfirmaTransacao();
		// The identifier is the current time in whole seconds, for example 1500999 ms / 1000 =
		// 1500. It differs between runs that are at least a second apart.
		tefService.setIdentificador(System.currentTimeMillis() / 1000);
		mensagem("Ligue o TEF DIAL e então clique em OK.\n"
				+ "Cancele o diálogo que vai aparecer.");
		// The first call expects false because the operator cancels. The second expects true after
		// a real operation is completed.
		assertFalse(tefService.invocaAdmnistrativo());
		mensagem("Não cancele o diálogo que vai aparecer: escolha uma bandeira e realize alguma operação.");
		assertTrue(tefService.invocaAdmnistrativo());
		// Prints the receipt lines to the console for a visual check, then confirms the
		// transaction.
		for (String s : tefService.getUltimoArquivoTEF()
				.getLinhasComprovante()) {
			System.out.println(s);
		}
		assertTrue(tefService.confirmaTransacao());
	}

	public void testTransacaoCartao() {
		criaServicos();
		tefService.naoConfirmaTransacao();
		tefService.setBandeira(TipoBandeiraTEF.TEF_DIAL);
		tefService.setIdentificador(System.currentTimeMillis() / 1000);
		mensagem("Certifique-se de que o TEF DIAL esteja ligado.\n"
				+ "Informe um cartão válido.");
		// The receipt and the confirmation are checked only when the transaction succeeds. A
		// declined or cancelled card leaves the test passing with no assertion.
		if (tefService.realizaTransacao(123, 45.95)) {
			for (String s : tefService.getUltimoArquivoTEF()
					.getLinhasComprovante()) {
				System.out.println(s);
			}
			assertTrue(tefService.confirmaTransacao());
		}
	}

	public void testTransacaoCartaoNaoConfirmada() {
		criaServicos();
		tefService.naoConfirmaTransacao();
		tefService.setBandeira(TipoBandeiraTEF.TEF_DIAL);
		tefService.setIdentificador(System.currentTimeMillis() / 1000);
		mensagem("Certifique-se de que o TEF DIAL esteja ligado.\n"
				+ "Informe um cartão válido.");
		if (tefService.realizaTransacao(123, 45.95)) {
			for (String s : tefService.getUltimoArquivoTEF()
					.getLinhasComprovante()) {
				System.out.println(s);
			}
			// Same flow as testTransacaoCartao, but it ends by declining to confirm instead of
			// confirming.
			tefService.naoConfirmaTransacao();
		}
	}

	public void testPagamentoDiversos() {
		criaServicos();
		tefService.naoConfirmaTransacao();
		tefService.setBandeira(TipoBandeiraTEF.TEF_DIAL);
		tefService.setIdentificador(System.currentTimeMillis() / 1000);
		mensagem("Certifique-se de que o TEF DIAL esteja ligado.");
		// Like the card tests, this checks nothing unless the payment succeeds.
		if (tefService.pagamentoDiverso()) {
			for (String s : tefService.getUltimoArquivoTEF()
					.getLinhasComprovante()) {
				System.out.println(s);
			}
			tefService.naoConfirmaTransacao();
		}
	}

	public void testConsultaCheques() {
		criaServicos();
		tefService.naoConfirmaTransacao();
		tefService.setBandeira(TipoBandeiraTEF.TEF_DIAL);
		tefService.setIdentificador(System.currentTimeMillis() / 1000);
		mensagem("Certifique-se de que o TEF DIAL esteja ligado.\n"
				+ "Informe um cheque válido.");
		// Queries with fixed sample cheque data and today's date. A failed query skips the receipt
		// output.
		if (tefService.consultaCheque(123, 45.67, TipoPessoaTEF.FISICA,
				"11144477735", DateUtil.getDataAtual(), "001", "123", "3", "33",
				"3", "221321", "333")) {
			for (String s : tefService.getUltimoArquivoTEF()
					.getLinhasComprovante()) {
				System.out.println(s);
			}
			tefService.naoConfirmaTransacao();
		}
	}

}
