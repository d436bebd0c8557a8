package com.ats.framework.util.test;

import com.ats.framework.util.MensagensConfirmacao;

import org.junit.Assert;
import org.junit.Test;

/**
 * MensagensConfirmacao: resposta dada antes do diálogo.
 */
public class MensagensConfirmacaoTest {

	/**
	 * Uma confirmação guardada antes de o diálogo existir vale na verificação seguinte, sem
	 * registrar o diálogo; uma negação também.
	 */
	@Test
	public void respostaAntesDoDialogo() {
		MensagensConfirmacao confirmacoes = new MensagensConfirmacao();
		confirmacoes.confirma("estoque");
		confirmacoes.naoConfirma("preco");
		Assert.assertTrue(confirmacoes.verificaConfirmacao("estoque", "Estoque insuficiente. Continuar?"));
		Assert.assertFalse(confirmacoes.verificaConfirmacao("preco", "Preço abaixo do custo. Continuar?"));
		Assert.assertTrue(confirmacoes.getMensagens().isEmpty());
	}
}
