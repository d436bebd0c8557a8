/*
 * Hooks representation orders into the ConverteGeneric conversion flow under the bean name
 * pedidoRepresentacaoBO. Its data conversion, field filling and new-code recording overrides have
 * empty bodies.
 */
package com.ats.conversaowin.representacao;

import com.ats.conversaowin.cadastros.ConverteGeneric;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.awt.TextArea;
import java.sql.ResultSet;

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

public class ConvertePedidoRepresentacao extends ConverteGeneric {

	public ConvertePedidoRepresentacao(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi) {
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);
		// Runs after the superclass constructor, so the bean name is set on top of whatever the
		// base class initialised.
		setNomeBeanBO("pedidoRepresentacaoBO");
	}

	@Override
	protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {

	}

	@Override
	protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao) throws Exception {
		// Callers get null here rather than a filled pojo.
		return null;
	}

	@Override
	protected void gravarNovoCodigo(PersistentImpl pojoOrigem, ResultSet rsDestino) {
	}

}
