/*
 * Fluent builder for DocumentoFiscal and its subclasses. Each setter writes into the pojo held by
 * PersistentBuilder and returns getThis(), so calls chain while keeping the subclass builder type
 * B. The operation and item methods apply only when the pojo is a DocumentoFiscalItem, which
 * ValidationDSL checks before the cast. The total value is written into a ValorNF that is created
 * the first time it is needed.
 */
package com.ats.documentofiscal.model.util.builder;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoFiscalItem;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.framework.model.util.builder.PersistentBuilder;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ValidationDSL;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

@SuppressWarnings("unchecked")
public class DocumentoFiscalBuilder<T extends DocumentoFiscal, B extends DocumentoFiscalBuilder<T, B>>
		extends PersistentBuilder<T, B> {

	protected DocumentoFiscalBuilder(Class<T> clazz) {
		super(clazz);
	}

	public static <T extends DocumentoFiscal, B extends DocumentoFiscalBuilder<T, B>> B novoDocumentoFiscal(Class<T> classe) {
		return (B) new DocumentoFiscalBuilder<T, B>(classe);
	}

	public static <T extends DocumentoFiscal, B extends DocumentoFiscalBuilder<T, B>> B documentoFiscalPreenchido(Class<T> classe) {
		return new DocumentoFiscalBuilder<T, B>(classe).preenchido();
	}

	public B daFilial(Filial filial) {
		getPojo().setFilial(filial);
		return getThis();
	}

	public B daPessoa(Pessoa pessoa) {
		getPojo().setPessoa(pessoa);
		return getThis();
	}

	public B emitidoNoDia(Date dataEmissao) {
		getPojo().setDataEmissao(dataEmissao);
		return getThis();
	}
	
	public B emitidoNoDia(String dataEmissao) {
		// Parses the text with DateUtil.stringParaData and delegates to the Date overload.
		return this.emitidoNoDia(DateUtil.stringParaData(dataEmissao));
	}

	public B comNumero(String numero) {
		getPojo().setNumero(numero);
		return getThis();
	}

	public B daSerie(String serie) {
		getPojo().setSerie(serie);
		return getThis();
	}

	public B doModelo(ModeloNotaFiscal modelo) {
		getPojo().setModeloNotaFiscal(modelo);
		return getThis();
	}

	public B daOperacao(OperacaoMovimentacao op) {
		// The type check is made through ValidationDSL before the cast on the following statement.
		new ValidationDSL().verdadeiro("O documento sendo construído não suporta operações.",
				this.getPojo() instanceof DocumentoFiscalItem).validaParametros();
		((DocumentoFiscalItem) this.getPojo()).setOperacao(op);
		return getThis();
	}

	public B comItem(ItemNota item) {
		new ValidationDSL().verdadeiro("O documento sendo construído não suporta itens.",
				this.getPojo() instanceof DocumentoFiscalItem).validaParametros();

		DocumentoFiscalItem<?> documentoItens = ((DocumentoFiscalItem<?>) this.getPojo());
		// The item list is created on first use, so a document whose list was null still accepts
		// items.
		if (documentoItens.getItens() == null)
			documentoItens.setItens(new ArrayList<>());

		documentoItens.getItens().add(item);
		// Links the item back to its document, so both sides of the relation are set.
		item.setNota(getPojo());
		return getThis();
	}

	public B comItens(ItemNota... itens) {
		// Each item goes through comItem, so the type check and the back-link apply to all of
		// them. An empty call adds nothing.
		for (ItemNota itemNota : itens) {
			this.comItem(itemNota);
		}
		return getThis();
	}

	public B valendo(BigDecimal valorTotal) {
		this.getValorNF().getTotalNF().setValorTotalNota(valorTotal);
		return getThis();
	}

	protected ValorNF getValorNF() {
		T nota = this.getPojo();
		// Creates the ValorNF only when it is missing and reuses an existing one, so valendo can
		// write the total without its own null check.
		if (nota.getValorNF() == null)
			nota.setValorNF(new ValorNF());
		return nota.getValorNF();
	}

	@Override
	public B preenchido() {
		// Extends the parent preset with a total value of BigDecimalUtil.CEM. Subclasses that
		// override preenchido inherit this through super.
		return super.preenchido().valendo(BigDecimalUtil.CEM);
	}
}
